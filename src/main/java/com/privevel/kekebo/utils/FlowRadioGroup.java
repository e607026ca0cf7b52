/*
 * Lays out radio children in wrapping rows, like words flowing onto new lines. onMeasure measures
 * the children, splits them into rows that fit the width spec, and sizes the group to the widest
 * row and the sum of the row heights. onLayout repeats the same wrapping against the actual width
 * and places each child. Both passes cast each child's params to MarginLayoutParams, which
 * RadioGroup's own params extend, and count margins in every width and height.
 */
package com.privevel.kekebo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {
    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //1.首先测量子控件，得到自定义View的大小。
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);// 自定义宽度
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);//自定义高度
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 测量所有子控件
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // lineWidth and lineHeight describe the row being filled, while lineMaxWidth and mHeight
        // hold the widest closed row and the summed height of closed rows.
        int tempWidth = 0, tempHeight = 0, lineWidth = 0, lineHeight = 0, lineMaxWidth = 0, mHeight = 0, mWidth = 0;

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
            tempWidth = layoutParams.leftMargin + view.getMeasuredWidth() + layoutParams.rightMargin;
            lineWidth += tempWidth;
            // A child that would push the row past the width spec starts a new row, and lineWidth
            // - tempWidth leaves that child out of the closed row's width. Example: with a spec of
            // 300, no padding and children 120 wide, the third child gives 360 > 300, so the row
            // closes at 240.
            if (lineWidth + getPaddingLeft() + getPaddingRight() > selfWidth) {
                //超出容器了，换行
                lineMaxWidth = Math.max(lineWidth - tempWidth, lineMaxWidth);//计算，得到目前子控件所有行的最大行宽（不包含最后一行）
                mHeight += lineHeight;//叠加一下目前子控件所有行的行高

                //新行的行宽和行高为当前控件的宽高。
                lineWidth = tempWidth;
                lineHeight = layoutParams.topMargin + view.getMeasuredHeight() + layoutParams.bottomMargin;
            } else {
                //1.更新行高。得到最高的控件，获取最大行高
                tempHeight = layoutParams.topMargin + view.getMeasuredHeight() + layoutParams.bottomMargin;
                lineHeight = Math.max(lineHeight, tempHeight);
            }

            // The last row is never closed inside the loop, so its height and width are added
            // here; with no children the loop does not run and only the padding is measured.
            if (i == count - 1) {
                //2.叠加最后一行的行高
                mHeight += lineHeight;
                //3.得到最后一行，然后和之前的lineMaxWidth比较，更新lineMaxWidth数值，目前lineMaxWidth代表子控件所有行最大值。
                lineMaxWidth = Math.max(lineWidth, lineMaxWidth);
            }
        }
        mWidth = lineMaxWidth + getPaddingLeft() + getPaddingRight();//mWidth获取到子控件总宽
        mHeight += getPaddingTop() + getPaddingBottom();//mHeight获取到子控件总高
        // Under AT_MOST or UNSPECIFIED the content size is used as it is.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? selfWidth : mWidth,//判断一下是否为固定宽
                heightMode == MeasureSpec.EXACTLY ? selfHeight : mHeight);
    }

    //2.在测量创建好后，这里再进行重新布局，把子View放置到自定义View中每个合适的位置。
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int selfWidth = r - l;//得到总共宽度，右边界-左边界
        int currentWidth = getPaddingLeft();//获取父窗口需要留出内边距
        int currentHeight = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
            //判断child的位置是否超出自己的宽度。超出了就执行换行操作，同时更新当前控件组xy值。
            if (currentWidth + layoutParams.leftMargin + view.getMeasuredWidth()
                    + layoutParams.rightMargin + getPaddingRight() > selfWidth) {//超出了父窗口，应该换行
                // Rows are recomputed from the real width r - l rather than taken from onMeasure.
                // Example: with a width of 300, padding of 10 on each side and 100-wide children,
                // the third child needs 210 + 100 + 10 = 320 > 300, so it moves to x 10 on the
                // next row.
                currentWidth = getPaddingLeft();
                currentHeight += lineHeight;
                lineHeight = getChildAt(i).getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            } else {
                lineHeight = Math.max(lineHeight, view.getMeasuredHeight() +
                        layoutParams.topMargin + layoutParams.bottomMargin);
            }

            int left = currentWidth + layoutParams.leftMargin;//当前父布局中的宽度叠加 新控件左距离。
            int top = currentHeight + layoutParams.topMargin;
            int right = left + view.getMeasuredWidth();//新控件右距离和底距离。
            int bottom = top + view.getMeasuredHeight();

            //布置了之后，然后更新currentWidth为下一个做好准备。currentWidth统一代表上一个控件的尾距离。
            currentWidth += layoutParams.leftMargin + view.getMeasuredWidth() + layoutParams.rightMargin;
           //布置定点中。
            view.layout(left, top, right, bottom);

        }
    }
}
