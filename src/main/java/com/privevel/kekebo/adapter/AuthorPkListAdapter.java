/*
 * Shows room names in a draggable list and passes each row tap to the listener given to
 * setPkClickListener. That listener must be set before any row is tapped, because the click
 * handler calls it directly.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;

import java.util.List;

public class AuthorPkListAdapter
extends BaseItemDraggableAdapter<RoomInfo, BaseViewHolder> {
    private final Context ctx;
    private OnPkClickListener onPkClickListener;

    public void setPkClickListener(OnPkClickListener onPkClickListener) {
        this.onPkClickListener = onPkClickListener;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, RoomInfo roomInfo) {
        holder.setText(R.id.pk_item_room_name, roomInfo.getRoomName());
        // A new handler is attached on each bind and captures this holder. The listener therefore
        // receives the holder and the clicked view rather than the RoomInfo, and must read the row
        // from the holder.
        holder.getView(R.id.pop_window_item).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                AuthorPkListAdapter.this.onPkClickListener.onPkClicked(holder, view);
            }
        });
    }

    public AuthorPkListAdapter(Context context, List<RoomInfo> list) {
        super(R.layout.author_pk_popwindow_item, list);
        this.ctx = context;
    }

    public static interface OnPkClickListener {
        public void onPkClicked(BaseViewHolder holder, View view);
    }

}
