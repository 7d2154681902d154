/*
 * Lays out a RecyclerView as a centred stack of cards. Only the last three adapter items are
 * attached, and each one is centred in the layout. Items further from the end are shifted down and
 * right by stackOffset per level and shrunk by CardConfig.SCALE_GAP per level. Because the last
 * item is added last and drawn on top, the others appear stacked behind it.
 */
package com.lorvatia.core.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.utils.CardConfig;

public class SwipeCardLayoutManager extends RecyclerView.LayoutManager {

    //卡片层叠的偏移量
    int stackOffset;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        //WRAP_CONTENT 模式
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // All current views are scrapped so the pass rebuilds the stack from scratch while reusing
        // recycled views.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        // For example, 10 items attach positions 7, 8 and 9, while 2 items attach positions 0 and
        // 1.
        int start = itemCount < 3 ? 0 : itemCount - 3;
        for (int position = start; position < itemCount; ++position) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            //调用后才能获取到宽和高
            measureChildWithMargins(child, 0, 0);
            int dw = getWidth() - getDecoratedMeasuredWidth(child);
            // Uses the width and height of the layout to centre the card on both axes.
            int dh = getHeight() - getDecoratedMeasuredHeight(child);
            // Centring example: a 300-wide card in a 500-wide layout gives dw = 200, so the card
            // spans from 100 to 400.
            layoutDecorated(child, dw / 2, dh / 2, dw / 2 + getDecoratedMeasuredWidth
                    (child), dh / 2
                    + getDecoratedMeasuredHeight(child));

            // With 10 items, position 9 gets level 0, 8 gets level 1 and 7 gets level 2.
            int level = itemCount - position - 1;//0 1 2依次摞上去
            if (level > 0) {
                // Cards whose level reaches MAX_SHOW_COUNT get no transform in this pass.
                if (level < CardConfig.MAX_SHOW_COUNT) {//不超过最大显示数量
                    child.setTranslationY(stackOffset * level);
                    child.setTranslationX(stackOffset * level);
                    child.setScaleX(1 - CardConfig.SCALE_GAP * level);
                    child.setScaleY(1 - CardConfig.SCALE_GAP * level);
                }

            } else {

                // This branch only runs for level 0, so level - 1 is -1: the top card moves by
                // -stackOffset on both axes and is scaled to 1 + SCALE_GAP.
                child.setTranslationY(stackOffset * (level-1));
                child.setTranslationX(stackOffset * (level-1));
                child.setScaleX(1 - CardConfig.SCALE_GAP * (level-1));
                child.setScaleY(1 - CardConfig.SCALE_GAP * (level-1));

            }
        }
    }

}
