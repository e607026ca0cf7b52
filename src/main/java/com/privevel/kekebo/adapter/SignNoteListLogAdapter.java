package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.model.GetSignLogModle;

import java.util.List;

/**
 * Adapter for the cooperation log; it shows who acted, what kind of request it was, its status,
 * and the actions the current user may take.
 */
public class SignNoteListLogAdapter extends BaseItemDraggableAdapter<GetSignLogModle.DataBean.RowsBean, BaseViewHolder> {


    private final Context ctx;

    /**
     * Passed in through the constructor and kept for the adapter's lifetime.
     */
    private Boolean mrevokeExist;

    /**
     * Shown with a percent sign appended, the same for every row.
     */
    private String mparentdiscount;

    public SignNoteListLogAdapter(Context ctx, List<GetSignLogModle.DataBean.RowsBean> datas, Boolean mrevokeExist, String mparentdiscount) {
        super(R.layout.coomperate_log_list__item, datas);
        this.ctx = ctx;
        this.mrevokeExist = mrevokeExist;
        this.mparentdiscount = mparentdiscount;
    }


    private SignNoteListLogAdapter.OnAcceptApplyClickListener onAcceptApplyClickListener;
    private SignNoteListLogAdapter.OnRefuseApplyClickListener onRefuseApplyClickListener;
    private SignNoteListLogAdapter.OnCancelInviteClickListener onCancelInviteClickListener;
    private SignNoteListLogAdapter.OnApplyYesClickListener onApplyYesClickListener;
    private SignNoteListLogAdapter.OnApplyNoClickListener onApplyNoClickListener;
    private SignNoteListLogAdapter.OnStopApplyNoClickListener onStopApplyNoClickListener;
    private SignNoteListLogAdapter.OnStopApplyYesClickListener onStopApplyYesClickListener;
    private SignNoteListLogAdapter.OnApplyStartClickListener onApplyStartClickListener;
    private SignNoteListLogAdapter.OnApplyCancelClickListener onApplyCancelClickListener;
    private SignNoteListLogAdapter.OnCancelApplyClickListener onCancelApplyClickListener;

    public void setAcceptApplyClickListener(SignNoteListLogAdapter.OnAcceptApplyClickListener onAcceptApplyClickListener) {
        this.onAcceptApplyClickListener = onAcceptApplyClickListener;
    }

    public void setRefusetApplyClickListener(SignNoteListLogAdapter.OnRefuseApplyClickListener onRefuseApplyClickListener) {
        this.onRefuseApplyClickListener = onRefuseApplyClickListener;
    }

    public void setCancelInviteClickListener(SignNoteListLogAdapter.OnCancelInviteClickListener onCancelInviteClickListener) {
        this.onCancelInviteClickListener = onCancelInviteClickListener;
    }

    public void setApplyYesClickListener(SignNoteListLogAdapter.OnApplyYesClickListener onApplyYesClickListener) {
        this.onApplyYesClickListener = onApplyYesClickListener;
    }

    public void setApplyNoClickListener(SignNoteListLogAdapter.OnApplyNoClickListener onApplyNoClickListener) {
        this.onApplyNoClickListener = onApplyNoClickListener;
    }

    public void setStopApplyNoClickListener(SignNoteListLogAdapter.OnStopApplyNoClickListener onStopApplyNoClickListener) {
        this.onStopApplyNoClickListener = onStopApplyNoClickListener;
    }

    public void setStopApplyYesClickListener(SignNoteListLogAdapter.OnStopApplyYesClickListener onStopApplyYesClickListener) {
        this.onStopApplyYesClickListener = onStopApplyYesClickListener;
    }

    public void setApplyStartClickListener(SignNoteListLogAdapter.OnApplyStartClickListener onApplyStartClickListener) {
        this.onApplyStartClickListener = onApplyStartClickListener;
    }

    public void setApplyCancelClickListener(SignNoteListLogAdapter.OnApplyCancelClickListener onApplyCancelClickListener) {
        this.onApplyCancelClickListener = onApplyCancelClickListener;
    }

