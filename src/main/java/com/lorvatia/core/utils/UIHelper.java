/*
 * Thin static wrappers over Context and system services that start screens (with or without extras
 * or a result), show or hide the soft keyboard, and copy text.
 */
package com.lorvatia.core.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen navigation and keyboard helpers. The for-result variants need an Activity context.
 */
public class UIHelper {

    public static void jumpActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void jumpActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void jumpActivityWithBundle(Context context, Class<?> cls, Bundle bundle) {
        // putExtras copies the bundle's entries into the new intent before the screen starts.
        context.startActivity(new Intent(context, cls).putExtras(bundle));
    }

    /**
     * The reply comes back to that Activity's onActivityResult, carrying requestCode.
     */
    public static void jumpActivityForResult(Context context, Class<?> cls, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, cls), requestCode);
    }

    /**
     * A null bundle starts the screen with no extras; otherwise its entries are copied into the
     * intent.
     */
    public static void jumpActivityWithBundleForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        ((Activity) context).startActivityForResult(bundle == null ? new Intent(context, cls) : new Intent(context, cls).putExtras(bundle), requestCode);
    }

    /**
     * The window token ties the request to the window holding view. Flags 0 hide the keyboard even
     * if it was shown explicitly.
     */
    public static void hideSystemKeyBoard(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSystemKeyBoard(View view) {
        // Focus comes first because the input method serves the focused view. SHOW_IMPLICIT marks
        // the request as not directly asked for by the user.
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Puts text on the clipboard. */
    public static void copy(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
