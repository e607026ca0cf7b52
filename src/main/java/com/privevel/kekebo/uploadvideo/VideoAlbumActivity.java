/*
 * initView attaches an adapter over the still-empty videos list, then fills that list when the
 * media-store query from VideoUtil delivers on the main thread. The adapter reads videos directly,
 * so the list and the adapter must change together. onDestroy disposes the query so a late result
 * never reaches a closed screen.
 */
package com.privevel.kekebo.uploadvideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.privevel.kekebo.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Grid of the device's videos, newest first, each with a frame and its length; tapping one opens
 * it in TrimVideoActivity and closes this screen.
 */
public class VideoAlbumActivity extends BaseActivity {

    /**
     * Shared by the activity and AlbumAdapter; it is only appended to, on the main thread, when
     * the query delivers.
     */
    private final List<LocalVideoModel> videos = new ArrayList<>();
    private Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_album;
    }

    @Override
    protected void initView() {
        findViewById(R.id.album_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.album_recycler);
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        AlbumAdapter adapter = new AlbumAdapter();
        recyclerView.setAdapter(adapter);
        disposable = VideoUtil.getLocalVideoFiles(this).subscribe(list -> {
            // An empty result still goes on to refresh the grid; the toast only informs the user.
            if (list.isEmpty()) {
                ToastUtils.showShort("没有找到本地视频");
            }
            // Appends the newest-first list as delivered, so grid order matches the query's date
            // order.
            videos.addAll(list);
            adapter.notifyDataSetChanged();
        }, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null only if initView never ran; disposing it cancels a query that has
        // not finished.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            LocalVideoModel video = videos.get(position);
            // Glide is given the file URL of the video, and the cover comes from that video file.
            Glide.with(VideoAlbumActivity.this).load(VideoUtil.getVideoFilePath(video.getVideoPath())).into(holder.ivCover);
            // The duration is in milliseconds, and integer division drops the remainder; e.g.
            // 75900 ms gives 75, shown as "01:15".
            holder.tvDuration.setText(VideoUtil.formatTime(video.getDuration() / 1000));
            holder.itemView.setOnClickListener(v -> {
                TrimVideoActivity.startActivity(VideoAlbumActivity.this, video.getVideoPath());
                // Closing the album means back from the trim screen skips this grid.
                finish();
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView ivCover;
            final TextView tvDuration;

            Holder(View itemView) {
                super(itemView);
                ivCover = itemView.findViewById(R.id.album_item_cover);
                tvDuration = itemView.findViewById(R.id.album_item_duration);
            }
        }
    }
}
