/*
 * Binds live-room product rows into live_shop_listitem_new. Each row shows a rounded product
 * image, the title, a 1-based row number, the special price, and a shelf button whose label and
 * background follow live_status. Status 0 shows "上架" on pink together with the seckill time frame.
 * Any other status shows "下架", a countdown built from millisecond_time, and a seckill badge when
 * product_hour is non-zero. The button and set_seckill_time are registered as child-click views,
 * so the host handles them through BaseQuickAdapter's item-child click listener.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TiemUtils;
import com.privevel.kekebo.main.model.ShopListDataNew;

import java.math.BigDecimal;
import java.util.List;

public class ShopListAdapterNew extends BaseQuickAdapter<ShopListDataNew.DataBean.RowsBean, BaseViewHolder> {

    private final Context ctx;

    private List<ShopListDataNew.DataBean.RowsBean> mdata;


    public ShopListAdapterNew(Context ctx, List<ShopListDataNew.DataBean.RowsBean> data) {
        super(R.layout.live_shop_listitem_new, data);
        this.ctx = ctx;
        this.mdata = data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShopListDataNew.DataBean.RowsBean item) {
        try {
            // centerCrop fills the view first, then RoundedCorners(8) rounds the corners with an
            // 8-pixel radius.
            Glide.with(ctx).load(HttpUtils.BASE_URL + item.getProduct_info().getImage()).apply(new RequestOptions().centerCrop().transform(new RoundedCorners(8)))
                    .into((ImageView) helper.getView(R.id.iv_live_shop_good_cover));
            helper.setText(R.id.iv_live_shop_good_name, item.getProduct_info().getTitle());
            // getAdapterPosition is zero-based, so the first row shows "1". Appending "" turns the
            // int into text.
            helper.setText(R.id.shop_item_index, (helper.getAdapterPosition()+1) + "");

            if (item.getLive_status() == 0){
                helper.setText(R.id.set_seckill_price, "￥" + item.getProduct_info().getSpecial_price());
                helper.setBackgroundRes(R.id.add_shop_goods, R.drawable.conner_view_pink2);
                helper.setText(R.id.add_shop_goods, "上架");
                try {
                    // Only a product_hour of exactly "0" writes "秒杀结束". Any other value leaves the
                    // time text untouched in this branch.
                    if (!StringUtils.isEmpty(item.getProduct_hour()) && StringUtils.equals("0", item.getProduct_hour())) {
                        helper.setText(R.id.iv_live_shop_good_seckill_time, "秒杀结束");
                    }
                }catch (Exception e){

                }
                helper.setVisible(R.id.is_miaosha, false);
                helper.setVisible(R.id.set_seckill_time_frame, true);

            }else {
                helper.setBackgroundRes(R.id.add_shop_goods, R.drawable.conner_view_gray2);
                helper.setText(R.id.add_shop_goods, "下架");

                // seconds to milliseconds
                BigDecimal millisecond_time = new BigDecimal(item.getMillisecond_time()).multiply(new BigDecimal("1000"));
                // longValue drops any fraction. For example, a millisecond_time of "90" becomes
                // 90000 ms, and "1.5" becomes 1500 ms. A value that is not a number makes the
                // BigDecimal constructor throw, and the outer catch then skips the rest of this
                // row's binding.
                Long value = millisecond_time.longValue();
                String countTimeByLong = TiemUtils.getCountTimeByLong(value);
                helper.setText(R.id.iv_live_shop_good_seckill_time, countTimeByLong);
                helper.setVisible(R.id.set_seckill_time_frame, false);
                // compareTo ignores scale, so "0" and "0.00" both count as zero, which hides the
                // seckill badge. Any positive or negative value shows it.
                int isMiaoSha = new BigDecimal(item.getProduct_hour()).compareTo(BigDecimal.ZERO);
                if (isMiaoSha == 0){
                    helper.setVisible(R.id.is_miaosha, false);

                    helper.setText(R.id.set_seckill_price, "￥" + item.getProduct_info().getSpecial_price());
                }else {
                    helper.setVisible(R.id.is_miaosha, true);

                    helper.setText(R.id.set_seckill_price, "￥" + item.getProduct_info().getSpecial_price());
                    // Recomputes the same countdown as above from millisecond_time, using the same
                    // seconds-to-milliseconds step.
                    BigDecimal millisecond_time2 = new BigDecimal(item.getMillisecond_time()).multiply(new BigDecimal("1000"));
                    Long value2 = millisecond_time2.longValue();
                    String countTimeByLong2 = TiemUtils.getCountTimeByLong(value2);
                    helper.setText(R.id.iv_live_shop_good_seckill_time, countTimeByLong2);
                }
            }

        }catch (Exception e){

        }finally {
            // These calls are in finally, so both views stay registered for child clicks even when
            // binding stops partway through an exception, such as a null product_info or an
            // unparsable number.
            helper.addOnClickListener(R.id.add_shop_goods);
            helper.addOnClickListener(R.id.set_seckill_time);
        }

    }


}
