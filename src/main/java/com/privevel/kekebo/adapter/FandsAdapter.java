/*
 * Binds follower and followee rows: a round avatar, a nickname and a follow button whose
 * background reflects the follow state. Taps on the avatar and on the follow button are forwarded,
 * with the row's holder, to two callbacks that the host screen sets.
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
import com.privevel.kekebo.main.model.FansListModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 粉丝、关注适配器
 */
public class FandsAdapter extends BaseItemDraggableAdapter<FansListModel.DataBean.RowsBean, BaseViewHolder> {
    /**
     * Used only as the Glide request context.
     */
    final private Context ctx;
    private OnGuanZhuClickListener onGuanZhuClickListener;
    private OnCoverClickListener onCoverClickListener;

    public void setGuanZhuClickListener(OnGuanZhuClickListener onGuanZhuClickListener) {
        this.onGuanZhuClickListener = onGuanZhuClickListener;
    }

    public void setOnCoverClickListener(OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, FansListModel.DataBean.RowsBean item) {
        // The avatar URL is used as given, with no base URL prefix, and the nickname below also
        // comes from the nested user object.
        Glide.with(ctx)
                .load(item.getUser().getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.changpian)//设置错误图片
                .into((ImageView) helper.getView(R.id.iv_cover));

        helper.setText(R.id.nick_name, item.getUser().getNickname());
        // isFollow 0 gives the red background and any other value the gray one; both branches set
        // it, so recycled rows never carry over the previous state.
        if (item.getIsFollow() == 0) {
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_red);
        } else {
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_gray);
        }

        // Listeners are reattached on each bind and read the callback fields at click time, so
        // both setters must have run before a tap.
        helper.getView(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCoverClickListener.onCoverClicked(helper, v);
            }
        });
        helper.getView(R.id.foucs_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGuanZhuClickListener.onGuanZhuClicked(helper, v);
            }
        });

    }

    /**
     * The data list is held only by the base adapter.
     */
    public FandsAdapter(Context ctx, List<FansListModel.DataBean.RowsBean> mdata) {
        super(R.layout.fans_andfocus_item, mdata);
        this.ctx = ctx;
    }

    /**
     * Fired by the foucs_item button; the holder lets the host locate the tapped row.
     */
    public interface OnGuanZhuClickListener {
        void onGuanZhuClicked(BaseViewHolder helper, View v);
    }

    public interface OnCoverClickListener {
        void onCoverClicked(BaseViewHolder helper, View v);
    }
}
