/*
 * Renders each cooperation log record as a list row: who acted, when, the parent discount, an
 * optional memo, the request kind and its status, and for pending records a group of action
 * buttons. convert compares the record's actor code with the current user's role, read from shared
 * preferences, to decide whether the record came from the other side or from this side. Records
 * from the other side show answer buttons, and the user's own records show a withdraw control.
 * Every button click is debounced and forwarded, with the row's holder, to one of ten callbacks
 * that the hosting screen registers through the setters.
 */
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
import com.privevel.kekebo.main.model.GetCooperateLogModle;

import java.util.List;

/**
 * Drag-capable quick adapter; the base class inflates the row layout given in the constructor and
 * calls convert each time a row is bound.
 */
public class CoomperateNoteListLogAdapter extends BaseItemDraggableAdapter<GetCooperateLogModle.DataBean.RowsBean, BaseViewHolder> {
    final private Context ctx;
    private Boolean mrevokeExist;
    /**
     * Parent discount shown on every row with a percent sign appended; one value for all records,
     * fixed at construction.
     */
    private String mparentdiscount;
    /**
     * Each callback stays null until its setter runs, and convert wires each button to its
     * callback unconditionally, so the host registers all ten before rows can be tapped.
     */
    private OnApplyYesClickListener onApplyYesClickListener;
    private OnApplyNoClickListener onApplyNoClickListener;
    private OnCancelApplyClickListener onCancelApplyClickListener;
    private OnAcceptApplyClickListener onAcceptApplyClickListener;
    private OnCancelInviteClickListener onCancelInviteClickListener;
    private OnRefuseApplyClickListener onRefuseApplyClickListener;
    private OnStopApplyNoClickListener onStopApplyNoClickListener;
    private OnStopApplyYesClickListener onStopApplyYesClickListener;
    private OnApplyStartClickListener onApplyStartClickListener;
    private OnApplyCancelClickListener onApplyCancelClickListener;

    /**
     * Each setter replaces the single stored callback; rows already bound pick up the new one on
     * their next tap, because the click handlers read the field at click time.
     */
    public void setAcceptApplyClickListener(OnAcceptApplyClickListener onAcceptApplyClickListener) {
        this.onAcceptApplyClickListener = onAcceptApplyClickListener;
    }

    public void setRefusetApplyClickListener(OnRefuseApplyClickListener onRefuseApplyClickListener) {
        this.onRefuseApplyClickListener = onRefuseApplyClickListener;
    }

    public void setCancelInviteClickListener(OnCancelInviteClickListener onCancelInviteClickListener) {
        this.onCancelInviteClickListener = onCancelInviteClickListener;
    }

    public void setApplyYesClickListener(OnApplyYesClickListener onApplyYesClickListener) {
        this.onApplyYesClickListener = onApplyYesClickListener;
    }

    public void setApplyNoClickListener(OnApplyNoClickListener onApplyNoClickListener) {
        this.onApplyNoClickListener = onApplyNoClickListener;
    }

    public void setStopApplyNoClickListener(OnStopApplyNoClickListener onStopApplyNoClickListener) {
        this.onStopApplyNoClickListener = onStopApplyNoClickListener;
    }

    public void setStopApplyYesClickListener(OnStopApplyYesClickListener onStopApplyYesClickListener) {
        this.onStopApplyYesClickListener = onStopApplyYesClickListener;
    }

    public void setApplyStartClickListener(OnApplyStartClickListener onApplyStartClickListener) {
        this.onApplyStartClickListener = onApplyStartClickListener;
    }

    public void setApplyCancelClickListener(OnApplyCancelClickListener onApplyCancelClickListener) {
        this.onApplyCancelClickListener = onApplyCancelClickListener;
    }

