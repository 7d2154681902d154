/*
 * Drives a paged list screen: on view setup it shows a progress wheel and asks the presenter for
 * the first page, and the presenter calls back onSuccess, showNetError or showToastError.
 * onSuccess hands the raw result to the subclass's parseData and then to showList, which routes by
 * the presenter's current mode to first display, append, replace or the empty view. The adapter
 * and the pull-to-refresh/load-more listener are created together on the first list display, so
 * refresh and load-more can only start after that. PAGE, mPageBeforeRefresh and mWhat are shared
 * between the request methods and the callbacks that read or undo them.
 */
package com.lorvatia.core.baselist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvatia.core.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseFragment;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.widget.ProgressWheel;
import com.brivofen.core.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * @desc About BaseFragment优化版, 增加了RecycleView数据及各种管理
 */
public abstract class BaseListFragment<T extends BaseListPresenter, K> extends BaseFragment<T> implements BaseListView<K>, XRecyclerView.LoadingListener {

    /**
     * Page counter starting at 0. Refresh resets it to 0, load-more raises it first, a failed refresh
     * restores it, and a failed or empty load-more lowers it again, so it always names the last page
     * that returned data.
     */
    protected int PAGE = 0;  //默认从第0页开始
    private int mPageBeforeRefresh = 0;  //刷新前的页码
    public RecycleViewAdapter<K> mAdapter;  //数据适配器
    protected boolean isShowDialog;  //是否显示加载dialog
    XRecyclerView mRecyclerView;
    TextView mPagerErrorView;
    protected ProgressWheel mProgressView;
    LinearLayout mNoDataView;
    protected int mWhat = 0; //当有多个请求在同一界面时 用来区分

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recycler_view);
        mNoDataView = (LinearLayout) rootView.findViewById(R.id.no_data_view);
        mPagerErrorView = (TextView) rootView.findViewById(R.id.pager_error_view);
        mProgressView = (ProgressWheel) rootView.findViewById(R.id.progress_view);
        // The first request starts here, so every view field above has to be bound first:
        // loadHomePageData writes to mProgressView and mPagerErrorView.
        load();
    }

    /**
     * Returns 0 unless overridden. Override it to tag this screen's requests so parseData can tell
     * them apart; the value is read once in load() and reused by refresh, load-more and retry.
     */
    protected int getRequestWhat() {
        return 0;
    }

    /**
     * 加载数据 每个fragment又不一样 在此统一调用
     */
    protected void load() {
        mWhat = getRequestWhat();
        showLoading();
        loadHomePageData();
    }

    /**
     * 没有更多数据
     */
    @Override
    public void hasNoMoreData() {
        mRecyclerView.setNoMore(true);
        // Undoes the increment from onLoadMore. For example, PAGE goes from 2 to 3 for the
        // request, an empty answer brings it back to 2, and the next load-more asks for 3 again.
        PAGE--;
    }

    protected void setRecyclerViewStyle() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));  //默认RecyclerView的样式是竖直的
    }

    /**
     * 初始化首页数据
     */
    void loadHomePageData() {
        // Also used by the retry click, so it shows progress and hides the error text itself
        // rather than relying on load().
        mProgressView.setVisibility(View.VISIBLE);  //显示进度
        mPagerErrorView.setVisibility(View.GONE);   //隐藏错误布局
        // Only the first-page request honours isShowDialog; refresh and load-more always pass
        // false.
        mPresenter.loadData(getActivity(), getObservable(), mWhat, isShowDialog, RequestMode.HOME_PAGE);
    }

    public XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * ----------------------------------↓↓↓基类封装的抽象方法↓↓↓-------------------------------------------
     */

    /**
     * 获取要显示的数据 ** 单一界面单一请求 ** 多个请求请重新 parseData()
     */
    protected abstract Observable getObservable();

    /**
     * 用于多请求的数据分发
     */
    protected abstract List parseData(int what, Object data);

    /**
     * 设置每个item数据 item形状相同
     */
    protected void setItemData(BaseViewHolder holder, K data){}

    /**
     * 设置每个item数据 item形状不相同
     */
    protected abstract void setItemData(BaseViewHolder holder, K itemValue, int position);

    /**
     * 加载得到数据 返回每个item对应的layout
     */
    protected abstract int getItemLayout();

    /**
     * Item点击 只有一个ItemChildClick
     */
    protected void onItemClick(View view, int position) {
    }

    /**
     * Item长按 只有一个ItemChildClick
     */
    protected void onItemLongClick(View view, int position) {
    }

    /**
     * ----------------------------------↑↑↑基类封装的抽象方法↑↑↑-------------------------------------------
     */


    /**
     * ----------------------------------↓↓↓基类封装的便利方法↓↓↓-------------------------------------------
     */

    /**
     * 自定义没有数据时的 文字
     *
     * @param text 文字
     */
    public void setCustomEmptyText(String text) {
        ((TextView) mNoDataView.findViewById(R.id.empty_text)).setText(text);
    }

    /**
     * 自定义没有数据时的 图片
     *
     * @param resId 图片
     */
    public void setCustomEmptyView(int resId) {
        ((ImageView) mNoDataView.findViewById(R.id.empty_image)).setImageResource(resId);
    }


    /**
     * ----------------------------------↑↑↑基类封装的便利方法↑↑↑-------------------------------------------
     */


    /**
     * ----------------------------------↓↓↓XRecyclerView的加载管理↓↓↓-------------------------------------------
     */

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Saved so a failed refresh can put the page back. For example, PAGE 3 is saved, set to 0
        // for the request, and restored to 3 by showToastError.
        mPageBeforeRefresh = PAGE;
        PAGE = 0;
        mPresenter.loadData(getActivity(), getObservable(), mWhat, false, RequestMode.REFRESH); //刷新不显示dialog
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Raised before getObservable() is called, so an observable that reads PAGE requests the
        // next page; a failure or an empty result lowers it again.
        PAGE++;
        mPresenter.loadData(getActivity(), getObservable(), mWhat, false, RequestMode.LOAD_MORE);  //加载更多 不显示dialog
    }

    /**
     * ----------------------------------↑↑↑XRecyclerView的加载管理↑↑↑-------------------------------------------
     */


    /**
     * ----------------------------------↓↓↓上层调用逻辑↓↓↓-------------------------------------------
     */
    @Override
    public void onSuccess(int what, Object data) {
        // parseData turns the raw response for this request id into a list; showList then chooses
        // what to do from the presenter's mode.
        showList(parseData(what, data));
    }

    /**
     * 用于刷新后 更新UI（确保显示列表）
     *
     * @param list 刷新后的列表数据
     */
    @Override
    public void showRefreshFinish(List list) {
        refreshView();
        mRecyclerView.refreshComplete();
        // The adapter is still missing if no list has been shown yet; showListData then builds it
        // together with the recycler setup.
        if (mAdapter == null) {
            showListData(list);
        } else {
            mAdapter.setNewData(list);
        }
    }

    /**
     * 加载完成
     */
    @Override
    public void loadMoreFinish(List list) {
        mRecyclerView.loadMoreComplete();
        // mAdapter is set here because the loading listener that triggers load-more is registered
        // only when showListData creates the adapter.
        mAdapter.addDataAndNotify(list);
    }

    /**
     * 刷新或加载更多出错
     *
     * @param errData 异常信息
     */
    @Override
    public void showToastError(ErrData errData) {
        mRecyclerView.reset();
        // Rolls back the PAGE change from onRefresh or onLoadMore.
        if (mPresenter.mMode == RequestMode.REFRESH) {
            PAGE = mPageBeforeRefresh;
        } else {
            PAGE--;
        }
        ToastUtil.getInstance().showToast(getActivity(), R.string.load_failed);
    }

    /**
     * 加载数据出错时调用
     *
     * @param data 异常信息
     */
    @Override
    public void showNetError(ErrData data) {
        // Reached only for a failed first-page request (see BaseListPresenter.onFail). Clicking
        // the text retries with the same mWhat and dialog setting and leaves PAGE unchanged.
        mPagerErrorView.setVisibility(View.VISIBLE);  //显示错误信息
        mPagerErrorView.setText(getText(R.string.net_error_retry));  //设置点击重新获取数据
        mPagerErrorView.setOnClickListener(this::onErrorRetry);  //点击按钮重新刷新数据
    }

    /**
     * 没有数据时的调用
     *
     * @param emptyTip 要显现的提示信息
     */
    @Override
    public void showEmptyView(String emptyTip) {
        // With no adapter yet, showListData builds one around an empty list, which also registers
        // the refresh listener so the user can pull to retry.
        if (mAdapter != null) {  //没有数据时 要清除之前的所有数据
            refreshView();
            mRecyclerView.removeAllViews();  //先移除之前所有的View
            mAdapter.setNewData(new ArrayList<>());
            mRecyclerView.refreshComplete();
        } else {
            showListData(new ArrayList<>());
        }
        // Made visible last because refreshView, called in both branches above, hides mNoDataView.
        mNoDataView.setVisibility(View.VISIBLE);  //显示没有数据的界面 TODO 可更改提示示例（暂时只显示默认）
    }

    /**
     * 显示列表数据
     *
     * @param list 列表数据
     */
    public void showList(List list) {
        // A null or empty list counts as no data: during load-more it only marks the end of the
        // list, and in any other mode it replaces the list with the empty view.
        if (list != null && list.size() > 0) {
            if (mPresenter.mMode == RequestMode.HOME_PAGE) {  //如果是第一次拉取数据
                showListData(list);
            } else if (mPresenter.mMode == RequestMode.LOAD_MORE) {  //如果是加载更多
                loadMoreFinish(list);
            } else if (mPresenter.mMode == RequestMode.REFRESH) {  //如果是下拉刷新
                showRefreshFinish(list);
            }
        } else {
            if (mPresenter.mMode == RequestMode.LOAD_MORE) {
                hasNoMoreData();
            } else {
                showEmptyView(null);
            }
        }
    }

    /**
     * 初始化条目数据
     */
    @Override
    public void showListData(List<K> list) {
        refreshView();
        if (mAdapter == null) {
            // Both convert overloads forward to the fragment's setItemData, so a subclass fills
            // items through whichever of the two hooks it overrides.
            mAdapter = new RecycleViewAdapter<K>(getItemLayout(), list) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, K item) {
                    BaseListFragment.this.setItemData(baseViewHolder, item);
                }

                @Override
                protected void convert(BaseViewHolder baseViewHolder, K item, int position) {
                    BaseListFragment.this.setItemData(baseViewHolder, item, position);
                }
            };
            // The layout manager, progress styles, arrow and loading listener are set only once,
            // when the adapter is first created.
            setRecyclerViewStyle();  //设置样式
            mRecyclerView.setRefreshProgressStyle(22);
            mRecyclerView.setLoadingMoreProgressStyle(7);
            mRecyclerView.setArrowImageView(R.drawable.refresh_arrow);
            mRecyclerView.setLoadingListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Later calls reuse the adapter and replace the contents of its data list in place.
            mAdapter.getData().clear();
            mAdapter.getData().addAll(list);
            mAdapter.notifyDataSetChanged();
        }
        // Listeners are set again on every call, each replacing the previous one; clicks reach
        // onItemClick and onItemLongClick without the adapter argument.
        mAdapter.setOnRecyclerViewItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        mAdapter.setOnRecyclerViewItemChildLongClickListener((adapter, view, position) -> onItemChildLongClick(adapter, view, position));
    }

    private void onItemChildClick(RecycleViewAdapter adapter, View view, int position) {
        onItemClick(view, position);
    }

    private void onItemChildLongClick(RecycleViewAdapter adapter, View view, int position) {
        onItemLongClick(view, position);
    }

    /**
     * 提供清空列表功能
     */
    public void clearData() {
        if (mAdapter != null) {
            mAdapter.setNewData(new ArrayList<>());
        }
    }

    /**
     * 获取数据后 显示数据列表之前 刷新界面隐藏或者显示控件
     */
    @Override
    public void refreshView() {
        // Each view is changed only when its visibility differs from the target state.
        if (mProgressView.getVisibility() == View.VISIBLE)
            mProgressView.setVisibility(View.GONE);
        if (mNoDataView.getVisibility() == View.VISIBLE)
            mNoDataView.setVisibility(View.GONE);
        if (mPagerErrorView.getVisibility() == View.VISIBLE)
            mPagerErrorView.setVisibility(View.GONE);
        if (mRecyclerView.getVisibility() != View.VISIBLE)
            mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 正在加载时
     */
    @Override
    public void showLoading() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    private void onErrorRetry(View v) {  //重试按钮监听事件
        loadHomePageData();
    }
    /**
     * ----------------------------------↑↑↑上层调用逻辑↑↑↑-------------------------------------------
     */

    @Override
    public void onDestroy() {
        // The null check skips cleanup when the views were never bound or were already released.
        // mAdapter is not cleared here.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView.removeAllViews();
            mRecyclerView = null;
            mPagerErrorView = null;
            mProgressView = null;
            mNoDataView = null;
        }
        super.onDestroy();
    }
}
