/*
 * Switches the host's content among three tab fragments by hiding and showing them in one shared
 * container. onCreateView builds the buttons and binds each to a fragment class; setup must follow
 * it, since it reads those buttons and supplies the manager, container id and listener that every
 * selection uses. Each fragment is created on its first selection, tagged with its class name and
 * kept on its button, so later selections only show it.
 */
package com.privevel.kekebo.main.nav;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privevel.kekebo.R;
import com.privevel.kekebo.main.fragment.HeadlinesFragment;
import com.privevel.kekebo.main.fragment.MineFragment;
import com.privevel.kekebo.main.fragment.ProductFragment;

/**
 * Bottom navigation bar: each button shows its fragment in the host's container (the others are hidden,
 * so web pages keep their state); tapping the current button again is reported to the listener.
 */
public class NavFragment extends Fragment implements View.OnClickListener {
    private NavigationButton[] mButtons;
    private NavigationButton mCurrentNavButton;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnNavigationReselectListener mOnNavigationReselectListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav, container, false);
        // Array order fixes the default tab: setup selects index 0, the headlines button.
        mButtons = new NavigationButton[]{
                view.findViewById(R.id.nav_item_headlines),
                view.findViewById(R.id.nav_item_product),
                view.findViewById(R.id.nav_item_mine)};
        mButtons[0].init(HeadlinesFragment.class, null);
        Bundle args = new Bundle();
        // Only the product tab gets arguments, and the same Bundle object is used whenever that
        // fragment is created.
        args.putString("key", "1");
        mButtons[1].init(ProductFragment.class, args);
        mButtons[2].init(MineFragment.class, null);
        for (NavigationButton button : mButtons) {
            button.setOnClickListener(this);
        }
        return view;
    }

    public void setup(Context context, FragmentManager fragmentManager, int contentId, OnNavigationReselectListener listener) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mContainerId = contentId;
        mOnNavigationReselectListener = listener;
        // fragments restored by the manager after a recreate are taken over instead of added again
        for (NavigationButton button : mButtons) {
            button.setFragment(fragmentManager.findFragmentByTag(button.getFragmentTag()));
        }
        // mCurrentNavButton is still null here, so this first selection never fires the reselect
        // listener; a restored headlines fragment is shown, otherwise a new one is added.
        doSelect(mButtons[0]);
    }

    public NavigationButton getCurrentButton() {
        return mCurrentNavButton;
    }

    @Override
    public void onClick(View v) {
        doSelect((NavigationButton) v);
    }

    private void doSelect(NavigationButton newNavButton) {
        // A repeat tap changes no selection state and builds no transaction; it only notifies the
        // listener when one is set.
        if (newNavButton == mCurrentNavButton) {
            if (mOnNavigationReselectListener != null) {
                mOnNavigationReselectListener.onReselect(newNavButton);
            }
            return;
        }
        if (mCurrentNavButton != null) {
            mCurrentNavButton.setSelected(false);
        }
        newNavButton.setSelected(true);
        mCurrentNavButton = newNavButton;
        doTabChanged(newNavButton);
    }

    private void doTabChanged(NavigationButton newNavButton) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (NavigationButton button : mButtons) {
            // Buttons never selected have no fragment yet, so there is nothing of theirs to hide.
            if (button != newNavButton && button.getFragment() != null) {
                ft.hide(button.getFragment());
            }
        }
        Fragment fragment = newNavButton.getFragment();
        if (fragment == null) {
            // Created through the manager's FragmentFactory from the class name, with the button's
            // arguments attached before it is added.
            fragment = mFragmentManager.getFragmentFactory().instantiate(mContext.getClassLoader(), newNavButton.getClx().getName());
            fragment.setArguments(newNavButton.getArgs());
            // Tagging with the class name is what lets setup's findFragmentByTag find this
            // fragment again after the activity is recreated.
            ft.add(mContainerId, fragment, newNavButton.getFragmentTag());
            newNavButton.setFragment(fragment);
        } else {
            ft.show(fragment);
        }
        // commit is asynchronous, so the new fragment is not yet attached when doSelect returns.
        ft.commit();
    }

    public interface OnNavigationReselectListener {
        void onReselect(NavigationButton navigationButton);
    }
}
