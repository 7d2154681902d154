/*
 * Lays out rows like LinearLayoutManager but sizes itself from its items when a dimension is not
 * EXACTLY fixed. onMeasure loops over up to measureCount items, asks measureChild for each size
 * including margins through the shared measuredSize array, and sums along the orientation. The
 * cross dimension is taken from the first pass only.
 */
package com.lorvatia.core.widget.keyboard;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SearchResultLinearLayoutManager extends LinearLayoutManager {
	/**
	 * Caps how many items are measured; at Integer.MAX_VALUE the item count decides.
	 */
	private int measureCount = Integer.MAX_VALUE;
	private int[] measuredSize = new int[2];

	/**
	 * 测量单个子view
	 *
	 * @param recycler
	 * @param measureWidthSpec  width测量方格
	 * @param measureHeightSpec height测量方格
	 * @param size              测量的width和height存入的地方设下标0、1
	 */
	private void measureChild(RecyclerView.Recycler recycler, int measureWidthSpec, int measureHeightSpec, int[] size) {
		try {
			// Position 0 is fetched on every call, so each pass measures the first item; with 3
			// vertical items whose first is 40 pixels high with no margins, measureH becomes 120.
			View view = recycler.getViewForPosition(0);
			if (view != null) {
				RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

				measureWidthSpec = ViewGroup.getChildMeasureSpec(measureWidthSpec,
					getPaddingLeft() + getPaddingRight(), lp.width);
				measureHeightSpec = ViewGroup.getChildMeasureSpec(measureHeightSpec,
					getPaddingTop() + getPaddingBottom(), lp.height);

				view.measure(measureWidthSpec, measureHeightSpec);
				size[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
				size[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
				// Returned to the recycler so the measured view can be used again in layout.
				recycler.recycleView(view);
			}
		} catch (Exception e) {
			// On failure measuredSize keeps the sizes from the last successful pass, and those are
			// added again.
			Log.e("srll", e.getMessage());
		}
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		//宽高的测量模式
		int width = View.MeasureSpec.getMode(widthSpec);
		int height = View.MeasureSpec.getMode(heightSpec);
		//view可用的实际宽高
		int widthSize = View.MeasureSpec.getSize(widthSpec);
		int heightSize = View.MeasureSpec.getSize(heightSpec);
		//实际需要显示的值
		int measureW = 0;
		int measureH = 0;
		//开始测量
		int childCount = Math.min(getItemCount(), measureCount);
		for (int i = 0; i < childCount; i++) {
			//测量单个子view
			measureChild(recycler, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
			if (getOrientation() == RecyclerView.HORIZONTAL) {
				measureW += measuredSize[0];
				if (i == 0) {
					measureH = measuredSize[1];
				}
			} else {
				measureH += measuredSize[1];
				if (i == 0) {
					measureW = measuredSize[0];
				}
			}
		}
		//测量,赋值
		setMeasuredDimension(width != View.MeasureSpec.EXACTLY ? measureW : widthSize,
			height != View.MeasureSpec.EXACTLY ? measureH : heightSize);
	}

	@Override
	public boolean canScrollVertically() {
		// Reports vertical scrolling as allowed for either orientation.
		return true;
	}

	protected SearchResultLinearLayoutManager() {
		super(null);
	}
}
