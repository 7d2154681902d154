// Stand-in for the camera QR/barcode scanner com.scan.CaptureActivity: returns a code handed in through setNextCode, or typed in.
package com.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * A code given to setNextCode before the start comes back at once; otherwise the code is typed
 * into a field (hinted with the "customRemind" or "msg" extra) and sent with the keyboard's done
 * key. Either way the result is RESULT_OK with the code in the "barCode" extra.
 */
public class CaptureActivity extends Activity {

    private static String nextCode;

    public static void setNextCode(String code) {
        nextCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (nextCode != null) {
            finishWith(nextCode);
            nextCode = null;
            return;
        }
        final EditText input = new EditText(this);
        String hint = getIntent().getStringExtra("customRemind");
        input.setHint(hint != null ? hint : getIntent().getStringExtra("msg"));
        input.setSingleLine();
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener((v, actionId, event) -> {
            finishWith(input.getText().toString().trim());
            return true;
        });
        setContentView(input);
    }

    private void finishWith(String code) {
        setResult(RESULT_OK, new Intent().putExtra("barCode", code));
        finish();
    }
}
