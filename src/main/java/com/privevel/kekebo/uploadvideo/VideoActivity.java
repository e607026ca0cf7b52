package com.privevel.kekebo.uploadvideo;

import android.content.Intent;

import com.privevel.kekebo.R;

/**
 * Upload page of the bottom-navigation home (a LocalActivityManager page): records a new video or
 * picks one from the device, both leading to trimming and upload.
 */
public class VideoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initView() {
        findViewById(R.id.video_record).setOnClickListener(v -> startActivity(new Intent(this, MyRecorderActivity.class)));
        findViewById(R.id.video_album).setOnClickListener(v -> startActivity(new Intent(this, VideoAlbumActivity.class)));
    }
}
