/*
 * initView reads the video length once, rounds it to durationSec, and sizes both seek bars from
 * it. showRange keeps the label in step with the bars, and the start bar also moves playback.
 * Strip frames are decoded on an io thread and handed to a ThumbAdapter on the main thread;
 * onDestroy disposes thumbsDisposable so a late result is dropped. next validates the bars, then
 * forwards either the original path or a clip written to the cache directory, and onActivityResult
 * closes this screen on the upload screen's result.
 */
package com.privevel.kekebo.uploadvideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.privevel.kekebo.R;
import com.privevel.kekebo.uploadvideo.view.VideoThumbSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Lets the user keep a part of a recorded or picked video: a strip of frames shows the video, two
 * bars set the first and the last second, and next cuts that part with EpEditor (the whole video is
 * passed on as it is) and opens UploadDescActivity with it. This screen closes when the upload
 * screen finishes with result 2.
 */
public class TrimVideoActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to recognise the upload screen's result.
     */
    private static final int REQUEST_UPLOAD = 1;
    /**
     * Caps the frames decoded, so videos longer than this many seconds get frames spaced wider
     * than a second; e.g. 120 s gives 60 frames 2 s apart.
     */
    private static final int MAX_THUMBS = 60;

    private String path;
    /** Length of the video in whole seconds, rounded up. */
    private int durationSec;
    private VideoView videoView;
    private SeekBar sbStart, sbEnd;
    private TextView tvRange;
    private Disposable thumbsDisposable;

    public static void startActivity(Context context, String path) {
        Intent intent = new Intent(context, TrimVideoActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trim_video;
    }

    @Override
    protected void initView() {
        path = getIntent().getStringExtra("path");
        findViewById(R.id.trim_back).setOnClickListener(v -> finish());
        findViewById(R.id.trim_next).setOnClickListener(v -> next());
        videoView = findViewById(R.id.trim_video);
        tvRange = findViewById(R.id.trim_range);
        sbStart = findViewById(R.id.trim_start);
        sbEnd = findViewById(R.id.trim_end);

        long durationMs = 0;
        // If the path is unreadable or has no duration metadata, the exception is caught and
        // durationMs stays 0, so both bars get a max of 0.
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rounds up to whole seconds: 61500 ms gives (61500 + 999) / 1000 = 62, while 60000 ms
        // stays 60.
        durationSec = (int) ((durationMs + 999) / 1000);
        sbStart.setMax(durationSec);
        sbEnd.setMax(durationSec);
        // The end bar starts at full length, so the default range keeps the whole video and
        // matches the untouched-range shortcut in next.
        sbEnd.setProgress(durationSec);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == sbStart) {
                    // Only the start bar seeks the preview, converting seconds to milliseconds;
                    // second 5 seeks to 5000.
                    videoView.seekTo(progress * 1000);
                }
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sbStart.setOnSeekBarChangeListener(listener);
        sbEnd.setOnSeekBarChangeListener(listener);
        // Fills the label once before the user moves either bar.
        showRange();

        videoView.setVideoPath(path);
        // Looping keeps the preview playing while the user adjusts the range.
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        loadThumbs(durationMs);
    }

    private void showRange() {
        int start = sbStart.getProgress();
        int end = sbEnd.getProgress();
        // Math.max shows a length of 0 instead of a negative one while end is before start; next
        // rejects that case.
        tvRange.setText(getString(R.string.upload_trim_range, VideoUtil.formatTime(start),
                VideoUtil.formatTime(end), Math.max(0, end - start)));
    }

    /**
     * One frame per second, spread evenly over the video when it is longer than MAX_THUMBS
     * seconds; ten frames fill the screen width.
     */
    private void loadThumbs(long durationMs) {
        // A tenth of the screen width, so ten frames span the screen; the same width is given to
        // ThumbAdapter so cells match the decoded size.
        int width = getResources().getDisplayMetrics().widthPixels / 10;
        int height = getResources().getDimensionPixelSize(R.dimen.upload_thumb_height);
        // At least one frame even when durationSec is 0 (that frame is taken at time 0), and at
        // most MAX_THUMBS.
        int count = Math.max(1, Math.min(durationSec, MAX_THUMBS));
        thumbsDisposable = Observable.fromCallable(() -> {
            List<Bitmap> thumbs = new ArrayList<>();
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(path);
                for (int i = 0; i < count; i++) {
                    // Frame time in microseconds, multiplied before dividing to keep precision;
                    // e.g. 120000 ms, 60 frames, i = 1 gives 120000 * 1000 * 1 / 60 = 2000000 µs,
                    // i.e. 2 s. Null frames are skipped, so the strip can hold fewer than count
                    // items.
                    Bitmap frame = retriever.getScaledFrameAtTime(durationMs * 1000 * i / count,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
                    if (frame != null) {
                        thumbs.add(frame);
                    }
                }
            }
            return thumbs;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(thumbs -> {
            RecyclerView recyclerView = findViewById(R.id.trim_thumbs);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            // The decoration gets the number of frames actually decoded, not count.
            recyclerView.addItemDecoration(new VideoThumbSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.upload_gap), thumbs.size()));
            recyclerView.setAdapter(new ThumbAdapter(thumbs, width));
        }, Throwable::printStackTrace);
    }

    private void next() {
        int start = sbStart.getProgress();
        int end = sbEnd.getProgress();
        // Equal values are rejected too, so a zero-length clip never reaches the editor.
        if (end <= start) {
            ToastUtils.showShort("请选择要保留的视频片段");
            return;
        }
        // An untouched full range skips re-encoding and passes the original file on.
        if (start == 0 && end == durationSec) {
            openUpload(path);
            return;
        }
        videoView.pause();
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        // Not cancelable, so the dialog goes away only in onSuccess or onFailure.
        dialog.setCancelable(false);
        dialog.setTitle("正在处理");
        dialog.show();
        // The timestamp gives each attempt its own cache file name.
        String outputPath = new File(getCacheDir(), "trim_" + System.currentTimeMillis() + ".mp4").getPath();
        // clip takes a start and a length in seconds; start 5, end 20 gives clip(5, 15).
        EpEditor.exec(new EpVideo(path).clip(start, end - start), new EpEditor.OutputOption(outputPath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                // Editor callbacks are moved to the main thread before touching the dialog or
                // starting a screen.
                runOnUiThread(() -> {
                    dialog.dismiss();
                    openUpload(outputPath);
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(() -> {
                    dialog.dismiss();
                    ToastUtils.showShort("剪辑失败");
                });
            }

            @Override
            public void onProgress(float progress) {
                // The progress is scaled by 100 to fit the dialog's max of 100; e.g. 0.42 shows
                // 42.
                dialog.setProgress((int) (progress * 100));
            }
        });
    }

    private void openUpload(String videoPath) {
        Intent intent = new Intent(this, UploadDescActivity.class);
        intent.putExtra("path", videoPath);
        startActivityForResult(intent, REQUEST_UPLOAD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 2 closes this screen too; any other result leaves the user here to choose
        // another range.
        if (requestCode == REQUEST_UPLOAD && resultCode == 2) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback follows the screen: it starts in onResume and pauses in onPause.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops a frame list that is still being decoded, so its callback never runs on
        // a destroyed screen.
        if (thumbsDisposable != null) {
            thumbsDisposable.dispose();
        }
    }

    /**
     * Shows each frame in an ImageView that is width pixels wide, fills the strip's height, and is
     * center-cropped.
     */
    private static class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<Bitmap> thumbs;
        private final int width;

        ThumbAdapter(List<Bitmap> thumbs, int width) {
            this.thumbs = thumbs;
            this.width = width;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageBitmap(thumbs.get(position));
        }

        @Override
        public int getItemCount() {
            return thumbs.size();
        }
    }
}
