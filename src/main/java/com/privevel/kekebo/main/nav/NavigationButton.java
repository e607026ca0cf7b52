package com.privevel.kekebo.main.nav;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

/**
 * One tab of the bottom bar: its icon and title come from the layout, the fragment it shows is set by NavFragment.
 */
public class NavigationButton extends AppCompatTextView {
    private Class<? extends Fragment> mClx;
    private Bundle mArgs;
    private Fragment mFragment;

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Class<? extends Fragment> clx, Bundle args) {
        mClx = clx;
        mArgs = args;
    }

    public Class<? extends Fragment> getClx() {
        return mClx;
    }

    public Bundle getArgs() {
        return mArgs;
    }

    public String getFragmentTag() {
        return mClx.getName();
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }
}
