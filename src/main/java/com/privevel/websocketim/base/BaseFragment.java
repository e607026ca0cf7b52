package com.privevel.websocketim.base;

import android.util.Log;

import androidx.fragment.app.Fragment;

/**
 * Base of the websocket chat fragments: logging under the subclass name.
 */
public class BaseFragment extends Fragment {

    protected void log(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    protected void logError(Throwable e) {
        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()), e);
    }
}
