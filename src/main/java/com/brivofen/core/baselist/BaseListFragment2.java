/*
 * Drives a paged list screen. initView wires the list views and aliases the presenter; each load
 * (first page, pull to refresh, scroll to end) sets pageIndex, builds the request with
 * getObservable and hands it to loadData. The presenter answers through the ListView methods here,
 * which fill or append rows, show the empty or status view, and step pageIndex back when a next
 * page is empty or fails. The adapter is made on the first result and then keeps the row list.
 */
package com.brivofen.core.baselist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivofen.core.BaseFragment;
import com.brivofen.core.RefreshType;
import com.brivofen.core.Res;
import com.brivofen.core.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * List fragment whose rows come from the presenter T page by page: pageIndex counts from 0,
 * getObservable builds the request of the current page and the presenter's parseListData reads
 * its rows. The first page loads when the fragment is first shown, again on each showing while
 * forceRequest is set.
 *
 * @param <T> presenter, also reachable as fetcher, dataFetcher and dataSource
 * @param <K> row type
 */
public abstract class BaseListFragment2<T extends BaseListPresenter2, K> extends BaseFragment<T>
        implements ListView<K>, XRecyclerView.LoadingListener {

    protected Activity activity;
    /**
     * fetcher, dataFetcher and dataSource all hold the presenter, assigned in initView.
     */
    protected T fetcher;
    protected T dataFetcher;
    protected T dataSource;
    /**
     * Null until the first result; showListData and showEmptyView both create it, and clearData,
     * removeItem and countChanged check for null.
     */
    public ItemAdapter adapter;
    /** Holder of the empty image and text. */
    protected View emptyContainer;
    /**
     * Page getObservable should ask for. Example: after pages 0 and 1 it is 1; load more sets 2;
     * if page 2 is empty or fails it returns to 1, so the next scroll asks for 2 again.
     */
    protected int pageIndex;
    /** Passed with each first-page load. */
    protected boolean useCache = true;
    /** Reload each time the fragment is shown instead of keeping the loaded rows. */
    protected boolean forceRequest;
    private XRecyclerView recyclerView;
    private TextView statusView;
    private boolean showEmptyText = true;
    /**
     * Null until setEmptyText; when set and non-empty it replaces the no_data string as the
     * default empty text.
     */
    private String emptyText;

    /**
     * Row layout inflated for every new view holder.
     */
    protected abstract int getItemLayout();

    /**
     * Called on every load after pageIndex is updated; returning null makes the presenter load
     * nothing.
     */
    protected abstract Observable getObservable();

    /**
     * Position is the one the row had when it was last bound.
     */
    protected abstract void onItemClick(View view, int position);

    protected void onItemLongClick(View view, int position) {
    }

    /** Row binding; subclasses override one of convertItemAt, bindItem or convert. */
    protected void convertItemAt(BaseViewHolder2 holder, K item, int position) {
    }

    /**
     * All three hooks run on every bind, in the order convertItemAt, bindItem, convert.
     */
    protected void bindItem(BaseViewHolder2 holder, K item, int position) {
    }

    protected void convert(BaseViewHolder2 holder, K item, int position) {
    }

    /** Every response, before its rows are shown. */
    public void onDataReceived(int dataType, Object data) {
    }

    /** Row count after each load. */
    public void onDataCountChanged(int count) {
    }

    public void onCategoryCountChanged(int count) {
    }

    /**
     * True when a request starts, false when its response or error arrives.
     */
    public void onLoadingStateChanged(boolean loading) {
    }

    /** Vertical list by default. */
    protected void setRecyclerViewStyle() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected int getLayoutId() {
        // This layout must hold every view id in Res.Id that the methods here look up.
        return Res.Layout.common_listview;
    }

    @Override
    protected void initView() {
        activity = getActivity();
        fetcher = dataFetcher = dataSource = presenter;
        recyclerView = rootView.findViewById(Res.Id.recycleView);
        emptyContainer = rootView.findViewById(Res.Id.no_data_view);
        statusView = rootView.findViewById(Res.Id.tv_msg);
        recyclerView.setLoadingListener(this);
    }

    @Override
    protected void initData() {
        lazyLoad();
    }

    /** A list added without a pager keeps the default visible hint, so it loads once created. */
    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        // Taken before super.onActivityCreated runs, so the base class already sees the fragment's
        // current hint.
        isVisibleToUser = getUserVisibleHint();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && forceRequest) {
            // Cleared only when the page becomes visible and before super runs, so the base class
            // treats it as not loaded; hiding the page keeps the flag.
            isDataLoaded = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /** Loads the first page. */
    protected void lazyLoad() {
        pageIndex = 0;
        // The first page may come from cache; startPage is always 0 and no loading dialog is
        // shown.
        presenter.loadData(getObservable(), useCache, 0, RefreshType.HOME_PAGE, false);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        // Hides an earlier error line; a refresh never reads from cache.
        setStatusVisible(false);
        presenter.loadData(getObservable(), false, 0, RefreshType.REFRESH, false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before getObservable, so the request is for the next page.
        pageIndex++;
        presenter.loadData(getObservable(), false, 0, RefreshType.LOAD_MORE, false);
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Shows the rows in place of the current ones; the adapter is made on first use. */
    public void showListData(List<K> list) {
        refreshView();
        if (adapter == null) {
            // The list is stored, not copied, and later appendData and removeItem change it in
            // place, so it must be mutable.
            adapter = new ItemAdapter(list);
            setRecyclerViewStyle();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }
    }

    /** Hides the empty and status views and shows the list. */
    public void refreshView() {
        emptyContainer.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void clearData() {
        if (adapter != null) {
            adapter.setNewData(new ArrayList<>());
        }
    }

    /** Out-of-range positions are ignored. */
    public void removeItem(int position) {
        // A full data-set change rebinds every row, so the positions held by click listeners move
        // with the removal. Example: removing row 1 of 3 makes the old row 2 the new row 1.
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            adapter.getData().remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setData(List<K> list) {
        recyclerView.refreshComplete();
        showListData(list);
        countChanged();
    }

    @Override
    public void appendData(List list) {
        recyclerView.loadMoreComplete();
        adapter.getData().addAll(list);
        adapter.notifyDataSetChanged();
        countChanged();
    }

    @Override
    public void setDataOrEmpty(List list) {
        // Null or empty goes to showEmptyView with the default text.
        if (list == null || list.isEmpty()) {
            showEmptyView(null);
        } else {
            setData(list);
        }
    }

    /** Clears the rows and shows the empty view with the message, or the default text. */
    @Override
    public void showEmptyView(String message) {
        if (adapter != null) {
            refreshView();
            // Also drops the child views still attached, then swaps in an empty list.
            recyclerView.removeAllViews();
            adapter.setNewData(new ArrayList<>());
            recyclerView.refreshComplete();
        } else {
            // Without an adapter yet, one is made around an empty list, so later appends have a
            // list to grow.
            showListData(new ArrayList<>());
        }
        // Text choice: a non-empty message wins, else a non-empty emptyText, else the no_data
        // string; showEmptyText only controls whether it is visible.
        setEmptyTextWithVisibility(message == null || message.isEmpty()
                ? (emptyText == null || emptyText.isEmpty() ? getString(Res.Str.no_data) : emptyText) : message, showEmptyText);
        emptyContainer.setVisibility(View.VISIBLE);
        countChanged();
    }

    @Override
    public void onNoMoreData() {
        // Marks the list as having no more pages and steps pageIndex back to the last page that
        // had rows.
        recyclerView.setNoMore(true);
        pageIndex--;
    }

    @Override
    public void onLoadMoreError() {
        recyclerView.stopLoading();
        // Steps back so the next scroll asks for the failed page again.
        pageIndex--;
    }

    @Override
    public void onLoadError(int errorCode) {
        recyclerView.refreshComplete();
        // 1001 shows no_network, any other code load_failed; rows already shown stay in place.
        setStatusText(errorCode == 1001 ? Res.Str.no_network : Res.Str.load_failed);
    }

    @Override
    public void onLoadStatus(int status) {
    }

    @Override
    public void onDataLoaded(int dataType, Object data) {
        onDataReceived(dataType, data);
    }

    @Override
    public void onLoading(boolean loading) {
        onLoadingStateChanged(loading);
    }

    public void setEmptyImage(int resId, boolean visible) {
        ImageView iv = emptyContainer.findViewById(Res.Id.iv_no_data);
        iv.setImageResource(resId);
        iv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCustomEmptyView(int resId) {
        ((ImageView) emptyContainer.findViewById(Res.Id.iv_no_data)).setImageResource(resId);
    }

    public void setEmptyTextWithVisibility(String text, boolean visible) {
        TextView tv = emptyContainer.findViewById(Res.Id.tv_no_data);
        tv.setText(text);
        tv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Text of the empty view, kept hidden until the list turns out empty. */
    public void setEmptyText(String text) {
        emptyText = text;
        setEmptyTextWithVisibility(text, false);
    }

    /** Whether an empty list shows its text, not only the image. */
    public void setShowEmptyText(boolean show) {
        showEmptyText = show;
    }

    /**
     * The text stays visible until refreshView, onRefresh or setStatusVisible(false) hides it.
     */
    public void setStatusText(int resId) {
        statusView.setText(resId);
        statusView.setVisibility(View.VISIBLE);
    }

    public void setStatusVisible(boolean visible) {
        statusView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void countChanged() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        onDataCountChanged(count);
        onCategoryCountChanged(count);
    }

    /** Rows of the list; a tap on a row goes to onItemClick, a long press to onItemLongClick. */
    public class ItemAdapter extends RecyclerView.Adapter<BaseViewHolder2> {
        private List<K> data;

        ItemAdapter(List<K> data) {
            this.data = data;
        }

        public List<K> getData() {
            return data;
        }

        public K getItem(int position) {
            return data.get(position);
        }

        public void setNewData(List<K> list) {
            data = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @NonNull
        @Override
        public BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseViewHolder2(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position) {
            K item = data.get(position);
            // Listeners are set again on every bind, carrying that bind's position.
            holder.rootView.setOnClickListener(v -> onItemClick(v, position));
            holder.rootView.setOnLongClickListener(v -> {
                onItemLongClick(v, position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            convertItemAt(holder, item, position);
            bindItem(holder, item, position);
            convert(holder, item, position);
        }
    }
}