    public void setCancelApplyClickListener(OnCancelApplyClickListener onCancelApplyClickListener) {
        this.onCancelApplyClickListener = onCancelApplyClickListener;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, GetCooperateLogModle.DataBean.RowsBean item) {
        // Actor code 1 gets the first label; every other value, including 0, gets the second.
        int typer = item.getTyper();
        if (typer == 1) {
            helper.setText(R.id.do_player, "运营商");
        } else {
            helper.setText(R.id.do_player, "代理商");
        }

        // Creation time is shown exactly as the record supplies it, with no formatting.
        helper.setText(R.id.do_time, item.getCreatetime());

        // Example: a parent discount of "20" displays as 20%.
        helper.setText(R.id.do_parent_gediscount, mparentdiscount + "%");
        // The memo row appears only for a non-empty memo; setGone with false sets it to GONE, so
        // it takes no space.
        if (!StringUtils.isEmpty(item.getMemo())) {
            helper.setVisible(R.id.do_reason_linear, true);
            helper.setText(R.id.do_reason, item.getMemo());
        } else {
            helper.setGone(R.id.do_reason_linear, false);
        }
        // Type codes 1, 2 and 3 are compared as strings; the same codes pick the button group
        // further down.
        if (StringUtils.equals("1", item.getType())) {
            helper.setText(R.id.do_content, "合作申请");
        } else if (StringUtils.equals("2", item.getType())) {
            helper.setText(R.id.do_content, "终止申请");
        } else if (StringUtils.equals("3", item.getType())) {
            helper.setText(R.id.do_content, "邀请申请");
        }

        // Status 0 marks a pending request, and only pending records get action buttons in the
        // block below.
        if (StringUtils.equals("0", item.getStatus())) {
            helper.setText(R.id.do_states, "申请");
        } else if (StringUtils.equals("1", item.getStatus())) {
            helper.setText(R.id.do_states, "通过");
        } else if (StringUtils.equals("2", item.getStatus())) {
            helper.setText(R.id.do_states, "撤销");
        } else if (StringUtils.equals("3", item.getStatus())) {
            helper.setText(R.id.do_states, "拒绝");
        }

        int me;//1 运营商  2代理商
        // The role comes from the key sp_groupId: group "4" maps to 2, the same code an agent
        // actor carries, and any other value maps to 1, so me can be compared directly with
        // getTyper().
        String groupID = SPStaticUtils.getString("sp_groupId");
        if (StringUtils.equals(groupID, "4")) {//代理商
            me = 2;
            helper.setText(R.id.third_discount, "代理商分成");
        } else {
            me = 1;
            helper.setText(R.id.third_discount, "运营商分成");
        }
        //合作状态
        helper.getView(R.id.coomperate_operation).setVisibility(View.GONE);
        helper.getView(R.id.do_item_yesandno).setVisibility(View.GONE);
        helper.getView(R.id.do_item_stop_passorrefuse_linear).setVisibility(View.GONE);
        helper.getView(R.id.do_item_acceptorrefuse).setVisibility(View.GONE);
        helper.getView(R.id.do_calcel_apply).setVisibility(View.GONE);
        helper.getView(R.id.do_item_stop_cancel).setVisibility(View.GONE);
        helper.getView(R.id.do_calcel_invite_apply).setVisibility(View.GONE);
        if (StringUtils.equals("0", item.getStatus())) {
            //记录由对方发起
            if (item.getTyper() != me) {
                // Worked case: stored group "4" gives me = 2, so a pending record with actor 1 and
                // type "1" counts as from the other side, and the operation bar plus the yes/no
                // pair become visible.
                if (StringUtils.equals("1", item.getType())) {//合作
                    // coomperate_operation is the container; each branch shows it together with
                    // exactly one button group.
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    helper.getView(R.id.do_item_yesandno).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("2", item.getType())) {//终止
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    helper.getView(R.id.do_item_stop_passorrefuse_linear).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("3", item.getType())) {//邀请
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    helper.getView(R.id.do_item_acceptorrefuse).setVisibility(View.VISIBLE);
                }

            } else {
                // On the user's own side, type "0" shows the same yes/no pair as an incoming
                // cooperation request, while types 1, 2 and 3 each show a withdraw control for
                // that request kind.
                if (StringUtils.equals("0", item.getType())) {
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    helper.getView(R.id.do_item_yesandno).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("1", item.getType())) {//撤销
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    helper.getView(R.id.do_calcel_apply).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("2", item.getType())) {//撤销
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    // For the user's own termination requests the visible control is
                    // do_item_stop_cancel, which the click wiring below routes to the apply-cancel
                    // callback.
                    helper.getView(R.id.do_item_stop_cancel).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("3", item.getType())) {//撤销
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE);
                    helper.getView(R.id.do_calcel_invite_apply).setVisibility(View.VISIBLE);
                }

            }
        } else if (StringUtils.equals("1", item.getStatus())) {//通过

        }

