package com.lorvatia.core.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 校正RecyclerView的item的间距
 */
public class OffsetDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public OffsetDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // This is the adapter position, so it counts from 0 across the whole list and is not a
        // column index.
        int itemPosition = parent.getChildAdapterPosition(view);
        outRect.left = spacing;
        outRect.top = spacing;

        // The first item gets no top or right spacing. With spanCount 3, positions 2, 5, 8 (the
        // last column) get right spacing.
        if (itemPosition == 0) {
            outRect.top = 0;
            outRect.right = 0;
        } else if ((itemPosition + 1) % spanCount == 0) {
            outRect.right = spacing;
        }
    }
}
