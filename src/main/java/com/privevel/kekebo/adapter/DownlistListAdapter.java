/*
 * Shows subordinate users with a round avatar, nickname, subordinate count and a selection tick.
 * The tick image follows each row's select flag, and tapping it hands the holder and view to the
 * registered callback; the adapter itself never changes the flag.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.DownuserListData;

import java.util.List;

public class DownlistListAdapter extends BaseItemDraggableAdapter<DownuserListData.DataBean.RowsBean, BaseViewHolder> {
    final private Context ctx;
    /**
     * Holds the same list that is handed to the base adapter.
     */
    private List<DownuserListData.DataBean.RowsBean> mdata;
    private OnCheckClickListener onCheckClickListener;

    public void setCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, DownuserListData.DataBean.RowsBean item) {
        helper.setText(R.id.tv_live_name, item.getNickname());
        helper.setText(R.id.tv_sonnum, "下级数量:" + item.getSonUserCount());
        // Avatar values are paths appended to HttpUtils.BASE_URL; CircleCrop makes the image
        // round, and a failed load shows a fixed fallback drawable.
        Glide.with(ctx).
                load(HttpUtils.BASE_URL + item.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.jiankangpinpin_log)//设置错误图片
                .into((ImageView) helper.getView(R.id.iv_live_cover));

        // Both branches set an icon, so a recycled row never keeps the previous row's tick.
        if (item.isSelect()) {
            helper.setImageResource(R.id.img_live_check, R.mipmap.down_checked);
        } else {
            helper.setImageResource(R.id.img_live_check, R.mipmap.down_uncheck);
        }
        // The callback is invoked directly, so it must be registered before the first tap.
        helper.getView(R.id.img_live_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckClickListener.onCheckClicked(helper, v);
            }
        });

    }

    public DownlistListAdapter(Context ctx, List<DownuserListData.DataBean.RowsBean> mdata) {
        super(R.layout.downuser_listitem, mdata);
        this.ctx = ctx;
        this.mdata = mdata;
    }

    public interface OnCheckClickListener {
        void onCheckClicked(BaseViewHolder helper, View v);
    }
}