        // Handlers are reattached on every bind, so each closure holds the current holder, which
        // the callback receives to locate the row; debouncing drops repeated taps that fall within
        // ClickUtils' window.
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
        // do_calcel_apply goes to the cancel-apply callback, which is separate from
        // do_item_stop_cancel two handlers below, which goes to the apply-cancel callback.
        helper.getView(R.id.do_calcel_apply).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onCancelApplyClickListener.onCancelApplyClickListener(helper, v);
            }
        });
        // No branch in convert sets do_item_stop_start visible; its visibility comes from the row
        // layout alone.
        helper.getView(R.id.do_item_stop_start).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onApplyStartClickListener.onApplyStartClickListener(helper, v);
            }
        });
        helper.getView(R.id.do_item_stop_cancel).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onApplyCancelClickListener.onApplyCancelClickListener(helper, v);
            }
        });
        // Pass and refuse sit in do_item_stop_passorrefuse_linear, which is shown for incoming
        // termination requests.
        helper.getView(R.id.do_item_stop_pass).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onStopApplyYesClickListener.onStopApplyYesClickListener(helper, v);
            }
        });
        helper.getView(R.id.do_item_stop_refuse).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onStopApplyNoClickListener.onStopApplyNoClickListener(helper, v);
            }
        });

        // Accept and refuse sit in do_item_acceptorrefuse, which is shown for incoming
        // invitations.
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

        // This control is shown for the user's own pending invitations.
        helper.getView(R.id.do_calcel_invite_apply).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onCancelInviteClickListener.onCancelInviteClickListener(helper, v);
            }
        });

    }

    /**
     * mdata becomes the base adapter's data list, and the single layout id gives every record the
     * same row layout.
     */
    public CoomperateNoteListLogAdapter(Context ctx, List<GetCooperateLogModle.DataBean.RowsBean> mdata, Boolean mrevokeExist, String mparentdiscount) {
        super(R.layout.coomperate_log_list__item, mdata);
        this.ctx = ctx;
        this.mrevokeExist = mrevokeExist;
        this.mparentdiscount = mparentdiscount;
    }

    /**
     * All ten callbacks share this signature, receiving the bound holder and the tapped view; they
     * differ only in which button fires them.
     */
    public interface OnApplyYesClickListener {
        void onApplyYesClicked(BaseViewHolder helper, View v);
    }

    public interface OnApplyNoClickListener {
        void onApplyNoClicked(BaseViewHolder helper, View v);
    }

    public interface OnCancelApplyClickListener {
        void onCancelApplyClickListener(BaseViewHolder helper, View v);
    }

    public interface OnAcceptApplyClickListener {
        void onAcceptApplyClickListener(BaseViewHolder helper, View v);
    }

    public interface OnCancelInviteClickListener {
        void onCancelInviteClickListener(BaseViewHolder helper, View v);
    }

    public interface OnRefuseApplyClickListener {
        void onRefuseApplyClickListener(BaseViewHolder helper, View v);
    }

    public interface OnStopApplyNoClickListener {
        void onStopApplyNoClickListener(BaseViewHolder helper, View v);
    }

    public interface OnStopApplyYesClickListener {
        void onStopApplyYesClickListener(BaseViewHolder helper, View v);
    }

    public interface OnApplyStartClickListener {
        void onApplyStartClickListener(BaseViewHolder helper, View v);
    }

    public interface OnApplyCancelClickListener {
        void onApplyCancelClickListener(BaseViewHolder helper, View v);
    }

}
