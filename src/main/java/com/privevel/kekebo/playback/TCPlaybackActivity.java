/*
 * onCreate wires the controls and hands the URL to the VideoView. Once the video is prepared, its
 * duration becomes the seek bar's maximum and playback starts. The seek bar, time text and play
 * label all work in milliseconds. showProgress refreshes them after each control event and once a
 * second from a main-thread Runnable that runs while the activity is resumed. onPause stops those
 * refreshes and pauses the video, and onDestroy stops playback.
 */
package com.privevel.kekebo.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.privevel.kekebo.R;

import java.util.Locale;

/**
 * Replay player for a recorded live: plays the "play_url" extra with play/pause, a seek bar and the
 * elapsed / total time; the title row shows "pusher_name" and the "member_count" viewers.
 */
public class TCPlaybackActivity extends AppCompatActivity {
    protected VideoView videoView;
    private SeekBar seekBar;
    private TextView tvTime;
    private TextView tvPlay;
    /**
     * Bound to the main looper, so the progress Runnable runs on the UI thread and may touch
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself 1000 ms after each refresh and keeps going, even while the video is
     * paused, until onPause removes it.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            showProgress();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_playback);
        videoView = findViewById(R.id.playback_video);
        seekBar = findViewById(R.id.playback_seek);
        tvTime = findViewById(R.id.playback_time);
        tvPlay = findViewById(R.id.playback_play);
        TextView tvTitle = findViewById(R.id.playback_title);
        TextView tvMember = findViewById(R.id.playback_member);
        tvTitle.setText(getIntent().getStringExtra("pusher_name"));
        tvMember.setText(getIntent().getStringExtra("member_count"));
        findViewById(R.id.playback_back).setOnClickListener(v -> finish());
        tvPlay.setOnClickListener(v -> {
            // Toggles play and pause, then refreshes at once so the label changes without waiting
            // up to a second for the timer.
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
            showProgress();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            // Only the release of the thumb seeks. Because the bar's max is the duration, its
            // progress is a position in milliseconds; releasing at 30000 seeks to 30 s.
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                videoView.seekTo(bar.getProgress());
            }
        });
        // The duration is only known after preparation, so the seek bar max is set here and
        // playback starts on its own.
        videoView.setOnPreparedListener(mp -> {
            seekBar.setMax(videoView.getDuration());
            videoView.start();
            showProgress();
        });
        videoView.setOnCompletionListener(mp -> showProgress());
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // does not call the completion listener.
        videoView.setOnErrorListener((mp, what, extra) -> {
            ToastUtils.showShort("视频播放失败");
            return true;
        });
        // With an empty or missing URL no path is set, so the video never prepares.
        String url = getIntent().getStringExtra("play_url");
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showShort("播放地址为空");
        } else {
            videoView.setVideoPath(url);
        }
    }

    private void showProgress() {
        int position = videoView.getCurrentPosition();
        seekBar.setProgress(position);
        // VideoView reports -1 as the duration before preparation, so it is clamped to 0 and shows
        // 00:00.
        tvTime.setText(format(position) + "/" + format(Math.max(videoView.getDuration(), 0)));
        tvPlay.setText(videoView.isPlaying() ? "暂停" : "播放");
    }

    /**
     * Turns milliseconds into minutes:seconds and drops the remainder. For example, 125400 ms is
     * 125 s, shown as 02:05. Minutes are not capped, so 3725000 ms shows 62:05.
     */
    private static String format(int ms) {
        int s = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeCallbacks in onPause, so each resume starts a single refresh loop.
        handler.post(progress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(progress);
        // onResume only restarts the timer, so after returning the video stays paused until play
        // is tapped.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player before the activity is destroyed.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
