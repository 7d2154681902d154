/*
 * Tracks a vertical drag at the top of the list in onTouchEvent and calls onRefresh once the drag
 * passes PULL_DISTANCE. Scroll callbacks call checkLoadMore, which calls onLoadMore when the last
 * visible position nears the end. The refreshing, loadingMore and noMore flags block new load-more
 * requests until the caller reports completion through refreshComplete, loadMoreComplete,
 * setNoMore and similar methods. Header views are placed before the rows by wrapping the adapter
 * in HeaderAdapter, which shifts positions and change notifications by the header count.
 */
package com.brivofen.core.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull to refresh (dragging the top of the list down) and load-more (reaching
 * the end, or the last preloadThreshold rows with preload on), reported to a LoadingListener.
 * No indicator is drawn, so the progress styles and the arrow are not used.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * This is in raw screen pixels, not converted from dp, so the physical distance depends on the
     * display.
     */
    private static final float PULL_DISTANCE = 200f;
    /**
     * Header n gets view type HEADER_TYPE - n, so two headers use -10000 and -10001. The rows' own
     * view types must stay outside that range, or onCreateViewHolder would take them for headers.
     */
    private static final int HEADER_TYPE = -10000;
    private final List<View> headers = new ArrayList<>();
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean preloadEnabled;
    private int preloadThreshold;
    /**
     * Each of these flags, while set, stops checkLoadMore. loadingMore must be cleared by
     * loadMoreComplete, stopLoading, setNoMore, hideLoading or setFooterState, or no further page
     * is ever requested.
     */
    private boolean noMore;
    private boolean loadingMore;
    private boolean refreshing;
    /**
     * -1 means no gesture is being tracked.
     */
    private float lastY = -1;
    /**
     * Net downward drag since the list last reached its top; it never goes below zero.
     */
    private float pulled;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setAllowMore(boolean allow) {
        setLoadingMoreEnabled(allow);
    }

    public void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }

    public void setPreloadThreshold(int rows) {
        preloadThreshold = rows;
    }

    /** Marks the list as refreshing; the listener is not called. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** Refreshes as a pull by the user would, when pull to refresh is on. */
    public void setRefreshingMoveDelta(boolean refresh) {
        if (refresh && pullRefreshEnabled && listener != null) {
            // refreshing is set before onRefresh, so no load-more can start while the refresh
            // runs.
            refreshing = true;
            listener.onRefresh();
        }
    }

    /** Ends a refresh; a further page may be loaded again. */
    public void refreshComplete() {
        refreshing = false;
        // setNoMore(false) also clears loadingMore, so completing a refresh ends a pending
        // load-more too.
        setNoMore(false);
    }

    public void finishRefresh() {
        refreshComplete();
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** Ends a failed load-more. */
    public void stopLoading() {
        loadingMore = false;
    }

    public void hideLoading() {
        refreshing = false;
        loadingMore = false;
    }

    /** Ends a load-more; with noMore no further page is asked for until a refresh completes. */
    public void setNoMore(boolean noMore) {
        // Clearing loadingMore here lets one call both finish the current page and mark the end.
        loadingMore = false;
        this.noMore = noMore;
    }

    /** Ends any refresh or load-more after a failed request. */
    public void reset() {
        refreshComplete();
    }

    public void destroy() {
        // Dropping the listener also stops checkLoadMore and pull refresh, since both need it.
        listener = null;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Footer state 0 is loading, any other ends it. */
    public void setFooterState(int state) {
        loadingMore = state == 0;
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    /** Headers show above the rows of an adapter set afterwards. */
    public void addHeaderView(View view) {
        headers.add(view);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter is wrapped only when headers exist, so without headers the list's positions
        // match the rows' adapter.
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A -1 lastY makes the first event after a gesture ends start tracking anew, even if that
        // event is not a down.
        if (e.getAction() == MotionEvent.ACTION_DOWN || lastY == -1) {
            lastY = e.getRawY();
            pulled = 0;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - lastY;
            lastY = e.getRawY();
            // canScrollVertically(-1) is true while rows remain above, so any drag before reaching
            // the top resets the count. At the top, downward moves add and upward moves subtract;
            // moves of +120, -30 and +150 leave 240, which is past PULL_DISTANCE.
            pulled = canScrollVertically(-1) ? 0 : Math.max(0, pulled + dy);
        } else {
            // Any action other than down or move, such as up or cancel, ends the gesture here.
            lastY = -1;
            if (pulled > PULL_DISTANCE && !refreshing) {
                setRefreshingMoveDelta(true);
            }
            pulled = 0;
        }
        // The event always goes on to normal scrolling, so pulling does not keep the list from
        // moving.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // dy > 0 means the content moves toward its end, so scrolling back up never triggers a
        // preload.
        if (preloadEnabled && dy > 0) {
            checkLoadMore(preloadThreshold);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            // When scrolling stops, rowsLeft 0 asks for the next page only once the last item is
            // visible.
            checkLoadMore(0);
        }
    }

    private void checkLoadMore(int rowsLeft) {
        LayoutManager lm = getLayoutManager();
        if (listener == null || !loadingMoreEnabled || noMore || loadingMore || refreshing || lm == null
                || lm.getChildCount() == 0) {
            return;
        }
        int last;
        // A staggered grid reports one last visible position per span, and the largest one is
        // used.
        if (lm instanceof StaggeredGridLayoutManager) {
            last = 0;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        } else {
            // Any other manager must be a LinearLayoutManager or a subclass such as
            // GridLayoutManager, as this cast requires.
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        // getItemCount includes header rows. With 30 items and rowsLeft 5, this fires once
        // position 24 is visible; with rowsLeft 0 it needs position 29.
        if (last >= lm.getItemCount() - 1 - rowsLeft) {
            // Set before onLoadMore, so further scroll callbacks do not ask again until a
            // completion call clears it.
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    /** Puts the header views before the rows of the wrapped adapter. */
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> rows;

        @SuppressWarnings("unchecked")
        HeaderAdapter(Adapter rows) {
            this.rows = rows;
            // Forwards the wrapped adapter's changes with positions shifted past the headers, so
            // the list updates the right rows. Moves are reported as a full change.
            rows.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + rows.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header positions get negative types counting down from HEADER_TYPE, and row
            // positions are shifted back before asking the wrapped adapter.
            return position < headers.size() ? HEADER_TYPE - position : rows.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            if (type <= HEADER_TYPE && type > HEADER_TYPE - headers.size()) {
                // HEADER_TYPE - type recovers the header index, so -10001 gives 1. The empty
                // anonymous subclass is needed because ViewHolder is abstract.
                return new ViewHolder(headers.get(HEADER_TYPE - type)) {
                };
            }
            return rows.onCreateViewHolder(parent, type);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header views are left as they were built, and only row positions are passed on,
            // shifted back to the wrapped adapter's numbering.
            if (position >= headers.size()) {
                rows.onBindViewHolder(holder, position - headers.size());
            }
        }
    }
}
