/*
 * Binds product rows into live_shop_listitem. Each row shows the title, an image loaded from the
 * base URL plus the item's image path with a fallback drawable, and a check icon chosen by the
 * item's select flag. Taps on the check icon go to the listener set through setCheckClickListener.
 * The adapter never flips the flag itself, so the listener must update the item and refresh the
 * row before the icon changes.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.ShopListData;

import java.util.List;

public class ShopListAdapter extends BaseItemDraggableAdapter<ShopListData.DataBean.RowsBean, BaseViewHolder> {

    private final Context ctx;
    private OnCheckClickListener onCheckClickListener;
    private List<ShopListData.DataBean.RowsBean> mdata;

    public void setCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }


    public ShopListAdapter(Context ctx, List<ShopListData.DataBean.RowsBean> data) {
        super(R.layout.live_shop_listitem, data);
        this.ctx = ctx;
        // mdata holds the same list reference that is handed to the superclass.
        this.mdata = data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShopListData.DataBean.RowsBean item) {
        helper.setText(R.id.tv_live_name, item.getTitle());

        Glide.with(ctx).load(HttpUtils.BASE_URL + item.getImage())
                .error(R.drawable.jiankangpinpin_log)
                .into((ImageView) helper.getView(R.id.iv_live_cover));

        // Both branches set the icon, so a recycled row always shows its own item's selection
        // state.
        if (item.isSelect()){
            helper.setImageResource(R.id.img_live_check, R.mipmap.img_select_true);
        }else {
            helper.setImageResource(R.id.img_live_check, R.mipmap.img_select_false);
        }

        // The listener is replaced on every bind and receives the holder, from which the host can
        // read the row's adapter position.
        helper.getView(R.id.img_live_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCheckClickListener.onCheckClicked(helper, view);
            }
        });
    }

    public interface OnCheckClickListener {

        void onCheckClicked(BaseViewHolder helper, View view);
    }

}
