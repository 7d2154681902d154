/*
 * Child 0 takes the full width of this layout and every later child is placed to its right, so the
 * menu is revealed by scrolling this layout's own content by up to menuWidth(). Touch handling
 * decides when a horizontal move becomes a drag and follows the finger with scrollTo. On release
 * the Scroller settles the item fully open or fully closed. The static sOpened tracks the one open
 * item, which startDrag and SwipeTouchListener close when another item or row is touched.
 */
package com.brivofen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 侧滑菜单条目：第一个子 View 是内容，其余子 View 依次排在内容右侧作为菜单，左滑露出
 * 同一时间只打开一个条目
 */
public class SwipeItemLayout extends FrameLayout {

    /**
     * Shared by every instance. open sets it; close clears it only while it still points at that
     * item.
     */
    private static SwipeItemLayout sOpened;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * downX is where the gesture started and is used for slop checks; lastX is the previous drag
     * position and is used for per-move deltas.
     */
    private float downX, lastX;
    private boolean dragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Returns 0 before measuring or when there are no menu children, and then a drag cannot scroll
     * at all.
     */
    private int menuWidth() {
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            w += getChildAt(i).getMeasuredWidth();
        }
        return w;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0, h = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: width 1080 with menus 200 and 160 wide puts content at 0 to 1080 and the
            // menus at 1080 to 1280 and 1280 to 1440, all at full height.
            int w = i == 0 ? right - left : child.getMeasuredWidth();
            child.layout(x, 0, x + w, h);
            x += w;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On down, resets the drag state and stops any settle animation. Example: scroll 360 and
        // width 1080 leave content visible for x below 720, so a down there is intercepted and its
        // up, with no drag, closes the item.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
            scroller.abortAnimation();
            // 已打开时点在内容上只关闭菜单
            return getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
        }
        // Only horizontal distance from the down point is compared with touchSlop; once it is
        // exceeded, the rest of the gesture is taken from the children.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            startDrag(ev);
        }
        return dragging;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        // Keeps the parent from intercepting for the rest of this gesture, so a drag that drifts
        // vertically does not become a list scroll.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (sOpened != null && sOpened != this) {
            sOpened.close();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Reached when no child consumed the down, so interception never started the drag.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev);
                }
                if (dragging) {
                    // A leftward move raises the scroll, clamped to 0 through menuWidth().
                    // Example: scroll 100, lastX 500, x 460 gives 140.
                    scrollTo(Math.max(0, Math.min(menuWidth(), getScrollX() + (int) (lastX - ev.getX()))), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With menus 360 wide the threshold is 180, so 181 opens and 180 closes; a release
                // without a drag always closes.
                if (dragging && getScrollX() > menuWidth() / 2) {
                    open();
                } else {
                    close();
                }
                dragging = false;
                break;
        }
        // Returning true for every event, down included, keeps the whole gesture coming to this
        // view.
        return true;
    }

    private void smoothScrollTo(int x) {
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; each frame jumps to the Scroller's current x and requests another
        // frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    public void open() {
        // Set before animating, so a drag on another item closes this one even while it is still
        // opening.
        sOpened = this;
        smoothScrollTo(menuWidth());
    }

    /**
     * 收起菜单
     */
    public void close() {
        if (sOpened == this) {
            sOpened = null;
        }
        smoothScrollTo(0);
    }

    public void closeMenu() {
        close();
    }

    /**
     * 加到 RecyclerView 上：按下其它条目时收起已打开的菜单
     */
    public static class SwipeTouchListener implements RecyclerView.OnItemTouchListener {

        public SwipeTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Only a down while some item is open matters; all other events pass through to the
            // list.
            if (e.getActionMasked() != MotionEvent.ACTION_DOWN || sOpened == null) {
                return false;
            }
            View row = rv.findChildViewUnder(e.getX(), e.getY());
            // Walks up from the open item; if the touched row contains it, the touch goes on so
            // that item's own handling can close or drag it.
            for (ViewParent p = sOpened; p instanceof View; p = p.getParent()) {
                if (p == row) {
                    return false;
                }
            }
            // A down on any other row or on empty space closes the item, and returning true routes
            // the rest of the gesture to this listener's empty onTouchEvent, so the row gets no
            // click.
            sOpened.close();
            return true;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Adds nothing; it behaves exactly like SwipeTouchListener.
     */
    public static class OnSwipeItemTouchListener extends SwipeTouchListener {

        public OnSwipeItemTouchListener(Context context) {
            super(context);
        }
    }
}
