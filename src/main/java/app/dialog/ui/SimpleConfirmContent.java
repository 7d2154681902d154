/*
 * Builds a confirm dialog on the simple confirm layout, on top of BaseInputDialog. Its confirm
 * button hands the input text to a single registered listener, then hides the keyboard and
 * dismisses. initViews runs the base class setup first, and then looks up the confirm button; the
 * inputView it reads comes from the base class. close() hides the keyboard and dismisses the same
 * way, without calling the listener.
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
public class SimpleConfirmContent extends BaseInputDialog {

    TextView confirmButton;

    /**
     * Only one listener is kept, and null is allowed: it is skipped on click.
     */
    private SimpleConfirmContent.OnConfirmListener listener;

    public SimpleConfirmContent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return DialogLayoutRes.confirmLayout;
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
    public void setListener(SimpleConfirmContent.OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setOnConfirmListener(SimpleConfirmContent.OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the title in the layout's title view, not in the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    /**
     * Closes the dialog the same way a confirm click does, but without notifying the listener.
     */
    public void close() {
        hideKeyboardAndDismiss();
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
