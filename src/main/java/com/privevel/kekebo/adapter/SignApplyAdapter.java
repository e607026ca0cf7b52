/*
 * Binds sign-up request rows into sign_apply__item. Which party a row shows depends on the user
 * group id stored in SharedPreferences under "sp_groupId". Group "1" shows the passive party and
 * the live title, while group "3" shows the active party and the shop name. Next, the request's
 * payer is compared with a derived group number, and together with the status this picks either
 * accept/reject buttons or a read-only status badge. Taps on the avatar, the yes and no buttons,
 * and the details view go to four separate listeners, each with the row's holder. Each listener
 * must be set before its view can be tapped.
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
import com.privevel.kekebo.main.model.SignApplyModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SignApplyAdapter extends BaseItemDraggableAdapter<SignApplyModel.DataBean.RowsBean, BaseViewHolder> {
    private final Context ctx;
    private OnApplyYesClickListener onApplyYesClickListener;
    private OnApplyNoClickListener onApplyNoClickListener;
    private OnCoverClickListener onCoverClickListener;
    private OnDetailsClickListener onDetailsClickListener;

    public void setApplyYesClickListener(OnApplyYesClickListener onApplyYesClickListener) {
        this.onApplyYesClickListener = onApplyYesClickListener;
    }

    public void setApplyNoClickListener(OnApplyNoClickListener onApplyNoClickListener) {
        this.onApplyNoClickListener = onApplyNoClickListener;
    }

    public void setOnCoverClickListener(OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }

    public void setOnDetailsClickListener(OnDetailsClickListener onDetailsClickListener) {
        this.onDetailsClickListener = onDetailsClickListener;
    }



    public SignApplyAdapter(Context ctx, List<SignApplyModel.DataBean.RowsBean> data) {
        super(R.layout.sign_apply__item, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, SignApplyModel.DataBean.RowsBean dataBean) {
        // The group id is read again on every bind, so a change to the stored value shows up the
        // next time rows are bound.
        String USER_TYPE = SPStaticUtils.getString("sp_groupId");
        // A stored group other than "1" or "3", or a missing one, skips both branches and leaves
        // the avatar, name, time and title views unchanged.
        if (StringUtils.equals("1", USER_TYPE)) {
            // The avatar address is the base URL followed by the avatar path. A failed load falls
            // back to the changpian drawable.
            Glide.with(ctx).load(HttpUtils.BASE_URL + dataBean.getPassive().getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.changpian)
                    .into((ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.sign_apply_nick_name, dataBean.getPassive().getNickname());
            helper.setText(R.id.sign_apply_shop_time, dataBean.getCreatetime());
            helper.setText(R.id.sign_apply_shop_name, dataBean.getLivelist().getTitle());
        }else if (StringUtils.equals("3", USER_TYPE)){
            Glide.with(ctx).load(HttpUtils.BASE_URL + dataBean.getActive().getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.changpian)
                    .into((ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.sign_apply_nick_name, dataBean.getActive().getNickname());
            helper.setText(R.id.sign_apply_shop_time, dataBean.getCreatetime());
            helper.setText(R.id.sign_apply_shop_name, dataBean.getMerchantlist().getShopname());
        }



        // MYGROUPID maps the stored group onto the payer numbering. "1" gives 2, and any other
        // value, including "3" or a missing one, gives 1. For example, with group "1", a request
        // whose payer is 2 takes the read-only branch, while payer 1 takes the branch with the
        // accept and reject buttons.
        int MYGROUPID = 1;
        if (StringUtils.equals(USER_TYPE, "1")){
            MYGROUPID = 2;
        }
        // Requests paid by the other side, with status "0", show the accept/reject layout;
        // requests paid by this user only show a read-only status badge. Both are hidden first,
        // so a recycled row keeps neither from its previous item.
        helper.setGone(R.id.sign_apply_linearlayout, false);
        helper.setGone(R.id.foucs_item_refuse_or_adopt, false);
        // When the other side paid, status "0" shows the accept/reject layout, "1" shows a green
        // "已签约" badge and "2" shows a red "已失效" badge. Any other status leaves both hidden.
        if (dataBean.getPayer() != MYGROUPID){
            if (StringUtils.equals(dataBean.getStatus(), "0")) {
                helper.setVisible(R.id.sign_apply_linearlayout, true);
            } else if (StringUtils.equals(dataBean.getStatus(), "1")) {
                helper.setText(R.id.foucs_item_refuse_or_adopt, "已签约");
                helper.setBackgroundRes(R.id.foucs_item_refuse_or_adopt, R.drawable.conner_view_green);
                helper.setVisible(R.id.foucs_item_refuse_or_adopt, true);
            } else if (StringUtils.equals(dataBean.getStatus(), "2")) {
                helper.setText(R.id.foucs_item_refuse_or_adopt, "已失效");
                helper.setBackgroundRes(R.id.foucs_item_refuse_or_adopt, R.drawable.conner_view_red);
                helper.setVisible(R.id.foucs_item_refuse_or_adopt, true);
            }
        }else {
            // When this user paid, the three statuses map to gray "待审核", green "已签约" and red "已失效"
            // badges. Each badge is made non-clickable so that it acts only as a label. Any other
            // status leaves both hidden.
            if (StringUtils.equals(dataBean.getStatus(), "0")) {
                helper.getView(R.id.foucs_item_refuse_or_adopt).setClickable(false);
                helper.setText(R.id.foucs_item_refuse_or_adopt, "待审核");
                helper.setBackgroundRes(R.id.foucs_item_refuse_or_adopt, R.drawable.conner_view_gray);
                helper.setVisible(R.id.foucs_item_refuse_or_adopt, true);
            } else if (StringUtils.equals(dataBean.getStatus(), "1")) {
                helper.getView(R.id.foucs_item_refuse_or_adopt).setClickable(false);
                helper.setText(R.id.foucs_item_refuse_or_adopt, "已签约");
                helper.setBackgroundRes(R.id.foucs_item_refuse_or_adopt, R.drawable.conner_view_green);
                helper.setVisible(R.id.foucs_item_refuse_or_adopt, true);
            } else if (StringUtils.equals(dataBean.getStatus(), "2")) {
                helper.getView(R.id.foucs_item_refuse_or_adopt).setClickable(false);
                helper.setText(R.id.foucs_item_refuse_or_adopt, "已失效");
                helper.setBackgroundRes(R.id.foucs_item_refuse_or_adopt, R.drawable.conner_view_red);
                helper.setVisible(R.id.foucs_item_refuse_or_adopt, true);
            }
        }



        // Listeners are attached again on every bind and replace those of the row's previous item.
        // The holder lets the host read the row's adapter position.
        helper.getView(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCoverClickListener.onCoverClicked(helper, view);
            }
        });

        // The yes and no buttons each forward to their own listener, so accepting and rejecting
        // are handled separately by the host.
        helper.getView(R.id.foucs_item_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onApplyYesClickListener.onApplyYesClicked(helper, view);
            }
        });
        helper.getView(R.id.foucs_item_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onApplyNoClickListener.onApplyNoClicked(helper, view);
            }
        });

        // Taps on the details view go to the details listener, which is separate from the avatar
        // listener above.
        helper.getView(R.id.sign_apply_item_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDetailsClickListener.onDetailsClicked(helper, view);
            }
        });

    }

    public interface OnApplyYesClickListener {

        void onApplyYesClicked(BaseViewHolder helper, View view);
    }

    public interface OnApplyNoClickListener {

        void onApplyNoClicked(BaseViewHolder helper, View view);
    }

    public interface OnCoverClickListener {

        void onCoverClicked(BaseViewHolder helper, View view);
    }

    public interface OnDetailsClickListener {

        void onDetailsClicked(BaseViewHolder helper, View view);
    }

}
