/*
 * Wraps another adapter and appends one footer row after its items while showLoadMore is set.
 * Inner positions pass through unchanged because the footer is always the last row. The footer's
 * view type is loadMoreViewType, one of three sentinel values near Integer.MAX_VALUE that the
 * inner adapter must not use. The constructor builds a scroll listener whose onLoadMore shows the
 * loading footer and then calls the registered OnLoadMoreListener. onAttachedToRecyclerView
 * installs that listener and a span size rule, and onViewAttachedToWindow makes the footer full
 * width on staggered grids.
 */
package com.brivofen.widget.loadMore;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_LOAD_FAILED = Integer.MAX_VALUE - 1;
    private static final int ITEM_TYPE_LOADING = Integer.MAX_VALUE - 3;
    private static final int ITEM_TYPE_END = Integer.MAX_VALUE - 2;

    private RecyclerView.Adapter innerAdapter;
    private LoadMoreScrollListener scrollListener;
    private OnLoadMoreListener loadMoreListener;
    private View loadingView;
    private View failedView;
    private View endView;
    private boolean loadFailed;
    private boolean showLoadMore;
    /**
     * View type reported for the footer row; showLoading sets it to the loading type.
     */
    private int loadMoreViewType;
    private Context context;

    /**
     * Reaching the end of the list shows the loading footer and asks the listener for more.
     */
    public LoadMoreWrapper(Context context, RecyclerView.Adapter innerAdapter) {
        this.context = context;
        this.innerAdapter = innerAdapter;
        this.scrollListener = new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                if (loadMoreListener != null) {
                    showLoading();
                    loadMoreListener.onLoadMore();
                }
            }
        };
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Each holder made here gets its own footer view, as one View can sit in only one parent.
     */
    private ViewHolder createLoadingViewHolder() {
        loadingView = new TextView(context);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView.setPadding(20, 20, 20, 20);
        ((TextView) loadingView).setText("正在加载中");
        ((TextView) loadingView).setGravity(Gravity.CENTER);
        return ViewHolder.create(context, loadingView);
    }

    private ViewHolder createFailedViewHolder() {
        failedView = new TextView(context);
        failedView.setPadding(20, 20, 20, 20);
        failedView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) failedView).setText("加载失败，请点我重试");
        ((TextView) failedView).setGravity(Gravity.CENTER);
        return ViewHolder.create(context, failedView);
    }

    private ViewHolder createEndViewHolder() {
        endView = new TextView(context);
        endView.setPadding(20, 20, 20, 20);
        endView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) endView).setText("--end--");
        ((TextView) endView).setGravity(Gravity.CENTER);
        return ViewHolder.create(context, endView);
    }

    @Override
    public int getItemCount() {
        // Example: 10 inner items with the footer shown gives 11, and the footer sits at index 10.
        return innerAdapter.getItemCount() + (showLoadMore ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == ITEM_TYPE_END) {
            return;
        } else if (viewType == ITEM_TYPE_LOADING) {
            return;
        } else if (viewType == ITEM_TYPE_LOAD_FAILED) {
            // The retry listener goes on this holder's failed view, and pressing retry switches
            // the footer back to loading.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On retry the listener is called before the footer switches to loading, the
                    // reverse of the order on the scroll path.
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                        showLoading();
                    }
                }
            });
            return;
        }
        // isLoadMoreType also matches one further value next to the three footer types, so a
        // holder of that type is never passed to the inner adapter.
        if (isLoadMoreType(viewType)) return;
        // The position needs no shift because the footer comes after every inner item.
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // On a grid, the footer spans the whole row and other rows keep the old lookup, with or
        // without a footer; with no old lookup they get span 1.
        SpanSizeUtils.setupSpanSize(innerAdapter, recyclerView, new SpanSizeUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldSizeLookup, int position) {
                // 加载更多条目占满一行
                return ((position == getItemCount() - 1) && showLoadMore)
                        ? layoutManager.getSpanCount() : (oldSizeLookup != null ? oldSizeLookup.getSpanSize(position) : 1);
            }
        });
        // The same listener instance from the constructor is added on every attach, so its loading
        // state carries over.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 inner items and the footer shown, position 10 returns loadMoreViewType
        // and positions 0 to 9 ask the inner adapter.
        return (position == getItemCount() - 1 && showLoadMore) ? loadMoreViewType : innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types are matched before delegating, so the inner adapter never receives them.
        if (viewType == ITEM_TYPE_END)
            return createEndViewHolder();
        if (viewType == ITEM_TYPE_LOADING)
            return createLoadingViewHolder();
        if (viewType == ITEM_TYPE_LOAD_FAILED)
            return createFailedViewHolder();
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * A hidden footer is reported as inserted at the last index; a shown one as changed there.
     */
    public void showLoading() {
        // Switching to loading clears loadFailed.
        loadMoreViewType = ITEM_TYPE_LOADING;
        loadFailed = false;
        if (showLoadMore) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            showLoadMore = true;
            // getItemCount already counts the footer at this point, so the index is the new last
            // row.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
        // Staggered grids use no span lookup, so the footer is stretched across all spans through
        // its layout params instead. Every holder, the footer included, is first forwarded to the
        // inner adapter.
        if (holder.getLayoutPosition() == getItemCount() - 1 && showLoadMore) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                params.setFullSpan(true);
            }
        }
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public boolean isLoadMoreType(int viewType) {
        return viewType == Integer.MAX_VALUE - 4 || viewType == ITEM_TYPE_LOAD_FAILED ||
                viewType == ITEM_TYPE_END || viewType == ITEM_TYPE_LOADING;
    }

}
