// Stand-in for RxLifecycle (com.dhh.rxlifecycle): ends an Observable when its Activity or Fragment is destroyed.
package com.dhh.rxlifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class RxLifecycle {
    private final Lifecycle lifecycle;

    private RxLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /** owner: an androidx Fragment or Activity; call on the main thread. */
    public static RxLifecycle with(LifecycleOwner owner) {
        return new RxLifecycle(owner.getLifecycle());
    }

    /** Completes the stream (and disposes its source) at ON_DESTROY. */
    public <T> ObservableTransformer<T, T> bindOnDestroy() {
        return upstream -> upstream.takeUntil(Observable.<Lifecycle.Event>create(e -> {
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) e.onNext(event);
            };
            lifecycle.addObserver(observer);
            e.setCancellable(() -> lifecycle.removeObserver(observer));
        }));
    }
}
