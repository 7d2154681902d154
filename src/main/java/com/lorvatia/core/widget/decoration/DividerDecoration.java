package com.lorvatia.core.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 默认的RecyclerView的分割线。
 *
 */

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint = new Paint();
    private float dividerOffset;


    /**
     * 默认初始化一个分割线，
     */
    public DividerDecoration(@ColorInt int color) {
        paint.setAntiAlias(true);
        paint.setColor(color);
        dividerOffset = 1;
    }

    /**
     * @param color  分割线的颜色
     * @param offeset 分割线的宽度
     */
    public DividerDecoration(@ColorInt int color, int offeset) {
        paint.setAntiAlias(true);
        paint.setColor(color);
        dividerOffset = offeset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item except adapter position 0 gets a dividerOffset top inset, so the first item has no
        // divider above it. A position of NO_POSITION (-1) also counts as "not 0".
        if (parent.getChildAdapterPosition(view) != 0) {
            //对于子View不是第0个的View，向上偏移
            outRect.top = (int) dividerOffset;
            // onDraw paints a band of dividerOffset height, which matches this inset.
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        // Only attached children are visited, so items scrolled off screen draw nothing.
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(view) != 0) {
                float dividerLeft = parent.getPaddingLeft();
                // The divider fills the inset gap directly above the child, from top -
                // dividerOffset to top. For example, a child at top=100 with offset 1 gets a band
                // from 99 to 100.
                float dividerTop = view.getTop() - dividerOffset;
                float dividerRight = parent.getWidth() - parent.getPaddingRight();
                float dividerBottom = view.getTop();
                c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, paint);
            }
        }
    }
}
