/*
 * Declares no behavior; implementers handle each step of a list screen: loading, delivering items,
 * finishing refresh or load-more, reaching the end, and empty or error states.
 */
package com.lorvatia.core.baselist;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;

import java.util.List;

/**
 * View side of a paged list: the results of first load, refresh and load-more.
 */
public interface BaseListView<K> extends BaseView {
    void onSuccess(int what, Object data);

    void showLoading();

    void refreshView();

    void showListData(List<K> list);

    void showRefreshFinish(List list);

    void loadMoreFinish(List list);

    void hasNoMoreData();

    void showEmptyView(String emptyTip);

    void showNetError(ErrData data);

    void showToastError(ErrData errData);
}
