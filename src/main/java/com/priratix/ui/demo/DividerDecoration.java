/*
 * Draws the theme's list divider after each visible child of a RecyclerView laid out by a
 * LinearLayoutManager. getItemOffsets reserves a gap below each item in vertical lists or to its
 * right in horizontal ones, and onDraw paints the divider into that gap, reading the direction
 * from the layout manager on every call.
 */
package com.priratix.ui.demo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

  private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

  private Drawable divider;

  public DividerDecoration(Context context) {
    // Reads android.R.attr.listDivider from the context's theme; the TypedArray is recycled once
    // the drawable has been taken.
    final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
    divider = styledAttributes.getDrawable(0);
    styledAttributes.recycle();
  }

  private int getOrientation(RecyclerView parent) {
    try {
      // Any other layout manager fails the cast and is reported as IllegalStateException, from
      // both the drawing and the offset calls.
      return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
    } catch (ClassCastException e) {
      throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e);
    }
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDraw(c, parent, state);
    if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
      drawVertical(c, parent);
    } else {
      drawHorizontal(c, parent);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
      // The gap equals the divider's intrinsic height, so the reserved space and the drawn divider
      // line up.
      outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
  }

  public void drawVertical(Canvas canvas, RecyclerView parent) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();

    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      // The divider starts just past the child's bottom margin and is clamped inside the padded
      // area; for example, top padding 8, child bottom 100 and margin 4 give a start of 104, and a
      // divider height of 2 ends it at 106, or at the padded bottom if that is smaller.
      final int beginDivider = Math.max(top, child.getBottom() + params.bottomMargin);
      final int endDivider = Math.min(bottom, beginDivider + divider.getIntrinsicHeight());

      divider.setBounds(left, beginDivider, right, endDivider);
      divider.draw(canvas);
    }
  }

  public void drawHorizontal(Canvas canvas, RecyclerView parent) {
    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();

    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      // Same clamping along the x axis: the divider starts after the child's right margin and
      // never extends past the padded right edge.
      final int beginDivider = Math.max(left, child.getRight() + params.rightMargin);
      final int endDivider = Math.min(right, beginDivider + divider.getIntrinsicHeight());

      divider.setBounds(beginDivider, top, endDivider, bottom);
      divider.draw(canvas);
    }
  }
}
