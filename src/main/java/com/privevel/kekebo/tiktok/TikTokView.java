/*
 * Draws the per-page overlay above a playing video: a cover image, a play button and a seek bar,
 * and relays taps and seeks to the player. It implements the player library's control-component
 * interface, so the ControlWrapper arrives through attach and play-state and progress updates come
 * in as callbacks. Play-state changes hide or show the cover and button and swap the seek bar
 * between a 7-pixel style while playing and a 10-pixel style while paused or touched. mIsDragging
 * is shared by the seek-bar listener methods and setProgress so that timer updates do not move the
 * thumb during a drag.
 */
package com.privevel.kekebo.tiktok;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.privevel.kekebo.R;
import com.privevel.kekebo.SampleApplicationLike;

public class TikTokView extends FrameLayout implements IControlComponent, SeekBar.OnSeekBarChangeListener {

    private ImageView thumb;
    /**
     * Null until attach; the tap handlers' catch blocks absorb the resulting failure, so a tap
     * before then does nothing.
     */
    public ControlWrapper mControlWrapper;
    private ImageView mPlayBtn;

    private SeekBar mVideoProgress;
    /**
     * Touch-down coordinates, compared on release against the system touch slop to tell a tap from
     * a swipe.
     */
    private int mStartX, mStartY;
    private int mScaledTouchSlop;
    /**
     * True from the start to the end of a seek-bar drag; while set, setProgress leaves the bar
     * alone.
     */
    private boolean mIsDragging;

