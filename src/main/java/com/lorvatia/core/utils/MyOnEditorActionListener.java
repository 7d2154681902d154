/*
 * Subclasses supply only handleAction. onEditorAction decides whether an event counts as a submit
 * and returns true when it handles one.
 */
package com.lorvatia.core.utils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Hands the trimmed text to handleAction when the keyboard's search, done, go or enter key is
 * pressed.
 */
public abstract class MyOnEditorActionListener implements TextView.OnEditorActionListener {

    protected abstract void handleAction(String cs);

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for plain IME actions, hence the null check. Requiring ACTION_DOWN makes
        // one enter press fire once rather than on both its down and up.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            handleAction(v.getText().toString().trim());
            return true;
        }
        return false;
    }
}
