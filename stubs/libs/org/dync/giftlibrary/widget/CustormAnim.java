// Stand-in for giftlibrary (org.dync.giftlibrary.widget.CustormAnim): how a gift row comes in, bumps its count and
// goes out.
package org.dync.giftlibrary.widget;

import android.view.View;

public class CustormAnim {

    /** Slides the row in from the left. */
    public void in(View row) {
        row.setTranslationX(-row.getResources().getDisplayMetrics().widthPixels / 2f);
        row.setAlpha(1f);
        row.animate().translationX(0).setDuration(300).start();
    }

    /** Pops the count up for a combo. */
    public void combo(View count) {
        count.setScaleX(1.6f);
        count.setScaleY(1.6f);
        count.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    /** Fades the row out, then runs end. */
    public void out(View row, Runnable end) {
        row.animate().alpha(0f).translationY(-row.getHeight()).setDuration(300).withEndAction(end).start();
    }
}
