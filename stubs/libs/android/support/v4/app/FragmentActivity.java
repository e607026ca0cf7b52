// Stand-in for the pre-AndroidX support library class that SmartRefreshLayout 2.x (published for Jetifier) names: maps it onto AndroidX.
package android.support.v4.app;

/** Only tested with instanceof by the library; AndroidX activities are not instances of it. */
public abstract class FragmentActivity extends android.app.Activity {
    public abstract FragmentManager getSupportFragmentManager();
}
