/*
 * Adds edge spacing to a RecyclerView of thumbnails: the first item gets mSpace on its left, and
 * when there are more than ten thumbnails the last one gets mSpace on its right; every other side
 * stays zero.
 */
package com.privevel.kekebo.uploadvideo.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VideoThumbSpacingItemDecoration extends RecyclerView.ItemDecoration {


    private int mSpace;
    private int mThumbnailsCount;

    public VideoThumbSpacingItemDecoration(int space,int thumbnailsCount) {
        this.mSpace = space;
        this.mThumbnailsCount = thumbnailsCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childAt = parent.getChildAdapterPosition(view);
        if (childAt==0){
            outRect.left = mSpace;
            outRect.right = 0;
        }else{
            // With 12 thumbnails and a space of 20, position 11 gets right = 20; with 10 or fewer
            // thumbnails no item gets right space at all.
            if (mThumbnailsCount > 10) {
                // 当缩略图数量超过 10时 最后一项右侧留出间距
                int i = mThumbnailsCount - 1;
                if (childAt == i) {
                    outRect.left =0;
                    outRect.right=mSpace;
                }else{
                    outRect.left =0;
                    outRect.right=0;
                }

            } else {
                // 缩略图数量不超过10 原始布局即可
                outRect.left = 0;
                outRect.right = 0;

            }
        }
    }


}
