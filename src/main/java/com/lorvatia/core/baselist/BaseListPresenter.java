/*
 * Runs list requests. loadData records the request mode, subscribes to the given observable
 * through RxSchedulers and registers the subscription with the rx manager. Results go straight to
 * the view's onSuccess, and failures go to showNetError for the first page or to showToastError
 * otherwise.
 */
package com.lorvatia.core.baselist;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;

import rx.Observable;

/**
 * @desc About BasePresenter优化版
 */
public abstract class BaseListPresenter extends BasePresenter<BaseListView> {

    /**
     * Read by BaseListFragment. A newer loadData call overwrites it, so callbacks of an earlier
     * request are handled by the newest mode.
     */
    protected RequestMode mMode = RequestMode.HOME_PAGE; //默认加载状态

    public void loadData(Context context, Observable observable, int what, boolean isShowDgl, RequestMode requestMode) {
        if (observable == null) {
            throw new IllegalArgumentException("no Observable");
        }
        // Set before subscribing so the mode is already in place when the result or error arrives.
        mMode = requestMode;  //区分当前的请求类型
        getRxManager().add(observable.compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber(context, isShowDgl, what) {
            @Override
            protected void _onNext(Object data, int what) {
                BaseListPresenter.this.getView().onSuccess(what, data);
            }

            @Override
            protected void _onError(ErrData errData) {
                BaseListPresenter.this.onFail(errData);
            }
        }));
    }

    private void onFail(ErrData errData) {
        if (mMode == RequestMode.HOME_PAGE) {
            getView().showNetError(errData);  //首页加载失败
        } else {
            getView().showToastError(errData);  //刷新或加载更多失败
        }
    }
}