    /**
     * All three constructors repeat the same setup: inflate the controller layout, find the cover,
     * play button and seek bar, and make a tap toggle play.
     */
    public TikTokView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mVideoProgress = findViewById(R.id.tiktok_seek_bar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mControlWrapper.togglePlay();
                } catch (Exception e) {
                }
            }
        });
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mVideoProgress = findViewById(R.id.tiktok_seek_bar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mControlWrapper.togglePlay();
                } catch (Exception e) {
                }
            }
        });
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);

        mVideoProgress = findViewById(R.id.tiktok_seek_bar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mControlWrapper.togglePlay();
                } catch (Exception e) {
                }
            }
        });
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Consuming the down event is what makes this view receive the later up event.
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int endX = (int) event.getX();
                int endY = (int) event.getY();
                // Only movement under the slop on both axes counts as a tap; a longer drag is
                // neither clicked nor consumed.
                if (Math.abs(endX - mStartX) < mScaledTouchSlop && Math.abs(endY - mStartY) < mScaledTouchSlop) {
                    performClick();
                }
                break;
        }
        return false;
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // With no video prepared, the cover is shown in its place.
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE " + hashCode());
                thumb.setVisibility(VISIBLE);
                break;
            // Playing hides cover and button, starts the progress timer and switches to the thin
            // bar with the normal thumb.
            case VideoView.STATE_PLAYING:
                L.e("STATE_PLAYING " + hashCode());
                thumb.setVisibility(GONE);
                mPlayBtn.setVisibility(GONE);
                mControlWrapper.startProgress();

                LayerDrawable playing = setMySeekBarSmall();
                mVideoProgress.setProgressDrawable(playing);
                Drawable thumb1 = SampleApplicationLike.getInstance().getResources().getDrawable(R.drawable.dkplayer_seekbar_thumb);
                mVideoProgress.setThumb(thumb1);
                break;
            // Paused shows the play button and the thick bar with the alternate thumb.
            case VideoView.STATE_PAUSED:
                L.e("STATE_PAUSED " + hashCode());
                thumb.setVisibility(GONE);
                mPlayBtn.setVisibility(VISIBLE);
                LayerDrawable paused = setMySeekBarBig();

                mVideoProgress.setProgressDrawable(paused);
                Drawable thumb2 = SampleApplicationLike.getInstance().getResources().getDrawable(R.drawable.dkplayer_seekbar_thumb2);
                mVideoProgress.setThumb(thumb2);

                break;
            case VideoView.STATE_ERROR:
                L.e("STATE_ERROR " + hashCode());
                break;
            case VideoView.STATE_PREPARED:
                L.e("STATE_PREPARED " + hashCode());
                break;
            // At completion both progress levels reset to zero.
            case VideoView.STATE_PLAYBACK_COMPLETED:

                L.e("STATE_ERROR " + hashCode());
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        // Skipping while dragging stops the timer from snapping the thumb away from the user's
        // finger.
        if (mIsDragging) {
            return;
        }
        if (mVideoProgress != null) {
            // A zero or negative duration disables the bar, so it cannot be seeked before the
            // length is known.
            if (duration > 0) {
                mVideoProgress.setEnabled(true);
                // Position is scaled to the bar range in double math; for example position 15000
                // of duration 60000 on a max of 1000 gives 250.
                int pos = (int) (1.0 * position / duration * mVideoProgress.getMax());
                mVideoProgress.setProgress(pos);
            } else {
                mVideoProgress.setEnabled(false);
            }
            int percent = mControlWrapper.getBufferedPercentage();
            // Buffering at 95 percent or more fills the secondary bar; below that, percent times
            // 10 is used, so 40 percent gives 400, which spans the bar when its max is 1000.
            if (percent >= 95) {
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
            } else {
                mVideoProgress.setSecondaryProgress(percent * 10);
            }
        }
    }


    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes restyle the bar; calls from setProgress do not. Each change posts its
        // own revert to the thin style 2500 ms later, applied only if playback is running then.
        if (fromUser) {
            seekBar.setProgressDrawable(setMySeekBarBig());
            seekBar.setThumb(SampleApplicationLike.getInstance().getResources().getDrawable(R.drawable.dkplayer_seekbar_thumb2));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mControlWrapper.isPlaying()) {
                        return;
                    }
                    LayerDrawable playing = setMySeekBarSmall();
                    seekBar.setProgressDrawable(playing);
                    Drawable thumb1 = SampleApplicationLike.getInstance().getResources().getDrawable(R.drawable.dkplayer_seekbar_thumb);
                    seekBar.setThumb(thumb1);
                }
            }, 2500);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the progress timer and fade-out keeps updates and auto-hiding from interrupting
        // the drag.
        mIsDragging = true;
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Maps the bar back to player time: for example duration 60000 and progress 500 on a max
        // of 1000 seek to 30000.
        long newPosition = (mControlWrapper.getDuration() * seekBar.getProgress()) / mVideoProgress.getMax();
        mControlWrapper.seekTo((int) newPosition);
        // The flag clears only after the seek is issued, and progress updates resume after that.
        mIsDragging = false;
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();

    }

    /**
     * Builds the thin bar: a background, a buffered layer and a played layer, all in the same
     * color at 7 pixels. The two upper layers are ClipDrawables so the SeekBar can reveal them by
     * level, and the android ids tell the SeekBar which layer is which. A new drawable is built on
     * each call.
     */
    private LayerDrawable setMySeekBarSmall() {
        Drawable progressDrawable = null;
        Drawable backDrawable = null;
        Drawable secondaryDrawable = null;
        GradientDrawable slidBlock = new GradientDrawable();
        slidBlock.setShape(GradientDrawable.RECTANGLE);
        slidBlock.setColor(getResources().getColor(R.color.douyin1));// 内部颜色
        slidBlock.setSize(7, 7);
        slidBlock.setCornerRadius(12);
        backDrawable = slidBlock;
        // 第二进度条
        GradientDrawable progressBar = new GradientDrawable();
        progressBar.setShape(GradientDrawable.RECTANGLE);
        progressBar.setColor(getResources().getColor(R.color.douyin1));// 内部颜色
        progressBar.setSize(7, 7);
        progressBar.setCornerRadius(12);
        secondaryDrawable = new ClipDrawable(progressBar, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        // 进度条
        GradientDrawable progressGradientDrawable = new GradientDrawable();
        progressGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        progressGradientDrawable.setColor(getResources().getColor(R.color.douyin1));// 内部颜色
        progressGradientDrawable.setSize(7, 7);
        progressGradientDrawable.setCornerRadius(12);
        progressDrawable = new ClipDrawable(progressGradientDrawable,
                Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] progressAndSecondary = new Drawable[3];
        progressAndSecondary[0] = backDrawable;
        progressAndSecondary[1] = secondaryDrawable;
        progressAndSecondary[2] = progressDrawable;

        LayerDrawable layerDrawable = new LayerDrawable(progressAndSecondary);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        // setLayerHeight and setLayerGravity exist from API 23; on older systems each layer fills
        // the bar's bounds instead of a centered 7-pixel strip.
        if (Build.VERSION.SDK_INT > 22) {
            layerDrawable.setLayerHeight(0, 7);// 背景
            layerDrawable.setLayerHeight(1, 7);// 第二进度条
            layerDrawable.setLayerHeight(2, 7);
            layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);// 背景
            layerDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);// 第二进度条
            layerDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL);
        }

        return layerDrawable;
    }


    /**
     * Same three-layer bar as setMySeekBarSmall but 10 pixels high, used while paused or while the
     * user moves the bar.
     */
    private LayerDrawable setMySeekBarBig() {
        Drawable progressDrawable = null;
        Drawable backDrawable = null;
        Drawable secondaryDrawable = null;
        GradientDrawable slidBlock = new GradientDrawable();
        slidBlock.setShape(GradientDrawable.RECTANGLE);
        slidBlock.setColor(getResources().getColor(R.color.douyin1));// 内部颜色
        slidBlock.setSize(10, 10);
        slidBlock.setCornerRadius(12);
        backDrawable = slidBlock;
        // 第二进度条
        GradientDrawable progressBar = new GradientDrawable();
        progressBar.setShape(GradientDrawable.RECTANGLE);
        progressBar.setColor(getResources().getColor(R.color.douyin1));// 内部颜色
        progressBar.setSize(10, 10);
        progressBar.setCornerRadius(12);
        secondaryDrawable = new ClipDrawable(progressBar, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        // 进度条
        GradientDrawable progressGradientDrawable = new GradientDrawable();
        progressGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        progressGradientDrawable.setColor(getResources().getColor(R.color.douyin1));// 内部颜色
        progressGradientDrawable.setSize(10, 10);
        progressGradientDrawable.setCornerRadius(12);
        progressDrawable = new ClipDrawable(progressGradientDrawable,
                Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] progressAndSecondary = new Drawable[3];
        progressAndSecondary[0] = backDrawable;
        progressAndSecondary[1] = secondaryDrawable;
        progressAndSecondary[2] = progressDrawable;

        LayerDrawable layerDrawable = new LayerDrawable(progressAndSecondary);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        // As in the thin bar, layer heights and centering apply only from API 23.
        if (Build.VERSION.SDK_INT > 22) {
            layerDrawable.setLayerHeight(0, 10);// 背景
            layerDrawable.setLayerHeight(1, 10);// 第二进度条
            layerDrawable.setLayerHeight(2, 10);
            layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);// 背景
            layerDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);// 第二进度条
            layerDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL);
        }

        return layerDrawable;
    }
}
