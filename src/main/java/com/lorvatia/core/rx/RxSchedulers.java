/*
 * Gives one reusable Transformer for compose(), so callers choose threads in one place instead of
 * repeating subscribeOn and observeOn.
 */
package com.lorvatia.core.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulers {

    /**
     * Subscribes on the io scheduler and delivers results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> normalSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
