/*
 * Binds signing records into draggable rows that show the counterparty, the times, a discount
 * figure, the memo, a status label and the action buttons allowed for the record. The stored group
 * id decides whether the active or the passive party is shown and whether the agent fields appear.
 * The record's button status then decides which actions are visible. Taps on the cover and on each
 * action button are not handled here; they are registered with the base adapter, so the owning
 * screen receives them through its item-child click listener.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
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

public class SignNoteListAdapter extends BaseItemDraggableAdapter<SignListModel.DataBean.RowsBean, BaseViewHolder> {


    /**
     * Used only as the Glide context for avatar loads.
     */
    private final Context ctx;


    public SignNoteListAdapter(Context ctx, List<SignListModel.DataBean.RowsBean> datas) {
        super(R.layout.sign_note_list__item2, datas);
        this.ctx = ctx;


    }


    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, SignListModel.DataBean.RowsBean item) {
        // Read on each bind. For group ids other than 3 or 1, this method does not set the avatar,
        // names, times, discount or memo.
        String groupId = SPStaticUtils.getString("sp_groupId");


        if (StringUtils.equals("3", groupId)) {
            //我是在运营商列表展示签约邀请

            //对方logo
            Glide.with(ctx).load(HttpUtils.BASE_URL + item.getActive().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.changpian).into((ImageView) helper.getView(R.id.iv_cover));

            helper.setText(R.id.sign_list_nick_name, item.getActive().getNickname());
            helper.setText(R.id.sign_apply_shop_time, item.getCreatetime());
            helper.setText(R.id.sign_apply_shop_time2, item.getUpdatetime());


            //显示直属商
            helper.setVisible(R.id.agentName0, true);
            // Group 3 rows show the agent name from the record's merchant list. A carrier discount
            // of 30 is shown as 30%, and an empty memo shows a placeholder text.
            helper.setVisible(R.id.agent_name1, true);
            helper.setText(R.id.agent_name1, item.getMerchantlist().getAgent_name());

            //分成比例
            helper.setText(R.id.sign_list_shop_name, item.getCarriersdiscount() + "%");

            //申请目的
            helper.setText(R.id.momo, StringUtils.isEmpty(item.getMemo()) ? "暂无" : item.getMemo());


        } else if (StringUtils.equals("1", groupId)) {
            //我是在店铺商列表上展示签约邀请


            Glide.with(ctx).load(HttpUtils.BASE_URL + item.getPassive().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.changpian).into((ImageView) helper.getView(R.id.iv_cover));

            helper.setText(R.id.sign_list_nick_name, item.getPassive().getNickname());

            //隐藏直属商

            helper.setGone(R.id.agentName0, false);
            // Here setGone's flag means visible. False removes the agent label and name from the
            // layout, while true, as used for top_group2 below, shows a view. setVisible(false),
            // by contrast, only hides a view and keeps its space.
            helper.setGone(R.id.agent_name1, false);


            helper.setText(R.id.sign_apply_shop_time, item.getCreatetime());
            //更新时间
            helper.setText(R.id.sign_apply_shop_time2, item.getUpdatetime());

            // Group 1 rows show the shop discount with no percent sign, so 30 appears as 30.
            helper.setText(R.id.sign_list_shop_name, item.getShopdiscount() + "");
            //申请目的
            helper.setText(R.id.momo, StringUtils.isEmpty(item.getMemo()) ? "暂无" : item.getMemo());

        }

        //消息显示与否？
        if (item.getIconStatus() == 1) {
            // Icon status 1 shows the info icon; any other value makes it invisible but keeps its
            // space in the row.
            helper.setVisible(R.id.wai_info_icon2, true);
        } else {
            helper.setVisible(R.id.wai_info_icon2, false);
        }

        // The see-shop view is removed from every row, whatever the group or status.
        helper.setGone(R.id.see_shop, false);

        //  0申请中,1签约中 2已撤销3已拒绝4邀请中5已终止
        if (StringUtils.equals("0", item.getStatus())) {
            // Status 0 to 5 each map to one label; a status outside that range leaves the label
            // unchanged.
            helper.setText(R.id.this_states, "申请中");
        } else if (StringUtils.equals("1", item.getStatus())) {
            helper.setText(R.id.this_states, "签约中");
        } else if (StringUtils.equals("2", item.getStatus())) {
            helper.setText(R.id.this_states, "已撤销");
        } else if (StringUtils.equals("3", item.getStatus())) {
            helper.setText(R.id.this_states, "已拒绝");
        } else if (StringUtils.equals("4", item.getStatus())) {
            helper.setText(R.id.this_states, "邀请中");
        } else if (StringUtils.equals("5", item.getStatus())) {
            helper.setText(R.id.this_states, "已终止");
        }

        // Button status picks the actions: 11 refuse/agree plus header, 12 cancel, 20 stop plus
        // header, 31 accept/refuse invite, 32 cancel stop invite; any other value hides the
        // header. All these buttons are hidden first, then the matching ones are shown.
        helper.setGone(R.id.start_refuse, false);
        // Holders are reused, so every action is hidden first. Without this, buttons shown for one
        // record would stay visible on a later record that has a different button status.
        helper.setGone(R.id.start_ok, false);
        helper.setGone(R.id.cancel_apply, false);
        helper.setGone(R.id.stop_do, false);
        helper.setGone(R.id.invite_ok, false);
        helper.setGone(R.id.invite_refuse, false);
        helper.setGone(R.id.cancel_stop_invite, false);
        if (item.getButtonStatus() == 11) {
            //显示拒绝同意按钮+显示头部
            helper.setVisible(R.id.start_refuse, true);
            helper.setVisible(R.id.start_ok, true);
            // Codes 11 and 20 show top_group2 and any unknown code removes it. Codes 12, 31 and 32
            // leave it in whatever state it already had.
            helper.setGone(R.id.top_group2, true);

        } else if (item.getButtonStatus() == 12) {
            //显示取消申请按钮
            helper.setVisible(R.id.cancel_apply, true);
        } else if (item.getButtonStatus() == 20) {
            //显示终止按钮
            helper.setVisible(R.id.stop_do, true);

            helper.setGone(R.id.top_group2, true);
        } else if (item.getButtonStatus() == 31) {
            helper.setVisible(R.id.invite_ok, true);
            helper.setVisible(R.id.invite_refuse, true);

        } else if (item.getButtonStatus() == 32) {
            helper.setVisible(R.id.cancel_stop_invite, true);

        } else {
            //隐藏头部
            helper.setGone(R.id.top_group2, false);
        }

        // Registering these ids sends their taps, with position and view, to the adapter's
        // item-child click listener, so the owning screen chooses the action. The visibility set
        // above decides which buttons can actually be tapped.
        helper.addOnClickListener(R.id.iv_cover);
        helper.addOnClickListener(R.id.start_refuse).linkify(R.id.start_refuse);
        helper.addOnClickListener(R.id.start_ok).linkify(R.id.start_ok);
        helper.addOnClickListener(R.id.cancel_apply).linkify(R.id.cancel_apply);
        helper.addOnClickListener(R.id.stop_do).linkify(R.id.stop_do);
        helper.addOnClickListener(R.id.invite_ok).linkify(R.id.invite_ok);
        helper.addOnClickListener(R.id.invite_refuse).linkify(R.id.invite_refuse);
        helper.addOnClickListener(R.id.cancel_stop_invite).linkify(R.id.cancel_stop_invite);
    }
}
