/*
 * Fills the title from the intent, attaches system controls, and ties playback to the screen's
 * lifecycle.
 */
package com.privevel.kekebo.uploadvideo;

import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.privevel.kekebo.R;

/**
 * Plays one uploaded video, given by the "url" extra under the "title" extra, with the system
 * playback controls.
 */
public class UplaodPlayActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uplaod_play;
    }

    @Override
    protected void initView() {
        findViewById(R.id.play_back).setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.play_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        videoView = findViewById(R.id.play_video);
        // The MediaController supplies the play, pause and seek controls over the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts or resumes playback whenever the screen comes to the front.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the screen leaves the front, so the video does not play unseen.
        videoView.pause();
    }
}
