/*
 * Wraps a single RxJava interval subscription so callers can start, restart and stop a repeating
 * main-thread callback.
 */
package com.privevel.kekebo.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 周期定时器，回调在主线程执行；cancel 后可以再次 interval
 */
public class RxTimer {

    /**
     * The one live subscription; one instance runs at most one timer at a time.
     */
    private Disposable disposable;

    /**
     * 每隔 milliseconds 毫秒回调一次，number 为从 0 开始的次数
     */
    public void interval(long milliseconds, RxAction action) {
        // Stops any running timer first, so a second call replaces the timer instead of adding
        // one. The first tick comes after one full period.
        cancel();
        disposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action::action);
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface RxAction {
        void action(long number);
    }
}
