package com.lzy.imagepicker.m;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Compares a view's size with the visible window frame and notifies the listener only when the
 * difference enters or leaves the range [minHeight, 2 * minHeight).
 */
public class b implements ViewTreeObserver.OnGlobalLayoutListener {

    private boolean g = false;
    private View f;
    private int h;
    private Rect e;
    private a i;

    public b(View contentView, int visibleMode) {
        this.f = contentView;
        this.h = visibleMode;
        this.e = new Rect();
    }

    /**
     * Watches the Activity content view in mode 1.
     */
    public static b b(Activity activity) {
        return d(activity.findViewById(android.R.id.content), 1);
    }

    public static b c(Activity activity, int visibleMode) {
        return d(activity.findViewById(android.R.id.content), visibleMode);
    }

    public static b d(View contentView, int visibleMode) {
        b watcher = new b(contentView, visibleMode);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
        return watcher;
    }

    public void a(a listener) {
        this.i = listener;
    }

    @Override
    public void onGlobalLayout() {
        e.setEmpty();
        f.getWindowVisibleDisplayFrame(e);
        int availableSize = 0;
        // mode 1 compares heights, mode 2 compares widths
        switch (h) {
            case 1: {
                // Example: view height 1920 with a visible frame of 1200 gives 720. An unknown
                // mode leaves 0.
                availableSize = f.getHeight() - (e.bottom - e.top);
                break;
            }
            case 2: {
                availableSize = f.getWidth() - (e.right - e.left);
                break;
            }
        }

        // minHeight stays 0 without a virtual navigation bar. With 0 the range is empty, so b is never called.
        int minHeight = 0;
        if (com.lzy.imagepicker.util.Utils.hasVirtualNavigationBar(f.getContext())) {
            minHeight = com.lzy.imagepicker.util.Utils.getNavigationBarHeight(f.getContext());
        }
        // Example: with minHeight 100, sizes 100 to 199 are inside. g latches, so b and a fire
        // only on transitions, not on every layout pass.
        if (availableSize >= minHeight && availableSize < minHeight * 2) {
            if (!g && i != null) {
                i.b(h, availableSize);
            }
            g = true;
        } else {
            if (g && i != null) {
                i.a(h);
            }
            g = false;
        }
    }

    public interface a {
        void a(int visibleMode);

        void b(int visibleMode, int height);
    }
}
