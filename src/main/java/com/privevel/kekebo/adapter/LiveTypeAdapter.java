/*
 * Shows live-stream type names as a single-choice list. A parallel Boolean list, with one flag per
 * data item, records which name is selected, and the first item starts selected. Tapping a name
 * clears every flag, sets the tapped one, rebinds all rows and reports the chosen name to the
 * CallBack. Selected names are drawn at 17 sp in the checked color, and the others at 16 sp in the
 * unchecked color.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.R;
import com.privevel.kekebo.main.model.GetLiveTypeModle;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播类型适配器，单选
 */
public class LiveTypeAdapter extends RecyclerView.Adapter<LiveTypeAdapter.MyHolder> {

    /**
     * Must be set through setOnCallbackListener before a name is tapped, because the click handler
     * calls it directly.
     */
    public CallBack callBackListener;

    private final Context mCtx;
    private final List<GetLiveTypeModle.DataBean> mData;
    /**
     * Built with the same length as mData at construction, and its indexes match data positions.
     * Items added to mData later have no flag here, so isCheckList.get would fail for them.
     */
    private List<Boolean> isCheckList;


    public void setOnCallbackListener(CallBack callBack) {
        this.callBackListener = callBack;
    }

    public interface CallBack {
        void onClick(String typText);
    }


    public LiveTypeAdapter(Context ctx, List<GetLiveTypeModle.DataBean> data) {
        mCtx = ctx;
        mData = data;
        isCheckList = new ArrayList<>();
        // For data of size 3 the flags become [true, false, false]; empty data gives an empty list
        // with nothing selected.
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                isCheckList.add(true);
            } else {
                isCheckList.add(false);
            }
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.type_item_live, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        holder.tvName.setText(mData.get(position).getName());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first leaves exactly one true after a tap: tapping position
                // 2 on [true, false, false] gives [false, false, true].
                for (int i = 0; i < isCheckList.size(); i++) {
                    isCheckList.set(i, false);
                }
                isCheckList.set(position, true);
                // A full rebind is needed so the previously selected row also drops back to the
                // unchecked style.
                notifyDataSetChanged();
                callBackListener.onClick(mData.get(position).getName());
            }
        });
        if (isCheckList.get(position)) {
            // setTextSize with a plain float is measured in sp.
            holder.tvName.setTextSize(17);
            holder.tvName.setTextColor(mCtx.getResources().getColor(R.color.live_type_color));
        } else {
            holder.tvName.setTextSize(16);
            holder.tvName.setTextColor(mCtx.getResources().getColor(R.color.live_type_color_uncheck));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

}
