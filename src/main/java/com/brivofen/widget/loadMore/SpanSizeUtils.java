/*
 * Lets a wrapping adapter decide span sizes in a grid. It forwards attachment to the inner
 * adapter, then replaces the grid's SpanSizeLookup with one that asks the callback, passing the
 * previous lookup so the callback can defer to it.
 */
package com.brivofen.widget.loadMore;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 包装 Adapter 在网格布局下的跨列设置
 */
public class SpanSizeUtils {

    public interface SpanSizeCallback {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldSizeLookup, int position);
    }

    /**
     * 把 RecyclerView 交给内部 Adapter，网格布局时由 callback 决定每个位置占的列数
     */
    public static void setupSpanSize(RecyclerView.Adapter<?> innerAdapter, RecyclerView recyclerView, final SpanSizeCallback callback) {
        // Forwarding before reading the lookup means any lookup the inner adapter sets while
        // attaching becomes oldSizeLookup.
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Linear and staggered managers are left untouched, and the inner adapter is still
        // notified.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup oldSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.getSpanSize(gridLayoutManager, oldSizeLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }
}
