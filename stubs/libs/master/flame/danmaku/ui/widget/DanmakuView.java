// Stand-in for DanmakuFlameMaster (master.flame.danmaku.ui.widget.DanmakuView): draws each comment from its time on,
// moving from the right edge to the left in DURATION ms, on lines taken in turn.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * The clock starts when the view is built and drawing runs in onDraw, while the library starts its
 * timer on prepare and start and draws from a separate handler.
 */
public class DanmakuView extends View implements IDanmakuView {

    private static final long DURATION = 4000;

    private final List<BaseDanmaku> mItems = new ArrayList<>();
    private final List<Integer> mLines = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long mStart = SystemClock.uptimeMillis();
    private long mPausedAt = -1;
    private long mPausedTotal;
    private int mNextLine;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    @Override
    public long getCurrentTime() {
        long now = mPausedAt >= 0 ? mPausedAt : SystemClock.uptimeMillis();
        return now - mStart - mPausedTotal;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        synchronized (mItems) {
            mItems.add(item);
            mLines.add(-1);
        }
        postInvalidate();
    }

    @Override
    public void pause() {
        if (mPausedAt < 0) {
            mPausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void resume() {
        if (mPausedAt >= 0) {
            mPausedTotal += SystemClock.uptimeMillis() - mPausedAt;
            mPausedAt = -1;
            invalidate();
        }
    }

    @Override
    public void release() {
        synchronized (mItems) {
            mItems.clear();
            mLines.clear();
        }
        pause();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long t = getCurrentTime();
        int width = getWidth();
        synchronized (mItems) {
            for (int i = mItems.size() - 1; i >= 0; i--) {
                BaseDanmaku item = mItems.get(i);
                if (item.getTime() > t) {
                    continue;
                }
                mPaint.setTextSize(item.textSize);
                mPaint.setColor(item.textColor);
                String text = String.valueOf(item.text);
                float textWidth = mPaint.measureText(text);
                float x = width - (t - item.getTime()) * (width + textWidth) / DURATION;
                if (x + textWidth < 0) {
                    mItems.remove(i);
                    mLines.remove(i);
                    continue;
                }
                float lineHeight = item.textSize * 1.5f;
                if (mLines.get(i) < 0) {
                    int lines = Math.max(1, (int) (getHeight() / lineHeight));
                    // Lines are handed out strictly in turn with no check for overlap, unlike the
                    // library's layout, which places each comment to avoid others already on
                    // screen.
                    mLines.set(i, mNextLine++ % lines);
                }
                canvas.drawText(text, x, (mLines.get(i) + 1) * lineHeight, mPaint);
            }
            if (!mItems.isEmpty() && mPausedAt < 0) {
                postInvalidateOnAnimation();
            }
        }
    }
}
