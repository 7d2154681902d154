/*
 * Calls onLoadMore when scrolling settles with the last item visible, at most once per change in
 * item count. On each scroll state change it reads the item count and last visible position from a
 * linear or staggered grid layout manager. It then uses loading and previousTotal as a gate.
 * loading starts true and is cleared only when the count differs from the last seen count, and it
 * is set again just before onLoadMore runs.
 */
package com.brivofen.widget.loadMore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Starts true, so the first event only records the count. Example: a first event with 20 items
     * clears loading and stores 20 in previousTotal; an idle event with item 19 visible then
     * loads.
     */
    private boolean loading = true;
    private int previousTotal = 0;
    private int lastVisibleItem, totalItemCount;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private int[] lastPositions;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // A GridLayoutManager is a LinearLayoutManager, so grids take this branch. Once a linear
        // manager is cached, it is checked first on later events.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // The largest entry of the per-span array is used below.
            lastPositions = staggeredLayoutManager.findLastVisibleItemPositions((int[]) null);
        }

        int visibleItemCount = recyclerView.getChildCount();

        if (linearLayoutManager != null) {
            totalItemCount = linearLayoutManager.getItemCount();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        } else if (staggeredLayoutManager != null) {
            totalItemCount = staggeredLayoutManager.getItemCount();
            lastVisibleItem = lastPositions[0];
            for (int position : lastPositions) {
                lastVisibleItem = Math.max(lastVisibleItem, position);
            }
        }

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            } else if (totalItemCount < previousTotal) {
                previousTotal = totalItemCount;
                loading = false;
            }
        }

        // Loads only when idle with the last item visible. loading is set back to true here,
        // so another idle event before the count changes does not call onLoadMore again.
        if (!loading && visibleItemCount > 0 && (totalItemCount - 1) == lastVisibleItem
                && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            loading = true;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
