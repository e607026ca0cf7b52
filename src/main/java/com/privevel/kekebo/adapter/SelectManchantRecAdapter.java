/*
 * A plain RecyclerView adapter lists contract merchants from a caller-owned list. Each row shows a
 * circle-cropped shop image, the shop name and a checkbox. The checkbox state is read from the row
 * bean's check flag when the row is bound, and is written back to that bean when the user taps it.
 * Because the selection lives in the list beans rather than in the views, a checked row stays
 * checked when it is rebound, and the caller can read the selection straight from its list.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.GetContractMerchantListModle;

import java.util.List;

public class SelectManchantRecAdapter extends RecyclerView.Adapter<SelectManchantRecAdapter.RecyclerHolder> {

    private Context mContext;
    private List<GetContractMerchantListModle.DataBean.RowsBean> mList;
    /**
     * Holds the root view of the RecyclerView's parent. It is overwritten each time
     * onCreateViewHolder runs.
     */
    public View mCurrentView;
    private OnCoverClickListener onCoverClickListener;
    private OnCheckBoxClickListener onCheckBoxClickListener;

    public void setOnCoverClickListener(OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }

    /**
     * This overload shares its name with the cover setter but takes the checkbox listener. Java
     * picks between the two by the argument's type.
     */
    public void setOnCoverClickListener(OnCheckBoxClickListener onCheckBoxClickListener) {
        this.onCheckBoxClickListener = onCheckBoxClickListener;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);

    }


    /**
     * The list is kept by reference, so the caller and the checkbox handler share the same beans.
     * Structural changes the caller makes need the usual notify calls before the rows reflect
     * them.
     */
    public SelectManchantRecAdapter(Context mContext, List<GetContractMerchantListModle.DataBean.RowsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerHolder holder = new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_mechant_item, parent, false));
        // A non-recyclable holder is never reused for another position once it scrolls away. Each
        // row therefore gets a freshly inflated holder, so its checkbox and listeners never carry
        // over from another item.
        holder.setIsRecyclable(false);
        mCurrentView = parent.getRootView();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerHolder holder, final int position) {
        // position is also captured by the checkbox listener below, which uses it to index mList
        // when the box is tapped.
        GetContractMerchantListModle.DataBean.RowsBean rowsBean = mList.get(position);


        Glide.with(mContext).load(HttpUtils.BASE_URL + rowsBean.getMerchantlist().getShopimage())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.changpian)
                .into(holder.ivShopCover);
        holder.tvTitle.setText(rowsBean.getMerchantlist().getShopname());
        holder.ivShopCover.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
            }
        });


        // The box is checked from the bean before the click listener is attached. setChecked does
        // not raise click events, so this line never writes back to the bean.
        holder.selectCheckCheckbox.setChecked(rowsBean.isCheck());
        // By the time onClick runs, the checkbox has already toggled itself, so isChecked()
        // reports the new state. The handler copies that state into the bean at the captured
        // position. For example, tapping an unchecked row makes isChecked() true, which leads to
        // setCheck(true).
        holder.selectCheckCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatCheckBox checkCheckbox = holder.selectCheckCheckbox;
                if (checkCheckbox.isChecked()) {

                    GetContractMerchantListModle.DataBean.RowsBean itemAt = mList.get(position);
                    itemAt.setCheck(true);
                    checkCheckbox.setChecked(true);
                } else {

                    GetContractMerchantListModle.DataBean.RowsBean itemAt = mList.get(position);
                    itemAt.setCheck(false);
                    checkCheckbox.setChecked(false);
                }
            }
        });
    }


    public void selectAll() {
    }

    public void selectNotAll() {
    }


    @Override
    public int getItemCount() {
        // The row count follows the shared list, so an empty list shows no rows.
        return mList.size();
    }


    /**
     * Looks up the row's views by id once per holder, so binding does not repeat findViewById.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView ivShopCover;
        TextView tvTitle;
        AppCompatCheckBox selectCheckCheckbox;
        LinearLayout checkboxLinear;

        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            ivShopCover = (ImageView) itemView.findViewById(R.id.iv_shop_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.shop_name);
            selectCheckCheckbox = (AppCompatCheckBox) itemView.findViewById(R.id.select_check_checkbox);
            checkboxLinear = (LinearLayout) itemView.findViewById(R.id.checkbox_linear);

        }
    }

    public interface OnCoverClickListener {

        void onCoverClicked(BaseViewHolder helper, View view);
    }

    public interface OnCheckBoxClickListener {

        void onCheckClicked(BaseViewHolder helper, View view);
    }


}
