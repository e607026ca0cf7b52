/*
 * Binds each cooperation row to a card with a circle-cropped avatar, nickname, two times and four
 * percentages. Glide loads the avatar from HttpUtils.BASE_URL plus the row's avatar path. The
 * set_down button opens a dialog for two values, which requestSetDown POSTs to SET_DOWN_SHARE with
 * the stored token. On code 1 it calls the Callback that ShopCooperateFragment installs, which
 * reloads the list from page 1. When the stored group id is "7", the button and the child
 * percentage fields are hidden.
 */
package com.privevel.kekebo.main.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.SetDownModel;
import com.privevel.kekebo.main.model.ShopCoperateList;
import com.privevel.kekebo.view.RegionNumberEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ShopCooperateItemAdapter extends RecyclerView.Adapter<ShopCooperateItemAdapter.ViewHolder> {

    /**
     * Used for Glide and for building the dialog; the fragment passes its activity, which the
     * dialog needs for its theme.
     */
    private Context mCtx;
    /**
     * Rows for every page loaded so far, as handed over by the fragment; getItemCount returns its
     * size.
     */
    List<ShopCoperateList.DataDTO.RowsDTO> mRows;
    /**
     * Set through setCallback; requestSetDown calls it after a successful change.
     */
    ShopCooperateFragment.Callback mCallback;

    public ShopCooperateItemAdapter() {
    }

    public ShopCooperateItemAdapter(Context context, List<ShopCoperateList.DataDTO.RowsDTO> rows) {
        this.mCtx = context;
        mRows = rows;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_shop_cooperate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A failed load, including an avatar path that does not resolve, shows the
        // jiankangpinpin_log drawable instead.
        Glide.with(mCtx).load(HttpUtils.BASE_URL+mRows.get(position).getCompany_user().getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.jiankangpinpin_log)
                .into(holder.iv_cover);
        holder.nick_name.setText(mRows.get(position).getCompany_user().getNickname());
        holder.apply_time.setText(mRows.get(position).getCreatetime());
        holder.update_time.setText(mRows.get(position).getUpdatetime());
        // Values are shown raw with a percent sign, so 15 becomes "15%".
        holder.shop_discount.setText(mRows.get(position).getMy_discount_goods()+"%");
        holder.course_discount.setText(mRows.get(position).getMy_discount_course()+"%");
        holder.son_shop_discount.setText(mRows.get(position).getSon_discount_goods()+"%");
        holder.son_course_discount.setText(mRows.get(position).getSon_discount_course()+"%");

        // The group id is read from SharedPreferences on each bind. For "7", the set_down button
        // and both child percentages with their labels are hidden.
        if (StringUtils.equals("7",SPStaticUtils.getString("sp_groupId"))){
            holder.set_down.setVisibility(View.GONE);
            holder.son_shop_discount.setVisibility(View.GONE);
            holder.son_course_discount.setVisibility(View.GONE);
            holder.son_course_discount_text.setVisibility(View.GONE);
            holder.son_shop_discount_text.setVisibility(View.GONE);
        }

        holder.set_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog from activity_alter_dialog_input_setdown. It
                // cannot be cancelled by Back or by an outside touch, so only its two buttons
                // close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
                View view = View.inflate(mCtx, R.layout.activity_alter_dialog_input_setdown, null);
                builder.setCancelable(false);
                final RegionNumberEditText etShop = (RegionNumberEditText) view.findViewById(R.id.all_shop_score);
                final RegionNumberEditText etCourse = (RegionNumberEditText) view.findViewById(R.id.all_shop_score_course);
                final Button button = (Button) view.findViewById(R.id.apply_yes);
                final Button button1 = (Button) view.findViewById(R.id.apply_no);
                builder.setTitle("设置下级分成").setIcon(R.drawable.important_mark).setView(view).create();
                // show() creates and displays the dialog that both buttons dismiss.
                final AlertDialog dialog = builder.show();

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is looked up by the position captured at bind time.
                        final ShopCoperateList.DataDTO.RowsDTO rowsDTO = mRows.get(position);
                        // Both inputs are trimmed, so whitespace alone counts as empty. If either
                        // is empty, a toast asks for input and the dialog stays open.
                        String shopString = etShop.getText().toString().trim();
                        String courseString = etCourse.getText().toString().trim();
                        //修改分成
                        if (StringUtils.isEmpty(shopString) || StringUtils.isEmpty(courseString)) {
                            ToastUtils.showShort("请输入分成");
                        } else {
                            // The dialog closes before the request is sent, so a failed request
                            // only shows a toast and the values must be typed again.
                            dialog.dismiss();
                            requestSetDown(rowsDTO.getId(),shopString,courseString);
                        }
                    }
                });
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    /**
     * Sends listId and both values as form strings. Code 1 triggers the list reload through
     * mCallback. Any other code shows the fixed text followed by the server's msg, and a response
     * Gson cannot parse shows the fixed text alone.
     */
    private void requestSetDown(Integer listId,String sonDiscountGoods,String sonDiscountCourse){
        OkHttpUtils.post().url(HttpUtils.SET_DOWN_SHARE)
                .addHeader("token",SPStaticUtils.getString("sp_token"))
                .addParams("listId",""+listId)
                .addParams("sonDiscountGoods",""+sonDiscountGoods)
                .addParams("sonDiscountCourse",""+sonDiscountCourse)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("连接超时");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("requestSetDown",response);
                try {
                    Gson gson = new Gson();
                    SetDownModel setDownModel = gson.fromJson(response, SetDownModel.class);
                    if (setDownModel.getCode() == 1){
                        mCallback.refreshList();
                    }else {
                        ToastUtils.showShort("连接超时"+setDownModel.getMsg());
                    }
                }catch (Exception e){
                    ToastUtils.showShort("连接超时");
                }
            }
        });
    }

    /**
     * The fragment calls this right after creating the adapter, before any dialog can be opened.
     */
    public void setCallback(ShopCooperateFragment.Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Finds each child view once per inflated item, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView iv_cover;
        public final TextView nick_name;
        public final TextView apply_time;
        public final TextView update_time;
        public final TextView shop_discount;
        public final TextView course_discount;
        public final TextView son_shop_discount;
        public final TextView son_course_discount;
        public final TextView son_course_discount_text;
        public final TextView son_shop_discount_text;
        public Button set_down;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            nick_name = (TextView) view.findViewById(R.id.nick_name);
            apply_time = (TextView) view.findViewById(R.id.apply_time);
            update_time = (TextView) view.findViewById(R.id.update_time);
            shop_discount = (TextView) view.findViewById(R.id.shop_discount);
            course_discount = (TextView) view.findViewById(R.id.course_discount);
            son_shop_discount = (TextView) view.findViewById(R.id.son_shop_discount);
            son_course_discount = (TextView) view.findViewById(R.id.son_course_discount);
            son_course_discount_text = (TextView) view.findViewById(R.id.son_course_discount_text);
            son_shop_discount_text = (TextView) view.findViewById(R.id.son_shop_discount_text);
            set_down = (Button) view.findViewById(R.id.set_down);
        }
    }
}
