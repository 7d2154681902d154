/*
 * Each method returns a transformer for Observable.compose. subscribeOn(io) runs the source's
 * subscription work on the io scheduler, and observeOn(mainThread) delivers onNext, onError and
 * onCompleted on the Android main thread. Every alias calls applySchedulers, so a change there
 * changes them all.
 */
package com.brivofen.core.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Scheduler transformers: work runs on the io scheduler and results arrive on the main thread.
 * The names differ by caller only; all of them do the same.
 */
public class RxTransformers {

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // A new lambda is built on each call; T is inferred where compose is called.
        return o -> o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> defaultTransformer() { return applySchedulers(); }

    public static <T> Observable.Transformer<T, T> ioMain() { return applySchedulers(); }

    public static <T> Observable.Transformer<T, T> ioMainSafe() { return applySchedulers(); }

    public static <T> Observable.Transformer<T, T> ioToMain() { return applySchedulers(); }

    public static <T> Observable.Transformer<T, T> applyDbSchedulers() { return applySchedulers(); }

    public static <T> Observable.Transformer<T, T> applyIoSchedulers() { return applySchedulers(); }

    public static <T> Observable.Transformer<T, T> applyApiSchedulers() { return applySchedulers(); }

    public static <T> Observable.Transformer<T, T> applyAsyncSchedulers() { return applySchedulers(); }

    public static <T> Observable.Transformer<T, T> normalSchedulers() { return applySchedulers(); }

    public static <T> Observable.Transformer<T, T> progressTransformer() { return applySchedulers(); }
}
