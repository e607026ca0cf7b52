/*
 * Inflates the panel layout into itself and wires one radio group and three SeekBars. Each change
 * is passed to mProxy when one is set. The style choice is also kept in mParams, while bar moves
 * are only forwarded. Changes made before setProxy are not sent again later.
 */
package com.privevel.liteav.demo.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.privevel.kekebo.R;

/**
 * Panel for the beauty filter: a style choice and three level bars, passed on to the proxy as they change.
 */
public class BeautyPanel extends LinearLayout {

    /** What applies the panel's settings. */
    public interface BeautyKit {
        void setBeautyStyle(int style);

        void setBeautyLevel(int level);

        void setWhitenessLevel(int level);

        void setRuddyLevel(int level);
    }

    /**
     * Its level fields give the bars their starting positions, and its style field is updated on
     * each style change.
     */
    private final BeautyParams mParams = new BeautyParams();
    private BeautyKit mProxy;

    public BeautyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.beauty_panel, this, true);
        RadioGroup style = findViewById(R.id.beauty_panel_style);
        // check runs before the listener is attached, so the default selection is not sent to the
        // proxy.
        style.check(R.id.beauty_panel_smooth);
        style.setOnCheckedChangeListener((group, checkedId) -> {
            // Maps the checked button to 0 for the smooth id, 1 for the natural id and 2 for any
            // other id.
            mParams.mBeautyStyle = checkedId == R.id.beauty_panel_smooth ? 0 : checkedId == R.id.beauty_panel_natural ? 1 : 2;
            if (mProxy != null) {
                mProxy.setBeautyStyle(mParams.mBeautyStyle);
            }
        });
        bar(R.id.beauty_panel_beauty, mParams.mBeautyLevel);
        bar(R.id.beauty_panel_white, mParams.mWhiteLevel);
        bar(R.id.beauty_panel_ruddy, mParams.mRuddyLevel);
    }

    public void setProxy(BeautyKit proxy) {
        mProxy = proxy;
    }

    private void bar(final int id, int level) {
        SeekBar bar = findViewById(id);
        // A range of 0 to 9, so progress is passed on as the level unchanged.
        bar.setMax(9);
        // setProgress runs before the listener is set, so the starting level is not forwarded.
        bar.setProgress(level);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so moves made from code are forwarded too.
                if (mProxy == null) {
                    return;
                }
                // The captured id picks the setter. Any id other than the beauty and white bars
                // goes to setRuddyLevel.
                if (id == R.id.beauty_panel_beauty) {
                    mProxy.setBeautyLevel(progress);
                } else if (id == R.id.beauty_panel_white) {
                    mProxy.setWhitenessLevel(progress);
                } else {
                    mProxy.setRuddyLevel(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
