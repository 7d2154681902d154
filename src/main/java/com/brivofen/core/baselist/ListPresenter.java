/*
 * Runs one list page request: loadData turns on the loading state, subscribes to the given
 * observable through the shared schedulers transformer and keeps the subscription in the
 * presenter's Rx manager. On a response it reads rows with parseListData and picks one ListView
 * call by the row count and the refresh type; on failure it tells the view that load-more failed
 * or passes an error code.
 */
package com.brivofen.core.baselist;

import com.brivofen.core.RefreshType;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.utils.NetUtil;

import java.util.List;

import rx.Observable;

/**
 * Runs one page request of a list screen and hands the rows, read by parseListData, to its
 * ListView according to the kind of load.
 */
public abstract class ListPresenter extends BasePresenter<ListView> {

    /** Rows of a response; never null. */
    protected abstract List parseListData(int dataType, Object data);

    /** Kind of response parseListData reads. */
    public abstract int getDataType();

    /**
     * A null observable loads nothing. useCache and startPage are the screen's own: the page is
     * already in the observable.
     */
    public void loadData(Observable observable, boolean useCache, int startPage, RefreshType type, boolean showLoading) {
        if (observable == null) {
            return;
        }
        final RefreshType mode = type;
        // Loading turns on before subscribing and off again in both the response and error paths.
        getView().onLoading(true);
        getRxManager().add(observable.compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<Object>(getContext(), showLoading) {
                    @Override
                    protected void _onNext(Object data, int what) {
                        ListView view = getView();
                        // Rows are parsed first, then loading turns off and onDataLoaded gets the
                        // raw response before any rows are shown.
                        List list = parseListData(getDataType(), data);
                        view.onLoading(false);
                        view.onDataLoaded(getDataType(), data);
                        // An empty next page means the end, an empty first page or refresh means
                        // the empty view; non-empty rows are appended for LOAD_MORE and replace
                        // the list otherwise.
                        if (list.isEmpty()) {
                            if (mode == RefreshType.LOAD_MORE) {
                                view.onNoMoreData();
                            } else {
                                view.showEmptyView(null);
                            }
                        } else if (mode == RefreshType.LOAD_MORE) {
                            view.appendData(list);
                        } else {
                            view.setData(list);
                        }
                    }

                    @Override
                    protected void _onError(String msg) {
                        ListView view = getView();
                        view.onLoading(false);
                        if (mode == RefreshType.LOAD_MORE) {
                            view.onLoadMoreError();
                        } else {
                            // The code says why the load failed: 1001 when no network is available
                            // now, 0 otherwise.
                            view.onLoadError(NetUtil.isNetworkAvailable(getContext()) ? 0 : 1001);
                        }
                    }
                }));
    }
}
