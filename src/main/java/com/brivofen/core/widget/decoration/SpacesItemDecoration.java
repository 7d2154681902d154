package com.brivofen.core.widget.decoration;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 类说明   列表间隔
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels added around each item; no dp conversion is done here.
     */
    private int space;
    private int spanCount;

    public SpacesItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = space;
        outRect.top = space;
        // The first item gets no top or right gap; every item in the last column also gets a
        // right gap.
        if (position == 0) {
            outRect.top = 0;
            outRect.right = 0;
        } else if ((position + 1) % spanCount == 0) {
            outRect.right = space;
        }
    }

}
