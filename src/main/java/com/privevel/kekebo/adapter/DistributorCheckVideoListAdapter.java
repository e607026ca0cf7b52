/*
 * Lists videos under review with cover, title, upload time and review status, and lets each row be
 * ticked for batch selection. Tick state lives in a position-keyed map rather than in the row
 * data. The constructor seeds the map, binding reads and writes it through the checkbox,
 * setSelectItem toggles it, and getMap exposes it to the host. Tapping a row's content opens a
 * player screen with that video's title and play URL.
 */
package com.privevel.kekebo.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privevel.kekebo.R;
import com.privevel.kekebo.javascriptInterfaceUse.DistributorCheckVideoListActivity;
import com.privevel.kekebo.login.model.DistrbutorCheckVideoModle;
import com.privevel.kekebo.uploadvideo.UplaodPlayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributorCheckVideoListAdapter extends RecyclerView.Adapter<DistributorCheckVideoListAdapter.MyHolder> implements View.OnClickListener {
    private final DistributorCheckVideoListActivity ctx;
    List<DistrbutorCheckVideoModle.DataBean.RowsBean> dataBeans;
    /**
     * Keys are adapter positions, so the map stays in step with dataBeans only while the list's
     * order and size are unchanged.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    OnItemClickListener mOnCheckListener;
    /**
     * One formatter is reused for every row and formats in the device's default time zone.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public DistributorCheckVideoListAdapter(DistributorCheckVideoListActivity ctx, List<DistrbutorCheckVideoModle.DataBean.RowsBean> dataBeans) {
        this.ctx = ctx;
        this.dataBeans = dataBeans;
        initMap();
    }

    /**
     * Seeds every initial position with false; positions added later get their entry when first
     * bound.
     */
    private void initMap() {

        for (int i = 0; i < dataBeans.size(); i++) {
            map.put(i, false);
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.distributor_check_video_item, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // The same drawable shows while loading and when the load fails.
        Glide.with(ctx).load(dataBeans.get(position).getImage())
                .error(R.drawable.video_def).placeholder(R.drawable.video_def)
                .into(holder.ivCover);
        holder.tvTitle.setText(dataBeans.get(position).getTitle());
        // createtime is in seconds; multiplying by 1000L converts it to milliseconds in long
        // arithmetic, e.g. 86400 becomes 86400000, one day after the epoch.
        holder.tvTime.setText(simpleDateFormat.format(new Date(dataBeans.get(position).getCreatetime() * 1000L)));
        // Status "0" is pending, "1" succeeded, and any other value is shown as failed.
        if (dataBeans.get(position).getCheckstatus().equals("0")) {
            holder.tvStatus.setText("未审核");
            holder.tvStatus.setTextColor(holder.defaultStatusColors);
        } else if (dataBeans.get(position).getCheckstatus().equals("1")) {
            holder.tvStatus.setText("审核成功");
            holder.tvStatus.setTextColor(Color.GREEN);
        } else {
            holder.tvStatus.setText("审核失败");
            holder.tvStatus.setTextColor(Color.RED);
        }
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, UplaodPlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", dataBeans.get(position).getTitle());
                intent.putExtra("url", dataBeans.get(position).getPlay_url());
                ctx.startActivity(intent);
                DistributorCheckVideoListAdapter.this.onClick(v);
            }
        });
        // onClick reads this tag back to report which position was clicked.
        holder.itemView.setTag(position);
        // The listener is replaced before setChecked below, so the programmatic check writes to
        // this position's entry and not to the position the recycled view was last bound to.
        holder.distributorCheckCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(position, isChecked);
            }
        });
        // Covers positions beyond the initial seed, so the unboxing in setChecked always gets a
        // value.
        if (map.get(position) == null) {
            map.put(position, false);
        }
        holder.distributorCheckCheckbox.setChecked(map.get(position));
    }

    /**
     * Forwards the view and its Integer position tag to the registered listener; nothing happens
     * when no listener is set.
     */
    @Override
    public void onClick(View v) {
        //如果有添加OnCheckListener,才执行onItemClickListener方法
        if (mOnCheckListener != null) {
            mOnCheckListener.onItemClickListener(v, (Integer) v.getTag());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataBeans == null ? 0 : dataBeans.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvTime;
        private final TextView tvStatus;
        private final ImageView ivCover;
        private final LinearLayout llContent;
        private final CheckBox distributorCheckCheckbox;
        private final ColorStateList defaultStatusColors;
        private View itemView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
            defaultStatusColors = tvStatus.getTextColors();
            ivCover = itemView.findViewById(R.id.iv_cover);
            llContent = itemView.findViewById(R.id.ll_content);
            distributorCheckCheckbox = itemView.findViewById(R.id.distributor_check_checkbox);
        }
    }

    //点击事件接口
    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    /**
     * Flips the stored tick and rebinds the row so its checkbox shows the new value; the position
     * must already have a map entry.
     */
    public void setSelectItem(int position) {
        if (map.get(position)) {
            map.put(position, false);
        } else {
            map.put(position, true);
        }
        notifyItemChanged(position);
    }


    /**
     * Returns the live map itself, so the host sees ticks as they change and can collect the
     * selection as the positions whose value is true.
     */
    public Map<Integer, Boolean> getMap() {

        return map;
    }

    //添加点击事件监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnCheckListener = listener;
    }

}
