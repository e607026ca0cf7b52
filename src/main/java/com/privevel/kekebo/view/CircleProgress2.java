/*
 * Draws a full ring track and, over it, a clockwise arc from the top whose sweep is value percent
 * of 360 degrees. setValue clamps the value and redraws. setGradientColors stores the colors and
 * clears the shader. Whenever the shader is null and colors are set, onDraw builds a SweepGradient
 * for the current bounds. onSizeChanged also clears the shader, so the gradient centre follows the
 * new size.
 */
package com.privevel.kekebo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条，进度 0-100，进度弧用渐变色绘制
 */
public class CircleProgress2 extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * While this is null, the arc is drawn in the paint's solid red.
     */
    private int[] gradientColors;
    private long value;

    public CircleProgress2(Context context) {
        this(context, null);
    }

    public CircleProgress2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three density-independent pixels converted to pixels, e.g. 9 px at density 3.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#33FFFFFF"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.RED);
    }

    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        arcPaint.setShader(null);
        invalidate();
    }

    /**
     * 设置进度，超出 0-100 的值按边界处理
     */
    public void setValue(long value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke, because the stroke is centred on the path and would
        // otherwise be clipped at the view edges.
        float half = arcPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        if (gradientColors != null && arcPaint.getShader() == null) {
            SweepGradient shader = new SweepGradient(rect.centerX(), rect.centerY(), gradientColors, null);
            Matrix matrix = new Matrix();
            // 渐变从顶部开始，与进度弧起点一致
            matrix.setRotate(-90, rect.centerX(), rect.centerY());
            shader.setLocalMatrix(matrix);
            arcPaint.setShader(shader);
        }
        canvas.drawArc(rect, 0, 360, false, bgPaint);
        // The sweep is computed in float, e.g. value 25 gives 90 degrees starting at -90, the top
        // of the ring.
        canvas.drawArc(rect, -90, 360f * value / 100, false, arcPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arcPaint.setShader(null);
    }
}
