/*
 * Builds styled text that colours only the part after a label.
 */
package com.privevel.kekebo.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class Utils {

    /**
     * 拼接 label + value，只给 value 部分上色，例如 ("签约状态 : ", "已签约", 绿色)
     */
    public static CharSequence getSpannable(String label, String value, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        builder.append(value);
        // The span covers exactly the appended value, from label.length() to the end.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge uncoloured.
        builder.setSpan(new ForegroundColorSpan(color), label.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
