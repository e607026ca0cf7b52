/*
 * Shows categories, each with a remote image and a name, and reports which one was picked: a tap
 * on a row's container passes that row's name to the registered callback. Rows come from the list
 * given to the constructor, which the adapter reads directly for item counts and for binding.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.AllTypeModel;

import java.util.List;

public class TyleListAdapter extends RecyclerView.Adapter<TyleListAdapter.Myholder> {

    private final Context mCtx;
    private final List<AllTypeModel.DataDTO> mList;
    /**
     * Must be set through setCallback before any row is tapped, since the click handler calls it
     * without a check.
     */
    private CallbackClick mCallback;

    public void setCallback(CallbackClick mCallback) {
        this.mCallback = mCallback;
    }

    public TyleListAdapter(Context mCtx, List<AllTypeModel.DataDTO> mList) {
        this.mCtx = mCtx;
        this.mList = mList;
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.typelist_item, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, int position) {
        // The image URL is the server base plus the item's relative image path.
        Glide.with(mCtx).load(HttpUtils.BASE_URL + mList.get(position).getImage()).into(myholder.imageView);
        myholder.tvTitle.setText(mList.get(position).getName());
        // The listener captures the position given to this bind call and is replaced each time the
        // holder is rebound.
        myholder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.finishPage(mList.get(position).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the image, title and container views once per holder, so binding only sets their
     * content.
     */
    class Myholder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvTitle;
        LinearLayout llContainer;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.type_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            llContainer = itemView.findViewById(R.id.ll_container);
        }
    }

    public interface CallbackClick {
        void finishPage(String itemName);
    }
}
