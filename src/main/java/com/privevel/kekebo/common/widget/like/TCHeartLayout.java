/*
 * Animates one heart per like inside this layout. addFavor adds a heart at the bottom centre with
 * a random colour, then drives it with a 2.5-second animator. The animator moves it along a cubic
 * curve with random sideways controls, grows it quickly and fades it out. When the animation ends
 * the heart is removed again.
 */
package com.privevel.kekebo.common.widget.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privevel.kekebo.R;

import java.util.Random;

/**
 * Hearts for the likes: each one rises from the bottom centre on a random curve and fades out.
 */
public class TCHeartLayout extends RelativeLayout {

    /**
     * Opaque ARGB tints, one picked at random per heart.
     */
    private static final int[] COLORS = {0xFFFF4081, 0xFFFFC107, 0xFF00BCD4, 0xFF8BC34A, 0xFFE040FB};
    private static final long DURATION = 2500;

    private final Random mRandom = new Random();

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.live_heart);
        heart.setColorFilter(COLORS[mRandom.nextInt(COLORS.length)]);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);

        // The size is read when the like arrives; before the first layout both are 0 and the heart
        // does not move.
        final float w = getWidth();
        final float h = getHeight();
        // x1 and x2 fall in [-w/2, w/2). x3 falls in [-w/4, w/4), so the end point stays in the
        // middle half.
        final float x1 = mRandom.nextFloat() * w - w / 2;
        final float x2 = mRandom.nextFloat() * w - w / 2;
        final float x3 = mRandom.nextFloat() * w / 2 - w / 4;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float u = 1 - t;
            // cubic Bezier from the start (0, 0) up to (x3, -h)
            heart.setTranslationX(3 * u * u * t * x1 + 3 * u * t * t * x2 + t * t * t * x3);
            // The vertical controls sit at 0.33h and 0.66h. At t=0.5 this gives
            // 0.2475+0.12375+0.125, which is about 0.5h, so the rise is close to linear.
            heart.setTranslationY(-h * (3 * u * t * t * 0.66f + 3 * u * u * t * 0.33f + t * t * t));
            // The scale starts at 0.4 and reaches full size by t=0.2, that is 500 ms.
            float scale = Math.min(1f, 0.4f + t * 3);
            heart.setScaleX(scale);
            heart.setScaleY(scale);
            // Fades linearly from opaque to invisible over the whole flight.
            heart.setAlpha(u);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the finished heart keeps views from piling up when likes are frequent.
                removeView(heart);
            }
        });
        animator.start();
    }
}
