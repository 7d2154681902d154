/*
 * Adds two more names for RxTransformers.applySchedulers. Because it extends RxTransformers, every
 * static alias of the parent can also be called through this class.
 */
package com.brivofen.core.rx;

import rx.Observable;

/**
 * RxTransformers under the name some screens use, with two more aliases of applySchedulers.
 */
public class ObservableTransformers extends RxTransformers {

    public static <T> Observable.Transformer<T, T> defaultSchedulers() { return applySchedulers(); }

    public static <T> Observable.Transformer<T, T> ioMainSilent() { return applySchedulers(); }
}
