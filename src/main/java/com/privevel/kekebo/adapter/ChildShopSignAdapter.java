/*
 * Binds one child-shop row. It shows a cover image loaded from BASE_URL plus the shop image path,
 * and the name, shop name and city, each with a fixed prefix. It then shows the signing state in
 * one of two ways, chosen by the group id passed at construction. Taps on the signing button go to
 * the adapter's item-child click listener.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.Utils;
import com.privevel.kekebo.main.model.ChildShopListModle;

import java.util.List;

public class ChildShopSignAdapter
extends BaseItemDraggableAdapter<ChildShopListModle.DataBean.RowsBean, BaseViewHolder> {
    private final Context ctx;
    /**
     * Fixed at construction. Only the value "4" changes how convert shows the signing state, and
     * the null-safe StringUtils.equals sends a null id to the other branch.
     */
    private String mSpGroupId;

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ChildShopListModle.DataBean.RowsBean bean) {
        ((RequestBuilder)Glide.with(this.ctx).load(HttpUtils.BASE_URL + bean.getShopimage()).error(R.drawable.jiankangpinpin_log)).into((ImageView)holder.getView(R.id.iv_cover));
        holder.setText(R.id.sign_apply_nick_name, "\u540d\u5b57 : " + bean.getName());
        holder.setText(R.id.sign_apply_shop_name, "\u5e97\u94fa\u540d : " + bean.getShopname());
        // For group "4" the signing button is removed with GONE, and the state appears as coloured
        // text in agent_name. contract_status 0 gives the red value and any other number gives the
        // green one.
        if (StringUtils.equals("4", this.mSpGroupId)) {
            holder.setGone(R.id.sign_issign_states, false);
            if (bean.getContract_status() == 0) {
                holder.setText(R.id.agent_name, Utils.getSpannable("\u7b7e\u7ea6\u72b6\u6001 : ", "\u672a\u7b7e\u7ea6", this.ctx.getResources().getColor(R.color.red)));
            } else {
                holder.setText(R.id.agent_name, Utils.getSpannable("\u7b7e\u7ea6\u72b6\u6001 : ", "\u5df2\u7b7e\u7ea6", this.ctx.getResources().getColor(R.color.green)));
            }
        } else {
            // Other groups see the parent agent's name instead. The button's background and label
            // follow contract_status: 0 gives the blue background and label, and any other value
            // gives the grey ones.
            holder.setText(R.id.agent_name, "\u4e0a\u7ea7\u4ee3\u7406 : " + bean.getAgent_name());
            if (bean.getContract_status() == 0) {
                holder.setBackgroundRes(R.id.sign_issign_states, R.drawable.conner_view_blue);
                holder.setText(R.id.sign_issign_states, "\u53d1\u8d77\u7b7e\u7ea6");
            } else {
                holder.setBackgroundRes(R.id.sign_issign_states, R.drawable.conner_view_gray);
                holder.setText(R.id.sign_issign_states, "\u5df2\u7b7e\u7ea6");
            }
        }
        holder.setText(R.id.sign_address, "\u5730\u5740 : " + bean.getCity());
        holder.addOnClickListener(R.id.sign_issign_states);
    }

    public ChildShopSignAdapter(Context context, List<ChildShopListModle.DataBean.RowsBean> list, String spGroupId) {
        super(R.layout.child_sign_cooperate_item, list);
        this.ctx = context;
        this.mSpGroupId = spGroupId;
    }
}
