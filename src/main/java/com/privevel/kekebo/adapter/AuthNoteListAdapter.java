/*
 * Binds one authorization record per list row. convert compares the stored login id with the
 * record's form_user_id to choose whose avatar and nickname to show, then fills in the two times
 * and the memo. It then sets a status badge from the string status code and shows the action
 * buttons picked by the numeric button status. Finally it registers the button ids so that taps
 * reach the adapter's item-child click listener.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.AuthListModel;

import java.util.List;

/**
 * Each row is inflated from one item layout. BaseQuickAdapter calls convert every time a row is
 * bound, including when a recycled holder is reused for a different record.
 */
public class AuthNoteListAdapter
extends BaseQuickAdapter<AuthListModel.DataBean.RowsBean, BaseViewHolder> {
    /**
     * Used for the Glide avatar requests and to resolve the badge text colours, and kept for the
     * adapter's lifetime.
     */
    private final Context ctx;
    private final Integer misSeeChildShop;

    /**
     * The list becomes the adapter's data. The layout must contain every view id that convert
     * looks up.
     */
    public AuthNoteListAdapter(Context context, List<AuthListModel.DataBean.RowsBean> list, Integer isSeeChildShop) {
        super(R.layout.auth_note_list__itemnew, list);
        this.ctx = context;
        this.misSeeChildShop = isSeeChildShop;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AuthListModel.DataBean.RowsBean bean) {
        SPStaticUtils.getString("sp_groupId");
        // When the current user sent the request, show the receiving user instead
        if (SPStaticUtils.getString("sp_id").equals(String.valueOf(bean.getForm_user_id()))) {
            ((RequestBuilder)Glide.with(this.ctx).load(HttpUtils.BASE_URL + bean.getTouser().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.jiankangpinpin_log)).into((ImageView)holder.getView(R.id.iv_cover));
            // The sender branch runs when the stored id string equals
            // String.valueOf(form_user_id), for example a stored "15" against form_user_id 15. The
            // avatar above loads BASE_URL plus the receiver's avatar path, cropped to a circle,
            // with a fallback drawable if loading fails.
            holder.setText(R.id.sign_list_nick_name, bean.getTouser().getNickname());
            holder.setText(R.id.sign_apply_shop_time, bean.getCreatetime());
            holder.setText(R.id.sign_apply_shop_time2, bean.getUpdatetime());
            // The null test must come before the concatenation, because "" + null would give the
            // text "null", which passes the empty check. So a null or empty memo shows the fixed
            // placeholder, while a memo of "abc" shows as is.
            holder.setText(R.id.momo, bean.getMemo() == null || StringUtils.isEmpty("" + bean.getMemo()) ? "\u6682\u65e0" : "" + bean.getMemo());
        } else {
            ((RequestBuilder)Glide.with(this.ctx).load(HttpUtils.BASE_URL + bean.getUser().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.jiankangpinpin_log)).into((ImageView)holder.getView(R.id.iv_cover));
            // Otherwise the record's user is shown, loaded the same way. A null nickname falls
            // back to a fixed placeholder label.
            holder.setText(R.id.sign_list_nick_name, bean.getUser().getNickname() == null ? "\u672a\u77e5" : bean.getUser().getNickname());
            holder.setText(R.id.sign_apply_shop_time, bean.getCreatetime());
            holder.setText(R.id.sign_apply_shop_time2, bean.getUpdatetime());
            holder.setText(R.id.momo, bean.getMemo() == null || StringUtils.isEmpty("" + bean.getMemo()) ? "\u6682\u65e0" : "" + bean.getMemo());
        }
        // iconStatus 1 shows wai_info_icon2. Any other value makes it INVISIBLE, so it still keeps
        // its layout space, unlike setGone.
        if (bean.getIconStatus() == 1) {
            holder.setVisible(R.id.wai_info_icon2, true);
        } else {
            holder.setVisible(R.id.wai_info_icon2, false);
        }
        // The status is compared as a string with the null-safe StringUtils.equals, so a null
        // status or "01" matches no branch. Codes "3" and "5" get the same label, background and
        // red text colour.
        if (StringUtils.equals("0", bean.getStatus())) {
            holder.setText(R.id.this_states, "\u7533\u8bf7\u4e2d");
            holder.setBackgroundRes(R.id.this_states, R.drawable.conner_view_bluenew);
            holder.setTextColor(R.id.this_states, this.ctx.getResources().getColor(R.color.blue_txt));
        } else if (StringUtils.equals("1", bean.getStatus())) {
            holder.setText(R.id.this_states, "\u5408\u4f5c\u4e2d");
            holder.setBackgroundRes(R.id.this_states, R.drawable.conner_view_greeen);
            holder.setTextColor(R.id.this_states, this.ctx.getResources().getColor(R.color.green_txt));
        } else if (StringUtils.equals("2", bean.getStatus())) {
            holder.setText(R.id.this_states, "\u5df2\u62d2\u7edd");
            holder.setBackgroundRes(R.id.this_states, R.drawable.conner_view_purple2);
            holder.setTextColor(R.id.this_states, this.ctx.getResources().getColor(R.color.purple_txt));
        } else if (StringUtils.equals("3", bean.getStatus())) {
            holder.setText(R.id.this_states, "\u5df2\u7ec8\u6b62");
            holder.setBackgroundRes(R.id.this_states, R.drawable.conner_view_rednew);
            holder.setTextColor(R.id.this_states, this.ctx.getResources().getColor(R.color.red_txt));
        } else if (StringUtils.equals("4", bean.getStatus())) {
            holder.setText(R.id.this_states, "\u9080\u8bf7\u4e2d");
            holder.setBackgroundRes(R.id.this_states, R.drawable.conner_view_orage);
            holder.setTextColor(R.id.this_states, this.ctx.getResources().getColor(R.color.orange_txt));
        } else if (StringUtils.equals("5", bean.getStatus())) {
            holder.setText(R.id.this_states, "\u5df2\u7ec8\u6b62");
            holder.setBackgroundRes(R.id.this_states, R.drawable.conner_view_rednew);
            holder.setTextColor(R.id.this_states, this.ctx.getResources().getColor(R.color.red_txt));
        }
        // Every action button is hidden first, so a recycled holder never keeps buttons shown for
        // an earlier item; this branch then turns on the ones that apply.
        holder.setGone(R.id.start_refuse, false);
        holder.setGone(R.id.start_ok, false);
        holder.setGone(R.id.cancel_apply, false);
        holder.setGone(R.id.stop_do, false);
        holder.setGone(R.id.stop_refuse, false);
        holder.setGone(R.id.stop_ok, false);
        holder.setGone(R.id.cancel_stop_apply, false);
        holder.setGone(R.id.invite_ok, false);
        holder.setGone(R.id.invite_refuse, false);
        holder.setGone(R.id.cancel_stop_invite, false);
        // Status 11 shows start_refuse and start_ok, 21 shows stop_refuse and stop_ok, and 31
        // shows invite_ok and invite_refuse. Statuses 12, 20 and 32 each show one button and set
        // its label here. setGone(top_group2, true) makes that group visible for 11 and 20.
        if (bean.getButtonStatus() == 11) {
            holder.setVisible(R.id.start_refuse, true);
            holder.setVisible(R.id.start_ok, true);
            holder.setGone(R.id.top_group2, true);
        } else if (bean.getButtonStatus() == 12) {
            holder.setText(R.id.cancel_apply, "\u64a4\u9500\u6388\u6743\u7533\u8bf7");
            holder.setVisible(R.id.cancel_apply, true);
        } else if (bean.getButtonStatus() == 20) {
            holder.setText(R.id.stop_do, "\u7ec8\u6b62\u6388\u6743");
            holder.setVisible(R.id.stop_do, true);
            holder.setGone(R.id.top_group2, true);
        } else if (bean.getButtonStatus() == 21) {
            holder.setVisible(R.id.stop_refuse, true);
            holder.setVisible(R.id.stop_ok, true);
        } else if (bean.getButtonStatus() == 22) {
            holder.setVisible(R.id.cancel_stop_apply, true);
        } else if (bean.getButtonStatus() == 31) {
            holder.setVisible(R.id.invite_ok, true);
            holder.setVisible(R.id.invite_refuse, true);
        } else if (bean.getButtonStatus() == 32) {
            holder.setText(R.id.cancel_stop_invite, "\u64a4\u9500\u6388\u6743\u9080\u8bf7");
            holder.setVisible(R.id.cancel_stop_invite, true);
        } else {
            // Any button status not listed above, such as 0, removes top_group2 with GONE.
            holder.setGone(R.id.top_group2, false);
        }
        // Ids are registered for every button, whether shown or not. The item-child listener must
        // tell the actions apart by the clicked view's id.
        holder.addOnClickListener(R.id.iv_cover);
        // linkify makes link-like text inside each button's view clickable.
        holder.addOnClickListener(R.id.start_refuse).linkify(R.id.start_refuse);
        holder.addOnClickListener(R.id.start_ok).linkify(R.id.start_ok);
        holder.addOnClickListener(R.id.cancel_apply).linkify(R.id.cancel_apply);
        holder.addOnClickListener(R.id.stop_do).linkify(R.id.stop_do);
        holder.addOnClickListener(R.id.stop_refuse).linkify(R.id.stop_refuse);
        holder.addOnClickListener(R.id.stop_ok).linkify(R.id.stop_ok);
        holder.addOnClickListener(R.id.cancel_stop_apply).linkify(R.id.cancel_stop_apply);
        holder.addOnClickListener(R.id.invite_ok).linkify(R.id.invite_ok);
        holder.addOnClickListener(R.id.invite_refuse).linkify(R.id.invite_refuse);
        holder.addOnClickListener(R.id.cancel_stop_invite).linkify(R.id.cancel_stop_invite);
    }
}
