package com.privevel.kekebo.tiktok;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Keeps a list smooth while it scrolls: image loads are held back during a drag or fling and go on once
 * the list comes to rest.
 */
public class RecyclerViewUtil {

    private RecyclerView mRecyclerView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(recyclerView.getContext()).resumeRequests();
            } else {
                Glide.with(recyclerView.getContext()).pauseRequests();
            }
        }
    };

    public void initScrollListener(RecyclerView recyclerView) {
        destroy();
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(mScrollListener);
    }

    public void destroy() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView = null;
        }
    }
}
