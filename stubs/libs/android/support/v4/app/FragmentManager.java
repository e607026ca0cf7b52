// Stand-in for the pre-AndroidX support library class that SmartRefreshLayout 2.x (published for Jetifier) names: maps it onto AndroidX.
package android.support.v4.app;

import java.util.List;

public abstract class FragmentManager {
    public abstract List<Fragment> getFragments();
}
