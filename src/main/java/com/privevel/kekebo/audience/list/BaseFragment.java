package com.privevel.kekebo.audience.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privevel.kekebo.common.msg.TCChatMsgListAdapter;

/**
 * A page of the room pager. The page loads ({@link #lazyLoad()}) once it is the visible page and its view exists,
 * and stops ({@link #stopLoad()}) when it is no longer visible or its view goes away.
 */
public abstract class BaseFragment extends Fragment {

    protected TCChatMsgListAdapter mChatMsgListAdapter;
    private View mRootView;
    private boolean mLoaded;

    /** The page's layout. */
    protected abstract int setContentView();

    protected abstract void lazyLoad();

    protected void stopLoad() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(setContentView(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            load();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mRootView == null) {
            return;
        }
        if (isVisibleToUser) {
            load();
        } else {
            unload();
        }
    }

    @Override
    public void onDestroyView() {
        unload();
        super.onDestroyView();
        mRootView = null;
    }

    protected <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    private void load() {
        if (!mLoaded) {
            mLoaded = true;
            lazyLoad();
        }
    }

    private void unload() {
        if (mLoaded) {
            mLoaded = false;
            stopLoad();
        }
    }
}
