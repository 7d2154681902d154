/*
 * Callbacks ListPresenter makes on its screen: loading state, raw response, then rows, empty view,
 * end of list or error.
 */
package com.brivofen.core.baselist;

import java.util.List;

/**
 * What a list screen shows for the results ListPresenter delivers.
 *
 * @param <K> row type
 */
public interface ListView<K> {

    /** First page or refresh. */
    void setData(List<K> list);

    /** Next page. */
    void appendData(List list);

    void setDataOrEmpty(List list);

    /** No rows on the first page or refresh; a null message means the default text. */
    void showEmptyView(String message);

    /** An empty next page. */
    void onNoMoreData();

    /**
     * An error on a next page.
     */
    void onLoadMoreError();

    /** First page or refresh failed; 1001 means no network. */
    void onLoadError(int errorCode);

    void onLoadStatus(int status);

    /** Every response, before its rows are shown. */
    void onDataLoaded(int dataType, Object data);

    /**
     * True when a request starts, false once it answers.
     */
    void onLoading(boolean loading);
}
