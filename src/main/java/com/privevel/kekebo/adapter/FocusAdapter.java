/*
 * Binds each follow-list row of a drag-capable list: the follower's avatar is loaded as a
 * circle-cropped image, the nickname is shown, and the follow button's background reflects the
 * row's isFollow flag. Taps on the avatar and on the follow button are not handled here. Each is
 * passed, with the row's view holder and the tapped view, to a listener the host registers through
 * one of the two setters. Both setters should be called before rows can be tapped, since the click
 * handlers call the stored listeners directly.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.model.FocusListModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FocusAdapter extends BaseItemDraggableAdapter<FocusListModel.DataBean.RowsBean, BaseViewHolder> {

    /**
     * Context used only as the Glide request owner when loading avatars.
     */
    private final Context ctx;
    //绑定注册监听回调
    private OnGuanZhuClickListener onGuanZhuClickListener;

    //关注
    public void setGuanZhuClickListener(OnGuanZhuClickListener onLoginClickListener) {
        this.onGuanZhuClickListener = onLoginClickListener;
    }

    private OnCoverClickListener onCoverClickListener;
    public void setOnCoverClickListener(OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }

    public FocusAdapter(Context ctx, List<FocusListModel.DataBean.RowsBean> data) {
        super(R.layout.fans_andfocus_item, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, FocusListModel.DataBean.RowsBean item) {
        // The avatar is circle-cropped through a bitmap transform; if the load fails, the
        // changpian drawable is shown instead.
        Glide.with(ctx)
                .load(item.getFollower().getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.changpian)
                .into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.nick_name, item.getFollower().getNickname());
        //关注——未关注
        if (item.getIsFollow() == 0) {
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_red);
        } else {
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_gray);
        }

        // Handlers are set anew on every bind, so a recycled holder reports through the holder it
        // currently belongs to, and the listener can read the position from it.
        helper.getView(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCoverClickListener.onCoverClicked(helper, v);
            }
        });
        //关注
        helper.getView(R.id.foucs_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGuanZhuClickListener.onGuanZhuClicked(helper, v);
            }
        });
    }

    public interface OnGuanZhuClickListener {
        void onGuanZhuClicked(BaseViewHolder baseViewHolder, View view);
    }
    public interface OnCoverClickListener {
        void onCoverClicked(BaseViewHolder baseViewHolder, View view);
    }

}
