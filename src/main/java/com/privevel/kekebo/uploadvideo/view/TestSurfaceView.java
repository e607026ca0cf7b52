/*
 * Mirrors its own surface: it registers as its holder's callback and, when the surface is created,
 * locks the canvas, flips it horizontally and posts it, ignoring later changes and destruction.
 */
package com.privevel.kekebo.uploadvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class TestSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

    SurfaceHolder surfaceHolder = getHolder();


    public TestSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Canvas canvas = surfaceHolder.lockCanvas();
        // Scaling x by -1 around the centre swaps left and right: on a 200-pixel-wide view, x 0
        // maps to 200.
        canvas.scale(-1, 1, getWidth()/2 ,getHeight()/2);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}
