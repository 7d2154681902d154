/*
 * Watches each global layout pass of a view and measures how much of its height or width the
 * visible window frame leaves uncovered. A gap from one up to two navigation bar heights counts as
 * the bar being shown. The latched isShowNavigationBar flag makes the listener hear only changes.
 * Instances are made and registered through the with factories.
 */
package com.lzy.imagepicker.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Compares a view's size with the visible window frame and notifies the listener only when the
 * difference enters or leaves the range [minHeight, 2 * minHeight).
 */
public class NavigationBarChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private boolean isShowNavigationBar = false;
    private View rootView;
    /**
     * The visibleMode: 1 measures height, 2 measures width, and the same value is passed back to
     * the listener.
     */
    private int orientation;
    private Rect rect;
    private OnSoftInputStateChangeListener listener;

    public NavigationBarChangeListener(View contentView, int visibleMode) {
        this.rootView = contentView;
        this.orientation = visibleMode;
        this.rect = new Rect();
    }

    /**
     * Watches the Activity content view in mode 1.
     */
    public static NavigationBarChangeListener with(Activity activity) {
        return with(activity.findViewById(android.R.id.content), 1);
    }

    public static NavigationBarChangeListener with(Activity activity, int visibleMode) {
        return with(activity.findViewById(android.R.id.content), visibleMode);
    }

    public static NavigationBarChangeListener with(View contentView, int visibleMode) {
        NavigationBarChangeListener watcher = new NavigationBarChangeListener(contentView, visibleMode);
        // Registered before setListener can run. Passes that come with no listener still update
        // the latch, so a show that happens then is never reported.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
        return watcher;
    }

    public void setListener(OnSoftInputStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        // Reset so every pass starts from an empty rect.
        rect.setEmpty();
        rootView.getWindowVisibleDisplayFrame(rect);
        int availableSize = 0;
        // mode 1 compares heights, mode 2 compares widths
        switch (orientation) {
            case 1: {
                // Example: view height 1920 with a visible frame of 1200 gives 720. An unknown
                // mode leaves 0.
                availableSize = rootView.getHeight() - (rect.bottom - rect.top);
                break;
            }
            case 2: {
                // Example: width 2160 with a frame 2028 wide gives 132.
                availableSize = rootView.getWidth() - (rect.right - rect.left);
                break;
            }
        }

        // minHeight stays 0 without a virtual navigation bar. With 0 the range is empty, so
        // onNavigationBarShow is never called.
        int minHeight = 0;
        if (com.lzy.imagepicker.util.Utils.hasVirtualNavigationBar(rootView.getContext())) {
            minHeight = com.lzy.imagepicker.util.Utils.getNavigationBarHeight(rootView.getContext());
        }
        // Example: with minHeight 100, sizes 100 to 199 are inside. isShowNavigationBar latches, so
        // onNavigationBarShow and onNavigationBarHide fire only on transitions, not on every layout pass.
        if (availableSize >= minHeight && availableSize < minHeight * 2) {
            if (!isShowNavigationBar && listener != null) {
                // The gap is reported as the bar's height.
                listener.onNavigationBarShow(orientation, availableSize);
            }
            isShowNavigationBar = true;
        } else {
            if (isShowNavigationBar && listener != null) {
                listener.onNavigationBarHide(orientation);
            }
            isShowNavigationBar = false;
        }
    }

    public interface OnSoftInputStateChangeListener {
        /**
         * Receives the mode given at creation.
         */
        void onNavigationBarHide(int visibleMode);

        void onNavigationBarShow(int visibleMode, int height);
    }
}
