/*
 * Passes a text view's current text to onSearch on a Go or Search editor action or an Enter
 * key-down, for subclasses to handle.
 */
package app.cart.unit;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchActionListener implements TextView.OnEditorActionListener {

    // Subclasses handle the entered text
    protected void onSearch(String search) {
        throw null;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Each branch needs a non-null key event, so an action that arrives without one triggers
        // no search.
        if ((event != null && (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH))
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

            onSearch(v.getText().toString());
        }

        return false;
    }
}
