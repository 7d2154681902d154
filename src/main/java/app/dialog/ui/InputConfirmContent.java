/*
 * Builds an input dialog on the input layout, on top of BaseInputDialog. Its confirm button hands
 * the typed text to a single registered listener, then hides the keyboard and dismisses. initViews
 * runs the base class setup first, and then looks up the confirm button; the inputView it reads
 * comes from the base class.
 */
package app.dialog.ui;

import android.content.Context;
import android.widget.TextView;

import app.dialog.res.DialogIdRes;
import app.dialog.res.DialogLayoutRes;

import com.lorvatia.core.widget.dialog.BaseInputDialog;

/**
 * 输入框+确认按钮的统一样式
 */
public class InputConfirmContent extends BaseInputDialog {

    TextView confirmButton;

    /**
     * Only one listener is kept, and null is allowed: it is skipped on click.
     */
    private OnConfirmListener listener;

    public InputConfirmContent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return DialogLayoutRes.inputLayout;
    }

    @Override
    public void initViews() {
        super.initViews();
        confirmButton = findViewById(DialogIdRes.confirm);
        // The listener is optional; with none set, a click still hides the keyboard and closes the
        // dialog.
        confirmButton.setOnClickListener(view -> {
            if(listener !=null){
                listener.onConfirmClick(inputView.getText().toString());
            }
            hideKeyboardAndDismiss();
        });
    }

    /**
     * Same effect as setOnConfirmListener; both replace the one stored listener, so the later call
     * wins.
     */
    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the title in the layout's title view, not in the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    public interface OnConfirmListener{
        void onConfirmClick(String content);
    }

    /**
     * Listener whose callback is named onConfirm.
     */
    public abstract static class ConfirmListener implements OnConfirmListener {
        public abstract void onConfirm(String content);

        @Override
        public void onConfirmClick(String content) {
            onConfirm(content);
        }
    }

}
