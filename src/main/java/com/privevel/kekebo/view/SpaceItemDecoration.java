/*
 * Each item gets its offsets on all of its own sides, so two neighbours end up 2 * leftRight apart
 * across and 2 * topBottom apart down, while the outer edges get a single share.
 */
package com.privevel.kekebo.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 给每个条目四周留出间距（像素）：左右各 leftRight，上下各 topBottom
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftRight;
    private final int topBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(leftRight, topBottom, leftRight, topBottom);
    }
}
