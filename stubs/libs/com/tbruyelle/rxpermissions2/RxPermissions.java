// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2): asks the system for missing permissions and emits whether all are granted now.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits once: true when every permission is granted. Without a result fragment the answer to a new request is not awaited. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            if (!allGranted(permissions)) ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            return allGranted(permissions);
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
