/*
 * Draws a full background ring and a round-capped arc that starts at the top and sweeps clockwise
 * by progress percent. setProgress clamps the value and invalidates, so onDraw repaints with the
 * new sweep.
 */
package com.privevel.kekebo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形上传进度，进度 0-100
 */
public class CircularProgressView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four dp in pixels. Both paints share this width, so the arc exactly covers the track.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF4081"));
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, e.g. 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = progressPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(rect, 0, 360, false, bgPaint);
        // 360f keeps the fraction, e.g. progress 33 gives 118.8 degrees rather than 118.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, progressPaint);
    }
}
