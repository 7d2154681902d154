/*
 * Splits spacing between the left and right offsets of each cell, so that gaps between neighbours
 * are spacing wide, outer edges get none, and every cell loses the same width.
 */
package com.brivofen.core.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the cells of a grid of spanCount columns, none at the outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    /** @param spacing gap in px */
    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items are assumed to fill the columns in order, one column each.
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        // With spacing 30 and spanCount 3, columns 0, 1 and 2 get left 0, 10, 20 and right 20, 10,
        // 0. Each pair of neighbours sums to 30, and each cell gives up 20.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only rows after the first get a top gap, so the first row sits flush with the top.
        outRect.top = position >= spanCount ? spacing : 0;
    }
}
