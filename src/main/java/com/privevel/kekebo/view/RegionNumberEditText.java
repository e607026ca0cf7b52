/*
 * After each edit, afterTextChanged parses the trimmed text as a long. When the value falls
 * outside [min, max], it puts the nearer bound in the field and moves the cursor to its end.
 */
package com.privevel.kekebo.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 只允许输入 [min, max] 区间内整数的输入框：先 setRegion，再 setTextWatcher 开启限制
 */
public class RegionNumberEditText extends AppCompatEditText {

    /**
     * The default bounds span the whole int range, so before setRegion only values beyond int are
     * clamped.
     */
    private int max = Integer.MAX_VALUE;
    private int min = Integer.MIN_VALUE;

    public RegionNumberEditText(Context context) {
        super(context);
    }

    public RegionNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The parameter order is max first, then min.
     */
    public void setRegion(int max, int min) {
        this.max = max;
        this.min = min;
    }

    /**
     * 输入超出区间时改为最近的边界值，例如区间 [0, 100] 输入 150 变为 100
     */
    public void setTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Empty text, and a lone minus sign when negatives are allowed, are left alone so
                // the user can keep typing.
                if (text.isEmpty() || ("-".equals(text) && min < 0)) {
                    return;
                }
                long num;
                try {
                    num = Long.parseLong(text);
                } catch (NumberFormatException e) {
                    // Text that does not parse, e.g. a number past the long range, is pushed to
                    // the bound on the side of its sign.
                    num = text.startsWith("-") ? Long.MIN_VALUE : Long.MAX_VALUE;
                }
                if (num > max || num < min) {
                    String bound = String.valueOf(num > max ? max : min);
                    // setText runs this watcher again. When min is not above max, the bound parses
                    // within the range, so it stops after that pass.
                    setText(bound);
                    setSelection(bound.length());
                }
            }
        });
    }
}
