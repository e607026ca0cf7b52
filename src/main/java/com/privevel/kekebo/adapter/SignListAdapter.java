/*
 * Binds signing records into draggable list rows. Each bind reads the stored group id, then fills
 * the avatar, nickname, time and a name field from either the passive or the active party of the
 * record, and sets a status badge. Cover and details taps go to listeners that the owning screen
 * registers through the setters, which receive the row's holder and the tapped view.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.SignListModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SignListAdapter extends BaseItemDraggableAdapter<SignListModel.DataBean.RowsBean, BaseViewHolder> {


    /**
     * Used as the Glide context in convert; every item uses the single row layout passed to the
     * base class.
     */
    private final Context ctx;

    private SignListAdapter.OnGuanZhuClickListener onGuanZhuClickListener;
    /**
     * Must be set before a cover image is tapped, because the click handler calls it directly; the
     * same holds for the details listener below.
     */
    private SignListAdapter.OnCoverClickListener onCoverClickListener;

    private SignListAdapter.OnDetailsClickListener onDetailsClickListener;

    public void setGuanZhuClickListener(SignListAdapter.OnGuanZhuClickListener onGuanZhuClickListener) {
        this.onGuanZhuClickListener = onGuanZhuClickListener;
    }

    public void setOnCoverClickListener(SignListAdapter.OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }

    public void setOnDetailsClickListener(OnDetailsClickListener onDetailsClickListener) {
        this.onDetailsClickListener = onDetailsClickListener;
    }

    public SignListAdapter(Context ctx, List<SignListModel.DataBean.RowsBean> datas) {
        super(R.layout.sign_list__item, datas);
        this.ctx = ctx;

    }


    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, SignListModel.DataBean.RowsBean item) {
        // Read again on every bind rather than cached, so a changed group id shows up the next
        // time rows are bound. For any group id other than 1 or 3, convert does not set the avatar
        // or the text fields.
        String groupId = SPStaticUtils.getString("sp_groupId");


        /*  1店铺商 2群主 3运营商*/
        if (StringUtils.equals("1", groupId)) {

            // The avatar URL is the server base plus the record's relative path, circle-cropped,
            // with a fallback drawable if loading fails; group 1 shows the passive party and the
            // live-list title.
            Glide.with(ctx).load(HttpUtils.BASE_URL + item.getPassive().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.changpian).into((ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.sign_list_nick_name, item.getPassive().getNickname());
            helper.setText(R.id.sign_apply_shop_time, item.getCreatetime());
            helper.setText(R.id.sign_list_shop_name, item.getLivelist().getTitle());


        } else if (StringUtils.equals("3", groupId)) {
            // Group 3 shows the active party instead, and the merchant shop name in place of the
            // live-list title.
            Glide.with(ctx).load(HttpUtils.BASE_URL + item.getActive().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.changpian).into((ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.sign_list_nick_name, item.getActive().getNickname());
            helper.setText(R.id.sign_apply_shop_time, item.getCreatetime());
            helper.setText(R.id.sign_list_shop_name, item.getMerchantlist().getShopname());
        }

        // Status 0, 1 and 2 each set a label with a matching gray, green or red background; any
        // other status leaves the badge as it was.
        if (StringUtils.equals(item.getStatus(), "0")) {
            helper.setText(R.id.foucs_item, "待审核");
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_gray);
        } else if (StringUtils.equals(item.getStatus(), "1")) {
            helper.setText(R.id.foucs_item, "已签约");
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_green);
        } else if (StringUtils.equals(item.getStatus(), "2")) {
            helper.setText(R.id.foucs_item, "已失效");
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_red);
        }
        // A new listener is attached on each bind and replaces the one left from the holder's
        // previous item.
        helper.getView(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCoverClickListener.onCoverClicked(helper, view);
            }
        });

        helper.getView(R.id.sign_list_item_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDetailsClickListener.onDetailsClicked(helper, view);
            }
        });

    }


    public interface OnGuanZhuClickListener {
        void onGuanZhuClicked(BaseViewHolder holder, View v);

    }


    public interface OnCoverClickListener {
        void onCoverClicked(BaseViewHolder holder, View v);

    }



    public interface OnDetailsClickListener {
        void onDetailsClicked(BaseViewHolder holder, View v);

    }



}
