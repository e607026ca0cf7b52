// Stand-in for the pre-AndroidX support library class that SmartRefreshLayout 2.x (published for Jetifier) names: maps it onto AndroidX.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
