/*
 * Binds merchant search results into search_merchant_item rows: a circle-cropped avatar loaded
 * from the server base URL plus the user's avatar path, the user's nickname, and an action button
 * whose label and background follow the item's instatus. Taps on the avatar and on the button are
 * passed, with the row's holder, to two listeners the host supplies through the setters. The click
 * handlers call those listeners without a null check, so both must be set before the user can tap
 * a row.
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
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.SearchMerchantListModle;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchMerchantListAdapter extends BaseItemDraggableAdapter<SearchMerchantListModle.DataBean, BaseViewHolder> {
    private final Context ctx;
    private OnGuanZhuClickListener onGuanZhuClickListener;
    private OnCoverClickListener onCoverClickListener;

    public void setGuanZhuClickListener(OnGuanZhuClickListener onGuanZhuClickListener) {
        this.onGuanZhuClickListener = onGuanZhuClickListener;
    }

    public void setOnCoverClickListener(OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }


    public SearchMerchantListAdapter(Context ctx, List<SearchMerchantListModle.DataBean> data) {
        super(R.layout.search_merchant_item, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, SearchMerchantListModle.DataBean dataBean) {
        // The image address is a plain concatenation of HttpUtils.BASE_URL and the avatar path; if
        // loading fails, the changpian drawable is shown instead.
        Glide.with(ctx).load(HttpUtils.BASE_URL + dataBean.getUser().getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.changpian)
                .into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.nick_name, dataBean.getUser().getNickname());

        // instatus 1 gives the "删除" label on green, and any other value, including 0, gives "设置"
        // on gray. Both branches set text and background, so a recycled row never keeps the look
        // of its previous item.
        if (dataBean.getInstatus() == 1){
            helper.setText(R.id.foucs_item, "删除");
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_green);
        }else {
            helper.setText(R.id.foucs_item, "设置");
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_gray);
        }

        // A new listener is attached on every bind and replaces the one from the row's previous
        // item. The host gets the holder, so it can read the current adapter position from it.
        helper.getView(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCoverClickListener.onCoverClicked(helper, view);
            }
        });
        helper.getView(R.id.foucs_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onGuanZhuClickListener.onGuanZhuClicked(helper, view);
            }
        });


    }

    public interface OnGuanZhuClickListener {

        void onGuanZhuClicked(BaseViewHolder helper, View view);
    }

    public interface OnCoverClickListener {

        void onCoverClicked(BaseViewHolder helper, View view);
    }

}
