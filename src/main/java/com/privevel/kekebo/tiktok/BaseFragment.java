package com.privevel.kekebo.tiktok;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Base of the video fragments: unless a subclass builds its own view, shows getLayoutResId() and calls
 * initView(View) with it. A subclass puts its player in mVideoView, which is released with the fragment.
 */
public class BaseFragment<T extends VideoView> extends Fragment {

    protected T mVideoView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        initView(view);
        return view;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getTitleResId() {
        return 0;
    }

    protected void initView(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }
}
