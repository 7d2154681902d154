/*
 * Base presenter that holds a view and a context set by inject, plus its own RxManager.
 * requestData subscribes an Observable through RxTransformers.applySchedulers and a
 * ProgressSubscriber, adds the subscription to that RxManager, and routes the results to the
 * onSuccess and onFail hooks that subclasses override. onDestroy clears that RxManager, which
 * drops the subscriptions requestData added.
 */
package com.brivofen.core;

import android.content.Context;

import com.brivofen.core.global.CoreApp;
import com.brivofen.core.rx.ProgressSubscriber;
import com.lorvatia.core.rx.RxManager;
import com.brivofen.core.rx.RxTransformers;

import rx.Observable;

public abstract class BasePresenter2<T> {
    /**
     * Null until inject runs.
     */
    private T mView;
    private Context mContext;
    private RxManager mRxManage = new RxManager();
    private boolean mNeedCheckNet = false;
    /**
     * Overwritten by each requestData call; when requests overlap, a hook sees the mode of the
     * latest call, not of the request that answered.
     */
    protected LoadMode mMode = LoadMode.HOME_PAGE;


    public void inject(Context context, T v) {
        mContext = context;
        mView = v;
        // onStart runs right after the context and view are set, so overrides can use getView and
        // getContext.
        onStart();
    }

    public void onDestroy() {
        mRxManage.clear();
    }

    public void onStart() {
    }

    public Context getContext() {
        return mContext;
    }

    public RxManager getRxManage() {
        return mRxManage;
    }

    public T getView() {
        return mView;
    }

    protected void requestData(Observable oServer, int what, boolean showProgress, LoadMode mode, boolean skipNetStatusCheck) {
        // A null Observable is ignored silently, unlike the three-argument overload, which throws.
        if (oServer == null) {
            return;
        }
        mMode = mode;
        // When offline and not told to skip the check, it reports onFail(1001, null) and returns
        // before subscribing, so no ProgressSubscriber is created.
        if (!skipNetStatusCheck && !CoreApp.getInstance().hasNetwork()) {
            onFail(1001, null);
            return;
        }
        // Results reach onSuccess with the request's what code; errors reach onFail with code 0
        // and the message, so 0 and 1001 tell a request error apart from the offline case.
        mRxManage.add(oServer
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber(mContext, showProgress, what) {
                    @Override
                    protected void _onNext(Object t, int what) {
                        BasePresenter2.this.onSuccess(what, t);
                    }

                    @Override
                    protected void _onError(String msg) {
                        BasePresenter2.this.onFail(0, msg);
                    }
                }));
    }

    /**
     * Tab variant: it always sets HOME_PAGE, throws on a null Observable, and passes tabFlag on to
     * the ProgressSubscriber.
     */
    protected void requestData(Observable Service, int what, String tabFlag) {
        if (Service == null) {
            throw new IllegalArgumentException("no Observable");
        }
        mMode = LoadMode.HOME_PAGE;
        // mNeedCheckNet starts false, so by default this overload does no offline check.
        if (mNeedCheckNet && !CoreApp.getInstance().hasNetwork()) {
            onFail(1001, null);
            return;
        }
        // onFail(2002, null) fires before every subscription from this overload, so hooks receive
        // code 2002 first and then either onSuccess or onFail(0, msg).
        onFail(2002, null);
        mRxManage.add(Service
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber(mContext, tabFlag, true, what) {
                    @Override
                    protected void _onNext(Object t, int what) {
                        BasePresenter2.this.onSuccess(what, t);
                    }

                    @Override
                    protected void _onError(String msg) {
                        BasePresenter2.this.onFail(0, msg);
                    }
                }));
    }

    /**
     * Does nothing by default; subclasses override it to handle results keyed by what.
     */
    protected void onSuccess(int what, Object t) {

    }

    protected void onFail(int what, String errMsg) {

    }
}
