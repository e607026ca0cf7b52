// Stand-in for the pre-AndroidX support library class that SmartRefreshLayout 2.x (published for Jetifier) names: maps it onto AndroidX.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
