// Stand-in for the pre-AndroidX support library class that SmartRefreshLayout 2.x (published for Jetifier) names: maps it onto AndroidX.
package android.support.v4.view;

public interface ScrollingView extends androidx.core.view.ScrollingView {
}
