/*
 * Builds a dialog with a message and one positive button. The factories only configure it, and the
 * caller must call show().
 */
package com.brivofen.core.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Message dialog with one button; the button closes it after calling its listener, if any.
 */
public class KAlertDialog extends AlertDialog {

    /**
     * Protected, so code outside this package and its subclasses goes through the factories.
     */
    protected KAlertDialog(Context context) {
        super(context);
    }

    public static KAlertDialog create(Context context, String message, String button, DialogInterface.OnClickListener listener) {
        KAlertDialog dialog = new KAlertDialog(context);
        dialog.setMessage(message);
        // AlertDialog runs the listener, then closes the dialog; a null listener still closes it.
        dialog.setButton(BUTTON_POSITIVE, button, listener);
        return dialog;
    }

    public static KAlertDialog createOneButton(Context context, String message, String button, DialogInterface.OnClickListener listener) {
        // Same as create.
        return create(context, message, button, listener);
    }

    /** The button reads "OK". */
    public static KAlertDialog createSimple(Context context, String message, DialogInterface.OnClickListener listener) {
        // The label is the platform's own OK string, so the system locale translates it.
        return create(context, message, context.getString(android.R.string.ok), listener);
    }
}
