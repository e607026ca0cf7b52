/*
 * Offsets depend only on the item's column, so each column gives up the same total width and items
 * stay equal in size.
 */
package com.privevel.kekebo.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 按每行 spanCount 列给条目留间距（像素）：每个条目下方留 space，
 * 同一行相邻两列之间共留 space，最左、最右两侧不留。
 * 例如 (2, 2)：偶数位置右边留 1，奇数位置左边留 1。
 */
public class SpaceItemOddDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    public SpaceItemOddDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // For a view being removed, getChildAdapterPosition returns -1, which gives a negative
        // remainder. Such views are treated as column 0.
        if (column < 0) {
            column = 0;
        }
        outRect.left = column * space / spanCount;
        // E.g. space 9, spanCount 3: column 0 gets left 0 and right 6, column 1 gets 3 and 3, and
        // column 2 gets 6 and 0. Each gap therefore totals 9.
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
