/*
 * Input dialog on the dialog_input_confirm layout whose action button passes the typed text to an
 * OnConfirmClickListener and then hides the keyboard and dismisses.
 */
package com.lorvatia.core.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.res.IdRes;
import app.core.res.LayoutRes;

public class InputConfirmDialog extends BaseInputDialog {
    TextView confirmButton;
    private OnConfirmClickListener listener;
    public InputConfirmDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialog_input_confirm;
    }

    @Override
    public void initViews() {
        // The super call comes first, so inputView and the base close button are set up before
        // action_button is wired.
        super.initViews();
        confirmButton = findViewById(IdRes.action_button);
        confirmButton.setOnClickListener(this::onConfirmClick2);
    }

    private void onConfirmClick2(View v) {
        if (listener != null) {
            // The text is read before dismissal and relies on the layout containing input_edit.
            listener.onConfirmClick(inputView.getText().toString());
        }

        hideKeyboardAndDismiss();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmClickListener{
        void onConfirmClick(String confirmString);
    }


}
