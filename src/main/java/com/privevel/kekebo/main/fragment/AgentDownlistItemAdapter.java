/*
 * Binds downline agent rows to list items that show an avatar, a nickname and two timestamps. The
 * fragment passes in its own row list and later appends to it before calling notifyDataSetChanged,
 * so the rows are read directly from that shared list. The fragment also registers a Callback
 * after creating the adapter, giving the adapter a way to make the fragment reload.
 */
package com.privevel.kekebo.main.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.AgentDownList;
import com.privevel.kekebo.main.model.SetDownModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class AgentDownlistItemAdapter extends RecyclerView.Adapter<AgentDownlistItemAdapter.ViewHolder> {

    private Context mCtx;
    /**
     * The constructor stores the caller's list itself, so the item count follows whatever the
     * fragment adds to it.
     */
    List<AgentDownList.DataDTO.RowsDTO> mRows;
    /**
     * Null until setCallback is called; the fragment sets it right after constructing the adapter.
     */
    AgentDownlistFragment.Callback mCallback;
    public AgentDownlistItemAdapter() {

    }

    public AgentDownlistItemAdapter(Context ctx, List<AgentDownList.DataDTO.RowsDTO> rows) {
        mCtx = ctx;
        mRows = rows;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Items are inflated without attaching to the parent; RecyclerView attaches them itself.
        View view = (View) LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_agentdownlist_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Each call reads the row at the given position from the shared list, so the position must
        // be below mRows.size().
        holder.apply_time.setText(mRows.get(position).getCreatetime());
        holder.update_time.setText(mRows.get(position).getUpdatetime());

        // The row's avatar value is appended to HttpUtils.BASE_URL to form the address; Glide
        // crops the image to a circle and shows the fallback drawable if loading fails.
        Glide.with(mCtx).load(HttpUtils.BASE_URL+mRows.get(position).getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.jiankangpinpin_log)
                .into(holder.iv_cover);
        holder.nick_name.setText(mRows.get(position).getNickname());



    }


    @Override
    public int getItemCount() {
        // The count follows the shared list, so rows the fragment appends appear after it calls
        // notifyDataSetChanged.
        return mRows.size();
    }

    /**
     * Looks up each child view once when the item is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public final TextView nick_name,apply_time,update_time;
        public final ImageView iv_cover;
        LinearLayout ll_container;

        public ViewHolder(View view) {
            super(view);
            mView = (View) view;
            iv_cover = view.findViewById(R.id.iv_cover);
            nick_name = view.findViewById(R.id.nick_name);
            apply_time = view.findViewById(R.id.apply_time);
            update_time = view.findViewById(R.id.update_time);
            ll_container = view.findViewById(R.id.ll_container);
        }

    }
    private void requestSetDown(Integer id,String sonDiscountGoods,String sonDiscountCourse){
        OkHttpUtils.post().url(HttpUtils.SET_DOWN_SHARE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("listId",id+"")
                .addParams("sonDiscountGoods",sonDiscountGoods+"")
                .addParams("sonDiscountCourse",sonDiscountCourse+"")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("连接超时");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("requestSetDown",response);
                try {
                    SetDownModel model = new Gson().fromJson(response, SetDownModel.class);
                    if(model.getCode() == 1){
                        mCallback.refreshList();
                    }else{
                        ToastUtils.showShort("连接超时" +model.getMsg());
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("连接超时");
                }
            }
        });
    }
    public void setCallback(AgentDownlistFragment.Callback callback){
        this.mCallback = callback;
    }

}
