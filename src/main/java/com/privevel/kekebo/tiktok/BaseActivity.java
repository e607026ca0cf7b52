package com.privevel.kekebo.tiktok;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Base of the short-video screens: shows getLayoutResId() with getTitleResId() as title, then calls initView().
 * A subclass puts its player in mVideoView; it plays on when the screen comes back and is released with it.
 */
public abstract class BaseActivity<T extends VideoView> extends AppCompatActivity {

    protected T mVideoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        if (getTitleResId() != 0) {
            setTitle(getTitleResId());
        }
        initView();
    }

    protected abstract int getLayoutResId();

    protected abstract int getTitleResId();

    protected void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }
}
