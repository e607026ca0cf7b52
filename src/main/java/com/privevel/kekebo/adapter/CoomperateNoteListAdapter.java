/*
 * Binds one cooperation record per row. convert reads the stored group id on every bind and uses
 * it to pick whose avatar and discount percentages to show. The group id also decides whether a
 * cooperating record shows the share set for a lower level. A string status code then sets the
 * badge, a numeric button status shows the matching action buttons, and the button ids are
 * registered for the adapter's item-child listener. The views are reset before each choice. The
 * button step runs after the status step, so it can hide set_down again.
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
import com.privevel.kekebo.main.model.CoomperateListModel;

import java.util.List;

/**
 * The layout must hold every view id that convert looks up, including the lower-level share views
 * and all ten action buttons.
 */
public class CoomperateNoteListAdapter
extends BaseQuickAdapter<CoomperateListModel.DataBean.RowsBean, BaseViewHolder> {
    /**
     * Used for the Glide avatar requests and to resolve the badge text colours.
     */
    private final Context ctx;
    private final Integer misSeeChildShop;

    public CoomperateNoteListAdapter(Context context, List<CoomperateListModel.DataBean.RowsBean> list, Integer isSeeChildShop) {
        super(R.layout.sign_note_list__itemnew, list);
        this.ctx = context;
        this.misSeeChildShop = isSeeChildShop;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CoomperateListModel.DataBean.RowsBean bean) {
        // Read on each bind rather than at construction, so a changed group id in
        // SharedPreferences takes effect on the next bind without building a new adapter.
        String groupId = SPStaticUtils.getString("sp_groupId");
        // Group "2" shows the company user with the agent discount fields. Group "1" shows the
        // agent user with the company discount fields, and a null nickname there falls back to a
        // placeholder. Each percentage is the field value with "%" appended, so 30 becomes "30%".
        if (StringUtils.equals("2", groupId)) {
            ((RequestBuilder)Glide.with(this.ctx).load(HttpUtils.BASE_URL + bean.getCompany_user().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.jiankangpinpin_log)).into((ImageView)holder.getView(R.id.iv_cover));
            holder.setText(R.id.sign_list_nick_name, bean.getCompany_user().getNickname());
            holder.setText(R.id.sign_apply_shop_time, bean.getCreatetime());
            holder.setText(R.id.sign_apply_shop_time2, bean.getUpdatetime());
            holder.setText(R.id.sign_list_shop_name, bean.getAgent_discount_goods() + "%");
            holder.setText(R.id.sign_list_kc_name, bean.getAgent_discount_course() + "%");
            // StringUtils.isEmpty treats null and empty the same way, so either one shows the
            // fixed placeholder label.
            holder.setText(R.id.momo, StringUtils.isEmpty(bean.getMemo()) ? "\u6682\u65e0" : bean.getMemo());
        } else if (StringUtils.equals("1", groupId)) {
            ((RequestBuilder)Glide.with(this.ctx).load(HttpUtils.BASE_URL + bean.getAgent_user().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.jiankangpinpin_log)).into((ImageView)holder.getView(R.id.iv_cover));
            holder.setText(R.id.sign_list_nick_name, bean.getAgent_user().getNickname() == null ? "\u672a\u77e5" : bean.getAgent_user().getNickname());
            holder.setText(R.id.sign_apply_shop_time, bean.getCreatetime());
            holder.setText(R.id.sign_apply_shop_time2, bean.getUpdatetime());
            holder.setText(R.id.sign_list_shop_name, bean.getCompany_discount_goods() + "%");
            holder.setText(R.id.sign_list_kc_name, bean.getCompany_discount_course() + "%");
            holder.setText(R.id.momo, StringUtils.isEmpty(bean.getMemo()) ? "\u6682\u65e0" : bean.getMemo());
        }
        holder.setText(R.id.cooperate_info_text, "\u5546\u54c1\u5408\u4f5c\u5206\u6210");
        // iconStatus 1 shows wai_info_icon2. Other values make it INVISIBLE, so it keeps its
        // layout space.
        if (bean.getIconStatus() == 1) {
            holder.setVisible(R.id.wai_info_icon2, true);
        } else {
            holder.setVisible(R.id.wai_info_icon2, false);
        }
        // The lower-level share views start as GONE on every bind, so only a status "1" record in
        // an allowed group shows them. Without this reset, a recycled row could keep them from
        // another record.
        holder.setGone(R.id.set_down, false).setGone(R.id.down_shop_text, false).setGone(R.id.down_shop, false)
                .setGone(R.id.down_course_text, false).setGone(R.id.down_course, false);
        // Codes "0" to "5" each set their own label, background and text colour. The status is
        // compared as a string, so a null status matches none of them.
        if (StringUtils.equals("0", bean.getStatus())) {
            holder.setText(R.id.this_states, "\u7533\u8bf7\u4e2d");
            holder.setBackgroundRes(R.id.this_states, R.drawable.conner_view_bluenew);
            holder.setTextColor(R.id.this_states, this.ctx.getResources().getColor(R.color.blue_txt));
        } else if (StringUtils.equals("1", bean.getStatus())) {
            holder.setText(R.id.this_states, "\u5408\u4f5c\u4e2d");
            holder.setBackgroundRes(R.id.this_states, R.drawable.conner_view_greeen);
            holder.setTextColor(R.id.this_states, this.ctx.getResources().getColor(R.color.green_txt));
            // The lower-level share is shown for every group except "1", "7" and "8". set_down is
            // registered for child clicks only inside this branch.
            if (!StringUtils.equals("1", groupId) && !StringUtils.equals("7", groupId) && !StringUtils.equals("8", groupId)) {
                holder.setVisible(R.id.set_down, true);
                holder.addOnClickListener(R.id.set_down);
                holder.setVisible(R.id.down_shop_text, true);
                holder.setVisible(R.id.down_shop, true);
                holder.setVisible(R.id.down_course_text, true);
                holder.setVisible(R.id.down_course, true);
                // Each group from "2" to "6" reads its own pair of fields: shopone for "2" up to
                // shopfive for "6". For example, group "3" with shoptwo_discount_goods at 40 shows
                // "40%". The group ids are mutually exclusive, so at most one of these ifs writes
                // the text.
                if (StringUtils.equals("2", groupId)) {
                    holder.setText(R.id.down_shop, bean.getShopone_discount_goods() + "%");
                    holder.setText(R.id.down_course, bean.getShopone_discount_course() + "%");
                }
                if (StringUtils.equals("3", groupId)) {
                    holder.setText(R.id.down_shop, bean.getShoptwo_discount_goods() + "%");
                    holder.setText(R.id.down_course, bean.getShoptwo_discount_course() + "%");
                }
                if (StringUtils.equals("4", groupId)) {
                    holder.setText(R.id.down_shop, bean.getShopthree_discount_goods() + "%");
                    holder.setText(R.id.down_course, bean.getShopthree_discount_course() + "%");
                }
                if (StringUtils.equals("5", groupId)) {
                    holder.setText(R.id.down_shop, bean.getShopfour_discount_goods() + "%");
                    holder.setText(R.id.down_course, bean.getShopfour_discount_course() + "%");
                }
                if (StringUtils.equals("6", groupId)) {
                    holder.setText(R.id.down_shop, bean.getShopfive_discount_goods() + "%");
                    holder.setText(R.id.down_course, bean.getShopfive_discount_course() + "%");
                }
            }
        } else if (StringUtils.equals("2", bean.getStatus())) {
            holder.setText(R.id.this_states, "\u5df2\u64a4\u9500");
            holder.setBackgroundRes(R.id.this_states, R.drawable.conner_view_purple2);
            holder.setTextColor(R.id.this_states, this.ctx.getResources().getColor(R.color.purple_txt));
        } else if (StringUtils.equals("3", bean.getStatus())) {
            holder.setText(R.id.this_states, "\u5df2\u62d2\u7edd");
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
        // Every action button is removed with GONE before the choice below, so a recycled holder
        // shows only the buttons for this record.
        holder.setGone(R.id.start_refuse, false).setGone(R.id.start_ok, false).setGone(R.id.cancel_apply, false)
                .setGone(R.id.stop_do, false).setGone(R.id.stop_refuse, false).setGone(R.id.stop_ok, false)
                .setGone(R.id.cancel_stop_apply, false).setGone(R.id.invite_ok, false)
                .setGone(R.id.invite_refuse, false).setGone(R.id.cancel_stop_invite, false);
        // Statuses 11 and 20 also make top_group2 visible, because setGone with true shows the
        // view. Only a status not listed below hides it, in the final else.
        if (bean.getButtonStatus() == 11) {
            holder.setVisible(R.id.start_refuse, true);
            holder.setVisible(R.id.start_ok, true);
            holder.setGone(R.id.top_group2, true);
        } else if (bean.getButtonStatus() == 12) {
            holder.setText(R.id.cancel_apply, "\u64a4\u9500\u5408\u4f5c\u7533\u8bf7");
            holder.setVisible(R.id.cancel_apply, true);
        } else if (bean.getButtonStatus() == 20) {
            holder.setText(R.id.stop_do, "\u7ec8\u6b62\u5408\u4f5c");
            holder.setVisible(R.id.stop_do, true);
            holder.setGone(R.id.top_group2, true);
        } else if (bean.getButtonStatus() == 21) {
            holder.setVisible(R.id.stop_refuse, true);
            holder.setVisible(R.id.stop_ok, true);
            // Status 21 makes set_down INVISIBLE even if the status step above showed it. This
            // only works because the button step runs after the status step.
            holder.setVisible(R.id.set_down, false);
        } else if (bean.getButtonStatus() == 22) {
            holder.setVisible(R.id.cancel_stop_apply, true);
        } else if (bean.getButtonStatus() == 31) {
            holder.setVisible(R.id.invite_ok, true);
            holder.setVisible(R.id.invite_refuse, true);
        } else if (bean.getButtonStatus() == 32) {
            holder.setText(R.id.cancel_stop_invite, "\u64a4\u9500\u5408\u4f5c\u9080\u8bf7");
            holder.setVisible(R.id.cancel_stop_invite, true);
        } else {
            holder.setGone(R.id.top_group2, false);
        }
        // Ids are registered on each bind whether the view is shown or not. The item-child
        // listener tells the actions apart by the clicked view's id, and linkify makes link-like
        // text in each button clickable.
        holder.addOnClickListener(R.id.iv_cover);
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
