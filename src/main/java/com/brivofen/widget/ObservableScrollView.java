/*
 * A NestedScrollView that reports every scroll offset change to one optional listener, after the
 * parent class has handled the change. setScrollViewListener replaces any earlier listener, and
 * passing null turns reporting off.
 */
package com.brivofen.widget;

import androidx.core.widget.NestedScrollView;

public class ObservableScrollView extends NestedScrollView {

	private ScrollViewListener scrollListener;

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);

		if (scrollListener != null) {
			scrollListener.onScrollPositionChanged(this, x, y, oldX, oldY);
		}
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

	protected ObservableScrollView() {
		super(null);
	}

	public interface ScrollViewListener {
		void onScrollPositionChanged(NestedScrollView scrollView, int x, int y, int oldX, int oldY);
	}

}