    public void setCancelApplyClickListener(SignNoteListLogAdapter.OnCancelApplyClickListener onCancelApplyClickListener) {
        this.onCancelApplyClickListener = onCancelApplyClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GetSignLogModle.DataBean.RowsBean item) {

        //1运营商2店铺商
        helper.setText(R.id.do_player, item.getTyper() == 1 ? "运营商" : "店铺商");

        //操作时间
        helper.setText(R.id.do_time, item.getCreatetime());
        // The reason row is shown only when the memo is non-empty; otherwise it is removed from
        // layout.
        if (!StringUtils.isEmpty(item.getMemo())) {
            helper.setVisible(R.id.do_reason_linear, true);
            helper.setText(R.id.do_reason, item.getMemo());
        } else {
            helper.setGone(R.id.do_reason_linear, false);
        }

        //type 申请类型 1签约申请 2终止申请 3邀请申请
        if (StringUtils.equals("1", item.getType())) {
            //1是签约申请
            helper.setText(R.id.do_content, "签约申请");
        } else if (StringUtils.equals("2", item.getType())) {
            //2是终止申请
            helper.setText(R.id.do_content, "终止申请");
        } else if (StringUtils.equals("3", item.getType())) {
            helper.setText(R.id.do_content, "邀请申请");

        }

        //状态 0申请中 1通过 2撤销 3拒绝
        if (StringUtils.equals("0", item.getStatus())) {
            helper.setText(R.id.do_states, "申请");
        } else if (StringUtils.equals("1", item.getStatus())) {
            helper.setText(R.id.do_states, "通过");
        } else if (StringUtils.equals("2", item.getStatus())) {
            helper.setText(R.id.do_states, "撤销");
        } else if (StringUtils.equals("3", item.getStatus())) {
            helper.setText(R.id.do_states, "拒绝");
        }

        //        do_parent_gediscount  你的父代提成  要相反
        String mygroupId = SPStaticUtils.getString("sp_groupId");

        // Convert the stored group id to this log's typer codes (1 operator, 2 shop). Stored "1"
        // becomes "2" and any other value becomes "1", so mygroupId ends as "1" or "2" and the
        // parseInt below cannot fail.
        if (StringUtils.equals(mygroupId, "1")) {

            //你的父代提成为运营商
            mygroupId = "2";

            //三级佣金为店铺商
            helper.setText(R.id.third_discount, "店铺商分成：");

        } else {
            //你的父代佣金为店铺商
            mygroupId = "1";
            helper.setText(R.id.third_discount, "运营商分成：");

        }

        // The same parent discount is shown on every row.
        helper.setText(R.id.do_parent_gediscount, mparentdiscount + "%");


        //        0申请中
        if (StringUtils.equals("0", item.getStatus())) {

            //根据发起方和操作类型显示对应的操作按钮

            if (item.getTyper() != Integer.parseInt(mygroupId)) {
                // Typer differs from the user's own code, so the other side started the request
                // and the user gets respond buttons. Example: stored "1" gives code 2, and a row
                // with typer 1 shows accept and refuse.
                if (StringUtils.equals("1", item.getType())) {
                    //1签约申请
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    helper.getView(R.id.do_item_yesandno).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("2", item.getType())) {
                    //2终止申请
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    helper.getView(R.id.do_item_stop_passorrefuse_linear).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("3", item.getType())) {
                    //3邀请申请

                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    helper.getView(R.id.do_item_acceptorrefuse).setVisibility(View.VISIBLE);
                }
            } else {


                // Same initiator: the user gets withdraw buttons for their own request; type "0"
                // still gets the yes/no group.
                if (StringUtils.equals("0", item.getType())) {
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    helper.getView(R.id.do_item_yesandno).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("1", item.getType())) {
                    //1签约申请
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    helper.setText(R.id.do_calcel_apply, "撤销签约申请");
                    helper.getView(R.id.do_calcel_apply).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("2", item.getType())) {
                    //2终止申请

                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    helper.getView(R.id.do_item_stop_cancel).setVisibility(View.VISIBLE);

                } else if (StringUtils.equals("3", item.getType())) {
                    //3邀请申请,
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    helper.setText(R.id.do_calcel_invite_apply, "撤销签约邀请");
                    helper.getView(R.id.do_calcel_invite_apply).setVisibility(View.VISIBLE);

                }


            }


        } else if (StringUtils.equals("1", item.getStatus())) {
        }


        // Debounced clicks, so fast repeat taps on one button fire a single callback.
        helper.getView(R.id.do_item_yes).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onApplyYesClickListener.onApplyYesClicked(helper, v);
            }
        });

        helper.getView(R.id.do_item_no).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onApplyNoClickListener.onApplyNoClicked(helper, v);
            }
        });


        helper.getView(R.id.do_calcel_apply).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onCancelApplyClickListener.onCancelApplyClickListener(helper, v);
            }
        });

        helper.getView(R.id.do_item_stop_start).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onApplyStartClickListener.onApplyStartClickListener(helper, v);
            }
        });


        helper.getView(R.id.do_accept_apply).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onAcceptApplyClickListener.onAcceptApplyClickListener(helper, v);
            }
        });

        helper.getView(R.id.do_refuse_apply).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onRefuseApplyClickListener.onRefuseApplyClickListener(helper, v);
            }
        });


        helper.getView(R.id.do_calcel_invite_apply).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onCancelInviteClickListener.onCancelInviteClickListener(helper, v);
            }
        });

    }


    public interface OnAcceptApplyClickListener {
        void onAcceptApplyClickListener(BaseViewHolder holder, View v);

    }


    public interface OnRefuseApplyClickListener {
        void onRefuseApplyClickListener(BaseViewHolder holder, View v);

    }


    public interface OnCancelInviteClickListener {
        void onCancelInviteClickListener(BaseViewHolder holder, View v);

    }

    public interface OnApplyYesClickListener {
        void onApplyYesClicked(BaseViewHolder holder, View v);

    }

    public interface OnApplyNoClickListener {
        void onApplyNoClicked(BaseViewHolder holder, View v);

    }

    public interface OnStopApplyNoClickListener {
        void onStopApplyNoClickListener(BaseViewHolder holder, View v);

    }

    public interface OnStopApplyYesClickListener {
        void onStopApplyYesClickListener(BaseViewHolder holder, View v);

    }

    public interface OnApplyStartClickListener {
        void onApplyStartClickListener(BaseViewHolder holder, View v);

    }

    public interface OnApplyCancelClickListener {
        void onApplyCancelClickListener(BaseViewHolder holder, View v);

    }

    public interface OnCancelApplyClickListener {
        void onCancelApplyClickListener(BaseViewHolder holder, View v);

    }


}
