/*
 * Binds the same user-row layout as the anchor-side kick list, but accepts any Context, so it can
 * be hosted outside the anchor activity. Each row shows a nickname. Its kick and mute buttons
 * forward the row's holder and the tapped view to the single OnPkClickListener set through
 * setPkClickListener, which must be set before a button is tapped.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.model.LiveUserKickModel;

import java.util.List;

public class KickuserListWatchAdapter extends BaseItemDraggableAdapter<LiveUserKickModel.DataDTO.RowsDTO, BaseViewHolder> {

    private final Context ctx;
    //绑定注册监听回调
    private OnPkClickListener onPkClickListener;

    public void setPkClickListener(OnPkClickListener onPkClickListener) {
        this.onPkClickListener = onPkClickListener;
    }

    public KickuserListWatchAdapter(Context ctx, List<LiveUserKickModel.DataDTO.RowsDTO> data) {
        super(R.layout.kickuser_popwindow_item, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveUserKickModel.DataDTO.RowsDTO item) {
        // The nickname comes from the nested user object, so every item must carry a user.
        helper.setText(R.id.pk_item_room_name, item.getUser().getNickname());
        //踢出
        helper.getView(R.id.btn_kick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPkClickListener.onKickClicked(helper, v);
            }
        });
        //禁言
        helper.getView(R.id.btn_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPkClickListener.onWordClicked(helper, v);
            }
        });
    }

    /**
     * This interface is declared separately from the anchor-side adapter's interface of the same
     * shape, so a host handling both lists implements two types.
     */
    public interface OnPkClickListener {
        void onKickClicked(BaseViewHolder baseViewHolder, View view);
        void onWordClicked(BaseViewHolder baseViewHolder, View view);
    }

}
