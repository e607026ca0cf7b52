/*
 * Binds the anchor-side list of users in a room: each row shows a nickname with a kick button and
 * a mute button. Both buttons forward the row's holder and the tapped view to the one
 * OnPkClickListener set through setPkClickListener. That listener must be set before any button is
 * tapped.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.anchor.TCCameraAnchorActivity;
import com.privevel.kekebo.main.model.LiveUserKickModel;

import java.util.List;

public class KickuserListAdapter extends BaseItemDraggableAdapter<LiveUserKickModel.DataDTO.RowsDTO, BaseViewHolder> {

    private final Context ctx;
    //绑定注册监听回调
    private OnPkClickListener onPkClickListener;

    public void setPkClickListener(OnPkClickListener onPkClickListener) {
        this.onPkClickListener = onPkClickListener;
    }

    /**
     * The constructor accepts only the camera anchor activity, which is then stored as a plain
     * Context.
     */
    public KickuserListAdapter(TCCameraAnchorActivity ctx, List<LiveUserKickModel.DataDTO.RowsDTO> data) {
        super(R.layout.kickuser_popwindow_item, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveUserKickModel.DataDTO.RowsDTO item) {
        // The nickname is read from the nested user object, so each row item must carry a user.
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
     * One listener covers both actions: onKickClicked is called for btn_kick and onWordClicked for
     * btn_word.
     */
    public interface OnPkClickListener {
        void onKickClicked(BaseViewHolder baseViewHolder, View view);
        void onWordClicked(BaseViewHolder baseViewHolder, View view);
    }

}
