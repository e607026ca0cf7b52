/*
 * Shows one list row per fans entry. The base adapter calls convert for each row with its item,
 * and convert fills in the circular avatar and the nickname from the entry's user and colours the
 * follow button by the entry's follow flag. It also hooks taps on the avatar and on that button to
 * two listeners set from outside. The adapter keeps no per-row state, and what a tap does is left
 * to those listeners.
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

public class WoDeFandsAdapter extends BaseItemDraggableAdapter<FansListModel.DataBean.RowsBean, BaseViewHolder> {


    /**
     * Context handed to Glide for every avatar load.
     */
    private final Context ctx;

    //声明引用
    private WoDeFandsAdapter.OnGuanZhuClickListener onGuanZhuClickListener;
    /**
     * Set this before any follow button can be tapped, because the row's click handler calls it
     * directly.
     */
    public void setGuanZhuClickListener(WoDeFandsAdapter.OnGuanZhuClickListener onGuanZhuClickListener) {
        this.onGuanZhuClickListener  = onGuanZhuClickListener;
    }

    //声明引用
    private WoDeFandsAdapter.OnCoverClickListener onCoverClickListener;
    public void setOnCoverClickListener(WoDeFandsAdapter.OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener  = onCoverClickListener;
    }

    /**
     * Fixes the row layout and passes the list to the base adapter, which holds it as the row
     * data.
     */
    public WoDeFandsAdapter(Context ctx, List<FansListModel.DataBean.RowsBean> list) {
        super(R.layout.fans_andfocus_item, list);
        this.ctx = ctx;
    }
    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, FansListModel.DataBean.RowsBean item) {
        //设置图片
        Glide.with(ctx)
                .load(item.getUser().getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.changpian)
                .into((ImageView)helper.getView(R.id.iv_cover));
        helper.setText(R.id.nick_name, item.getUser().getNickname());
        // A flag of 0 gives the red background; any other value, such as 1, gives the gray one.
        if(item.getIsFollow() == 0){
            helper.setBackgroundRes(R.id.foucs_item,R.drawable.conner_view_red);
        }else {
            helper.setBackgroundRes(R.id.foucs_item,R.drawable.conner_view_gray);
        }
        // Handlers are set again on every bind, so a recycled row view reports the holder it is
        // bound to now, not an earlier one.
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
