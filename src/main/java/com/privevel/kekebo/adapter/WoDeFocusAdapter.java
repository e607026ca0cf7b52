/*
 * Shows one list row per focus entry. The base adapter runs convert for each row, taking the
 * avatar and nickname from the entry's follower rather than a user field. It picks the follow
 * button background from the entry's follow flag and forwards avatar and button taps, with the
 * row's holder and the tapped view, to two listeners supplied from outside. No row state is kept
 * here.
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

public class WoDeFocusAdapter extends BaseItemDraggableAdapter<FocusListModel.DataBean.RowsBean, BaseViewHolder> {


    /**
     * Context Glide uses for each avatar request.
     */
    private final Context ctx;

    //声明引用
    private WoDeFocusAdapter.OnGuanZhuClickListener onGuanZhuClickListener;
    /**
     * Must be set before a row's follow button is tapped, because the handler calls it with no
     * fallback.
     */
    public void setGuanZhuClickListener(WoDeFocusAdapter.OnGuanZhuClickListener onGuanZhuClickListener) {
        this.onGuanZhuClickListener  = onGuanZhuClickListener;
    }

    //声明引用
    private WoDeFocusAdapter.OnCoverClickListener onCoverClickListener;
    public void setOnCoverClickListener(WoDeFocusAdapter.OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener  = onCoverClickListener;
    }

    /**
     * Uses a different row layout from the fans adapter, while the data list still goes to the
     * base adapter.
     */
    public WoDeFocusAdapter(Context ctx, List<FocusListModel.DataBean.RowsBean> list) {
        super(R.layout.wode_fans_andfocus_item, list);
        this.ctx = ctx;
    }
    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, FocusListModel.DataBean.RowsBean item) {
        //设置图片
        Glide.with(ctx)
                .load(item.getFollower().getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.changpian)
                .into((ImageView)helper.getView(R.id.iv_cover));
        helper.setText(R.id.nick_name, item.getFollower().getNickname());
        // A flag of 0 maps to red, and anything else, such as 1, maps to gray.
        if(item.getIsFollow() == 0){
            helper.setBackgroundRes(R.id.foucs_item,R.drawable.conner_view_red);
        }else {
            helper.setBackgroundRes(R.id.foucs_item,R.drawable.conner_view_gray);
        }
        // Rebinding replaces the old handler, so taps on a reused view always report the holder
        // currently bound to it.
        helper.getView(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCoverClickListener.onCoverClicked(helper,v);
            }
        });

        helper.getView(R.id.foucs_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGuanZhuClickListener.onGuanZhuClicked(helper,v);
            }
        });
    }
    public interface OnCoverClickListener{
        void onCoverClicked(BaseViewHolder helper, View view);
    }
    public interface OnGuanZhuClickListener{
        void onGuanZhuClicked(BaseViewHolder helper,View view);
    }
}
