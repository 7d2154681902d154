/*
 * Shows a themed dialog with an optional icon, a container for a custom content view, and positive
 * and negative buttons. Each constructor sets the content layout, then initViews finds the views,
 * wires default button handlers and calls show(), so the dialog is already visible when
 * construction returns. setPositiveButton, setNegativeButton and setOnConfirmListener replace
 * those default handlers with ones that run a View.OnClickListener and dismiss only when
 * dismissOnClick is true. Showing and hiding the soft keyboard acts only when inputField is
 * non-null.
 */
package app.dialog.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.core.util.StringUtils;

import app.dialog.res.DialogIdRes;
import app.dialog.res.DialogLayoutRes;
import app.dialog.res.DialogStringRes;
import app.dialog.res.DialogStyleRes;

public class MessageDialog extends Dialog {


    /**
     * 图标
     */
    private ImageView iconView;

    private TextView positiveButton;

    private TextView negativeButton;

    /**
     * dialog 内容容器
     * 可以添加任意view
     */
    private LinearLayout contentContainer;

    /**
     * dialog 内容view
     */
    private View customView;

    /**
     * 上下文
     */
    private Context context;

    /**
     * When true, onStart asks the window to keep the soft keyboard visible.
     */
    private boolean showInputOnStart;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Read only by handlers installed through setPositiveButton, setNegativeButton and
     * setOnConfirmListener; the default handlers from initViews always dismiss.
     */
    private boolean dismissOnClick = true;
    /**
     * Same object as this, passed as the DialogInterface argument to the default listeners.
     */
    private Dialog dialog;
    private EditText inputField;


    public MessageDialog(Context context) {
        super(context, DialogStyleRes.dialogTheme);
        // The layout must be set before initViews, because findViewById searches this content
        // view.
        super.setContentView(DialogLayoutRes.dialogLayout);
        this.context = context;
        initViews();
    }

    public MessageDialog(Context context, boolean showInputOnStart) {
        super(context, DialogStyleRes.dialogTheme);
        super.setContentView(DialogLayoutRes.dialogLayout);
        this.context = context;
        this.showInputOnStart = showInputOnStart;
        initViews();
    }

    private void initViews() {
        dialog = this;
        iconView = findViewById(DialogIdRes.icon);
        // Stays hidden until setIconResource supplies an image.
        iconView.setVisibility(View.GONE);

        positiveButton = findViewById(DialogIdRes.positive);
        negativeButton = findViewById(DialogIdRes.negative);
        contentContainer = findViewById(DialogIdRes.content);

        // Default handler: calls positiveListener if set, passing the button's view id as the
        // which argument, then closes.
        positiveButton.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(dialog, v.getId());
            }
            hideKeyboardAndDismiss();
        });

        negativeButton.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(dialog, v.getId());
            }
            hideKeyboardAndDismiss();
        });

        TextView titleTextView = findViewById(DialogIdRes.message);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Runs hideKeyboardAndDismiss on dismiss; its isShowing check stops it from dismissing a
        // second time.
        setOnDismissListener(dialog -> hideKeyboardAndDismiss());
        // Once shown, focuses inputField and opens the keyboard for it, if a field is set.
        setOnShowListener(dialog -> {
            if (inputField != null) {
                inputField.requestFocus();
                showKeyboard(inputField);
            }
        });
        getWindow().setGravity(Gravity.CENTER);
        // Showing here means callers configure a dialog that is already visible.
        show();
    }

    /**
     * Coordinates are relative to the window, and a point counts as outside only beyond the window
     * touch slop. For example, with a slop of 16 and a decor view 300 pixels wide, x of -20 or 317
     * is outside, but -10 is not.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Runs the caller's listener if given, then dismisses unless setDismissOnClick(false) was
     * called.
     */
    private void dispatchPositiveClick(View.OnClickListener onClickListener, View view) {
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        if (dismissOnClick) {
            dismiss();
        }
    }

    private void dispatchNegativeClick(View.OnClickListener onClickListener, View view) {
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        if (dismissOnClick) {
            dismiss();
        }
    }

    /**
     * Counts only an ACTION_DOWN outside the window, and only once the decor view exists.
     */
    private boolean shouldDismissOnTouch(Context context, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(context, event)
                && getWindow().peekDecorView() != null;
    }

    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * Hides the keyboard before dismissing; the isShowing guard means a repeat call, such as from
     * the dismiss listener, does not dismiss again.
     */
    public void hideKeyboardAndDismiss() {
        if (inputField != null) {
            hideKeyboard(context, inputField);
        }

        if (isShowing()) {
            dismiss();
        }
    }

    public void hideKeyboard(Context context, EditText inputField) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method manager reports it is active, using the
        // field's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    /**
     * Does nothing until setCustomView has been called, and that view must contain both the title
     * and message ids. An empty string hides its text view.
     */
    public void setTitleAndMessage(String title,String message){
        if(customView !=null){
            TextView titleTextView = customView.findViewById(DialogIdRes.title);
            TextView messageTextView = customView.findViewById(DialogIdRes.message);
            titleTextView.setText(title);
            messageTextView.setText(message);
            titleTextView.setVisibility(StringUtils.isEmpty(title) ?  View.GONE : View.VISIBLE);
            messageTextView.setVisibility(StringUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showInputOnStart) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only hides the keyboard here; closing on an outside touch is left to the superclass and
        // to setCanceledOnTouchOutside.
        if (isShowing() && shouldDismissOnTouch(getContext(), event)) {
            if (inputField != null) {
                hideKeyboard(context, inputField);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 可以自定义弹窗内容
     */
    public void setCustomView(View customView) {
        this.customView = customView;
        // Clears the container first, so only one custom view is shown at a time.
        this.contentContainer.removeAllViews();
        this.contentContainer.addView(customView);
    }

    public void setPositiveButton(String label, View.OnClickListener onClickListener) {
        positiveButton.setText(label);
        // Replaces the default handler, so positiveListener is no longer called for this button.
        positiveButton.setOnClickListener(view -> dispatchPositiveClick(onClickListener, view));
    }

    public void setConfirmButton(String label, View.OnClickListener onClickListener) {
        setPositiveButton(label, onClickListener);
    }

    /**
     * Keeps the positive button's label and only replaces its action.
     */
    public void setOnConfirmListener(View.OnClickListener onClickListener) {
        positiveButton.setOnClickListener(view -> dispatchPositiveClick(onClickListener, view));
    }

    public void setContentLayout(View view) {
        setCustomView(view);
    }

    public void setIconRes(int resId) {
        setIconResource(resId);
    }

    public void setDefaultNegativeButton(View.OnClickListener onClickListener) {
        // Uses the default button text resource as the label.
        setNegativeButton(getContext().getString(DialogStringRes.defaultButtonText), onClickListener);
    }

    public void setNegativeButton(String label, View.OnClickListener onClickListener) {
        negativeButton.setText(label);
        negativeButton.setOnClickListener(view -> dispatchNegativeClick(onClickListener, view));
    }

}
