/*
 * Registers itself on the root view's ViewTreeObserver when constructed, and on every layout pass
 * measures how much of the window lies below the visible frame. Listeners hear only transitions:
 * shown records the last state, and it starts false.
 */
package com.brivofen.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘的弹出和隐藏：比较根视图高度和可见区域
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardHidden();
    }

    private final View rootView;
    private final List<KeyboardListener> listeners = new ArrayList<>();
    private boolean shown;

    public KeyboardHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addKeyboardListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    public void removeKeyboardListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        // Example: root height 2000 and visible bottom 1200 give keyboardSize 800, which is above
        // 2000 / 4 = 500, so the keyboard counts as shown.
        int keyboardSize = screenHeight - r.bottom;
        // 被遮住超过屏幕的 1/4 视为键盘弹出
        boolean nowShown = keyboardSize > screenHeight / 4;
        if (nowShown == shown) {
            return;
        }
        shown = nowShown;
        // Iterates over a copy, so a listener can add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (KeyboardListener l : new ArrayList<>(listeners)) {
            if (shown) {
                l.onKeyboardShown(keyboardSize);
            } else {
                l.onKeyboardHidden();
            }
        }
    }
}
