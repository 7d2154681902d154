/*
 * Base list fragment that binds an XRecyclerView with pull-to-refresh and load-more to a
 * ListPresenter, and shows list, empty or error views as the presenter reports back through the
 * ListView callbacks. initView finds the views and installs an empty adapter; BaseFragment's lazy
 * load then calls initData, which requests the first page. onRefresh, onLoadMore and loadFirstPage
 * each ask the presenter for getObservable() with a different RefreshType. pageNum is the shared
 * state: onRefresh resets it to 0, onLoadMore raises it, onNoMoreData and onLoadMoreError lower it
 * again, and setData reads it to choose between a new adapter and replacing the items of the
 * current one.
 */
package com.brivofen.core.baselist;

import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.core.BaseFragment;
import com.brivofen.core.RefreshType;
import com.brivofen.core.Res;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 列表Fragment基类
 *
 * @param <T> PRESENTER泛型
 * @param <K> LIST_ITEM泛型
 */
public abstract class BaseListFragment<T extends ListPresenter, K> extends BaseFragment<T>
        implements ListView<K>, XRecyclerView.LoadingListener {

    /**
     * Filled by initView from rootView; showContent, onLoadError and showErrorMessage use these
     * without null checks, so initView must have run first.
     */
    XRecyclerView recyclerView;
    protected LinearLayout noDataLayout;
    LinearLayout errorLayout;
    TextView msgView;

    /**
     * Created empty in initView and replaced by setData on the first page; its list is the live
     * list that clearData, removeItem and the data setters change in place.
     */
    protected RecycleViewAdapter<K> adapter;

    /**
     * 是否使用缓存
     */
    protected boolean useCache;

    /**
     * 首页Loading提示框
     */
    protected boolean showLoading;

    /**
     * 当前页数
     */
    protected int pageNum = 0;

    /**
     * 起始页
     */
    protected int startPage = 0;

    protected String fragTag;

    /**
     * 使列表显示空数据的ICON
     *
     * @param iconResId  ICON的RES 如 R.mipmap.xxx
     * @param visibility 是否显示
     */
    public void showNoDataIcon(int iconResId, boolean visibility) {
        // Returns quietly while initView has not yet found the empty-data layout.
        if (noDataLayout == null) {
            return;
        }

        ImageView imageView = (ImageView)noDataLayout.findViewById(Res.Id.iv_no_data);
        if (visibility) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The icon is set even when hidden, so a later visibility change shows it without another
        // call.
        imageView.setImageResource(iconResId);
    }

    /**
     * 使列表显示空数据的提示
     *
     * @param hintText   提示的文字
     * @param visibility 是否显示
     */
    public void showNoDataText(String hintText, boolean visibility) {
        if (noDataLayout == null) {
            return;
        }

        TextView textView = (TextView)noDataLayout.findViewById(Res.Id.tv_no_data);
        if (visibility) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        textView.setText(hintText);
    }

    /**
     * 设置空数据的提示文字
     * @param noDataText 提示的文字
     */
    public void setNoDataText(String noDataText) {
        // Only fills the hidden TextView; showEmptyView writes its own text, so this value is
        // replaced once the empty view appears.
        showNoDataText(noDataText, false);
    }

    /**
     * 设置空数据的ICON图标
     * @param iconResId R.mipmap.xxx
     */
    public void setNoDataIcon(int iconResId) {
        ImageView imageView = (ImageView)noDataLayout.findViewById(Res.Id.iv_no_data);
        imageView.setImageResource(iconResId);
    }

    @Override
    protected void initView() {
        Logger.d("BaseListFragment", "fragTag:" + fragTag, null);

        recyclerView = (XRecyclerView)rootView.findViewById(Res.Id.recycleView);
        noDataLayout = (LinearLayout)rootView.findViewById(Res.Id.no_data_view);
        errorLayout = (LinearLayout)rootView.findViewById(Res.Id.ll_pager_error);
        msgView = (TextView)rootView.findViewById(Res.Id.tv_msg);

        // 刷新与加载更多的动画样式
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(Res.Drawable.ic_pulltorefresh_downgrey);
        recyclerView.setLoadingListener(this);
        // Shows the refresh indicator at once so the first load looks like a pull-to-refresh;
        // showContent or onLoadError ends it through refreshComplete.
        recyclerView.setRefreshing(true);

        initLayoutManager();

        // Starting with an empty list keeps adapter non-null before any data arrives; the first
        // setData with pageNum 0 still swaps in a new adapter.
        adapter = new RecycleViewAdapter<K>(getItemLayoutId(), new ArrayList<K>()) {
            @Override
            protected void convert(BaseViewHolder viewHolder, K item) {
                onBindItem(viewHolder, item);
            }

            @Override
            protected void convertWithPosition(BaseViewHolder viewHolder, K item, int position) {
                onBindItemWithPosition(viewHolder, item, position);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // getStartPage is read on every initData, so a subclass override applies before
        // onPrepareData and the first request.
        startPage = getStartPage();
        onPrepareData();

        loadFirstPage();
    }

    /**
     * 清空列表数据
     */
    public void clearData() {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 请用这个方法取代initData，在里面可以准备数据
     */
    public void onPrepareData() {

    }

    /**
     * 显示列表内容
     */
    public void showContent() {
        // new Handler() binds to the calling thread's Looper, so showContent must run on a thread
        // that has one; the indicator stops 500 ms later while the visibility changes below apply
        // at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.refreshComplete();
            }
        }, 500);
        // 显示列表,隐藏空视图
        if (noDataLayout.getVisibility() == View.VISIBLE) {
            noDataLayout.setVisibility(View.GONE);
        }

        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
        }

        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoMoreData() {
        recyclerView.setNoMore(true);
        // Reverts the raise made in onLoadMore; e.g. pageNum 2 becomes 3 on load more and returns
        // to 2 when no more data comes back.
        pageNum--;
    }

    @Override
    public void onLoadMoreError() {
        // 完成（停止）加载
        recyclerView.stopLoading();
        pageNum--;
    }

    /**
     * 刷新时调用
     */
    @Override
    public void onRefresh() {
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }
        // A pageNum of 0 makes the next setData build a fresh adapter instead of replacing items
        // in the old one.
        pageNum = 0;
        presenter.loadData(getObservable(), useCache, startPage, RefreshType.REFRESH, showLoading);
    }

    /**
     * 加载更多时调用
     */
    @Override
    public void onLoadMore() {
        pageNum = pageNum + 1;
        // pageNum is raised before the request so the resulting setData sees a non-zero page and
        // reuses the adapter; load more always passes false for the cache flag, while refresh and
        // the first page pass useCache.
        presenter.loadData(getObservable(), false, startPage, RefreshType.LOAD_MORE, showLoading);
    }

    void loadFirstPage() {
        errorLayout.setVisibility(View.GONE);
        // Hides any earlier error page first, since the retry click set in onLoadError also comes
        // here.
        presenter.loadData(getObservable(), useCache, startPage, RefreshType.HOME_PAGE, showLoading);
    }

    /**
     * 这个变量将作为adapter的初始化参数
     *
     * @return int layoutResId
     */
    protected abstract int getItemLayoutId();

    protected abstract Observable getObservable();

    protected abstract void onItemClick(View mView, int position);

    protected void onItemLongClick(View mView, int position) {
    }

    /**
     * 数据绑定
     */
    protected void onBindItem(BaseViewHolder viewHolder, K item) {

    }

    /**
     * ITEM绑定
     */
    protected void onBindItemWithPosition(BaseViewHolder viewHolder, K item, int position) {
    }

    protected int getStartPage() {
        return 0;
    }

    protected void initLayoutManager() {
        // Takes the context from the presenter, so the presenter must exist before initView or
        // setData calls this.
        recyclerView.setLayoutManager(new LinearLayoutManager(presenter.getContext()));
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected int getLayoutId() {
        return Res.Layout.common_listview;
    }

    @Override
    public void onDataLoaded(int count, Object data) {
    }

    @Override
    public void onLoading(boolean loading) {
    }

    @Override
    public void setData(List<K> list) {
        showContent();
        // First page or no adapter: a new adapter wraps the given list itself, the layout manager
        // is reset and the adapter installed. Later pages clear the current list and copy the new
        // one in, so shown items are replaced, not appended; appendData is the appending path.
        if (pageNum == 0 || adapter == null) {
            adapter = new RecycleViewAdapter<K>(getItemLayoutId(), list) {
                @Override
                protected void convert(BaseViewHolder viewHolder, K item) {
                    onBindItem(viewHolder, item);
                }

                @Override
                protected void convertWithPosition(BaseViewHolder viewHolder, K item, int position) {
                    onBindItemWithPosition(viewHolder, item, position);
                }
            };
            initLayoutManager();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.getData().clear();
            adapter.getData().addAll(list);
            adapter.notifyDataSetChanged();
        }

        // Listeners are set on every call because the branch above may have built a new adapter
        // that has none; the positions passed in already exclude header views.
        adapter.setOnItemClickListener((itemAdapter, view, position) -> {
            onItemClick(view, position);
        });

        adapter.setOnItemLongClickListener((itemAdapter, view, position) -> {
            onItemLongClick(view, position);
        });
    }

    /**
     * 追加数据
     */
    @Override
    public void appendData(List list) {
        // Ends the load-more footer and appends to the existing list, so adapter must already
        // exist here.
        recyclerView.loadMoreComplete();
        adapter.addData(list);
    }

    /**
     * 显示空提示
     */
    @Override
    public void showEmptyView(String message) {
        // With an adapter its list is swapped for a new empty one; without one, setData builds it
        // around an empty list. The text falls back to Res.Str.no_data when message is empty, and
        // the layout is made visible last because showContent, reached on both paths, hides it.
        if (adapter != null) {
            showContent();
            recyclerView.removeAllViews();
            adapter.setData(new ArrayList<K>());
            recyclerView.refreshComplete();
        } else {
            setData(new ArrayList<K>());
        }

        showNoDataText(StringUtils.isEmpty(message) ? getString(Res.Str.no_data) : message, true);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDataOrEmpty(List dataSource) {
        showContent();
        if (adapter == null) {
            setData(dataSource);
        } else {
            // Clearing and notifying first empties what is shown; a null or empty dataSource then
            // goes on to showEmptyView with the default text.
            if (adapter.getData() != null) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }

            adapter.setData(dataSource);
            if (dataSource == null || dataSource.size() <= 0) {
                showEmptyView(getString(Res.Str.no_data));
            }
        }
    }

    @Override
    public void onLoadError(int errorCode) {
        // Nothing shown yet: a full-page error layout replaces the list and a tap on it reruns
        // loadFirstPage. Items already shown: the list stays, code 1001 shows the no_network
        // message and stops the footer, 2002 hides the message, and other codes change nothing.
        if (adapter == null || (adapter != null && adapter.getItemCount() <= 0)) {
            setMessageVisible(false);
            recyclerView.refreshComplete();
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setOnClickListener(view -> loadFirstPage());
        } else {
            if (errorCode == 1001) {
                showErrorMessage(Res.Str.no_network);
                recyclerView.stopLoading();
            } else if (errorCode == 2002) {
                setMessageVisible(false);
            }
        }
    }

    @Override
    public void onLoadStatus(int status) {

    }

    /**
     * Exceptions are swallowed, so a position outside the list leaves the data as it was and no
     * error reaches the caller.
     */
    public void removeItem(int position) {
        try {
            if (adapter != null && !ListUtils.isEmpty(adapter.getData())) {
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 错误信息显示
     */
    public void showErrorMessage(int messageResId) {
        // A resource id of 0 hides the message view instead of looking up a string.
        if (messageResId != 0) {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(getString(messageResId));
        } else {
            msgView.setVisibility(View.GONE);
        }
    }

    public void setMessageVisible(boolean flag) {
        if (flag) {
            msgView.setVisibility(View.VISIBLE);
        } else {
            msgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears subscriptions as the view goes away; BaseFragment.onDestroy clears the same
        // RxManager again later.
        if (rxManager != null) {
            rxManager.clear();
        }

        super.onDestroyView();
    }
}
