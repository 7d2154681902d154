/*
 * A two-button dialog that inflates a fixed layout, looks up its views and shows itself as soon as
 * it is constructed, so callers configure a dialog that is already on screen. Content goes into
 * the ll_content container through setCustomView, the buttons get labels and handlers through
 * setLeftButton, setRightButton or setSingleButton, and an icon can be shown; most methods after
 * the alias comment forward to these. Button handlers installed by the setters run the caller's
 * listener and then dismiss according to dismissOnButtonClick. The dismiss listener set in init
 * calls closeDialog, which hides the keyboard for inputView, and outside touches also hide it
 * before the base dialog handles them.
 */
package com.brivofen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.core.util.StringUtils;

public class CommonDialog extends Dialog {
    private View customView;// 自定义View
    /**
     * Same object as this; kept so the anonymous listeners in init can pass the dialog itself,
     * where this would mean the listener object.
     */
    private Dialog dialog;// 弹出框对象
    private TextView leftButton;// 左边按钮
    private TextView rightButton;// 右边按钮
    private TextView messageView;
    private LinearLayout contentLayout;// View主体
    private ImageView icon;
    /**
     * Read only by onLeftClick and onRightClick, so it applies after setLeftButton or
     * setRightButton; the default handlers from init and the handler from setSingleButton ignore
     * it.
     */
    private boolean dismissOnButtonClick = true;// 点击按钮弹出框是否消失
    /**
     * Called by the default left-button handler from init with the dialog and the button id; once
     * setLeftButton replaces that handler it is no longer called.
     */
    private OnClickListener leftListener;
    private OnClickListener rightListener;
    /**
     * Constructor context, used by closeDialog and onTouchEvent to reach the input method service.
     */
    private Context context;

    /**
     * When non-null it gets focus and the keyboard on show, and the keyboard is hidden for it on
     * close and on outside touches.
     */
    private EditText inputView;
    /**
     * Read in onStart, which the show() at the end of init triggers, so it must be assigned before
     * init runs.
     */
    private boolean adjustResize;

    /**
     * Construction also shows the dialog because init ends with show(); this form leaves
     * adjustResize false.
     */
    public CommonDialog(Context context) {
        super(context, R.style.StandardDialog);
        // Inflates the whole dialog layout; the overridden setContentView(View) below would
        // instead only fill ll_content.
        super.setContentView(R.layout.dialog_common);
        this.context = context;
        init();
    }

    public CommonDialog(Context context, boolean adjustResize) {
        super(context, R.style.StandardDialog);
        super.setContentView(R.layout.dialog_common);
        this.context = context;
        // Assigned before init so that onStart, reached through show() inside init, already sees
        // it.
        this.adjustResize = adjustResize;
        init();
    }

    /**
     * True only for an ACTION_DOWN outside the window by more than the touch slop, and only once
     * the decor view exists; moves and ups always give false.
     */
    private boolean isOutsideTouch(Context context, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutsideWindow(context, event)) {
                View contentView = getWindow().peekDecorView();
                if (contentView != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the input method to show the keyboard for view with no flags; the view needs focus
     * first, which the show listener gives inputView.
     */
    public static void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Wires dialog_common and shows the dialog; setters called after construction therefore change
     * a dialog that is already showing.
     */
    private void init() {
        dialog = this;
        icon = (ImageView) findViewById(R.id.iv_icon);
        // The icon starts hidden; setIconResource makes it visible.
        icon.setVisibility(View.GONE);
        leftButton = (TextView) findViewById(R.id.btn_left);
        rightButton = (TextView) findViewById(R.id.btn_right);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // Default handler: notifies leftListener if set, then always closes, whatever
        // dismissOnButtonClick says.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != leftListener) {
                    leftListener.onClick(dialog, v.getId());
                }
                closeDialog();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != rightListener) {
                    rightListener.onClick(dialog, v.getId());
                }
                closeDialog();
            }
        });
        messageView = (TextView) findViewById(R.id.tv_message);
        // Back key and touches outside the window both cancel by default; setOutsideCancelable
        // changes the latter.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Routes dismissal to closeDialog so the keyboard is hidden; closeDialog's isShowing check
        // keeps its dismiss() from running again once the dialog is gone.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeDialog();
            }
        });
        // Registered before the show() below so inputView gets focus and the keyboard on the first
        // showing.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (inputView != null) {
                    inputView.requestFocus();
                    showSoftKeyboard(inputView);
                }
            }
        });
        show();
    }

    /**
     * Event coordinates are relative to the window, so inside spans -slop up to the decor width or
     * height plus slop; with width 600 and slop 16, x = 610 is inside and x = 620 outside.
     */
    private boolean isOutsideWindow(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Handler behind setLeftButton: runs the caller's listener when not null, then dismisses only
     * if dismissOnButtonClick is true, so setDismissOnButtonClick(false) leaves closing to the
     * listener.
     */
    private void onLeftClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        if (dismissOnButtonClick) {
            dismiss();
        }
    }

    /**
     * Same flow as onLeftClick, for the right button.
     */
    private void onRightClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        if (dismissOnButtonClick) {
            dismiss();
        }
    }

    /**
     * Hides the keyboard first, then dismisses only if still showing, so a second call or a call
     * from the dismiss listener does nothing more.
     */
    public void closeDialog() {
        if (inputView != null) {
            hideSoftInput(context, inputView);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public View getCustomView() {
        return customView;
    }

    public TextView getRightButton() {
        return rightButton;
    }


    /**
     * Hides the whole ll_btns row, both buttons included.
     */
    public void hideButtons() {
        findViewById(R.id.ll_btns).setVisibility(View.GONE);
    }

    /**
     * Does nothing when the input method reports no active view.
     */
    public void hideSoftInput(Context context, EditText editText) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive()) {
            im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With adjustResize the keyboard is requested visible each time the dialog starts;
        // otherwise the window's soft input mode is left as it is.
        if (adjustResize) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside touch hides the keyboard first; super still receives the event, and with
        // cancel-on-touch-outside enabled it closes the dialog.
        if (isShowing()) {
            if (isOutsideTouch(getContext(), event)) {
                if (inputView != null) {
                    hideSoftInput(context, inputView);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setDismissOnButtonClick(boolean dismissOnButtonClick) {
        this.dismissOnButtonClick = dismissOnButtonClick;
    }

    public void setTitleAndMessage(String title, String message) {
        // Does nothing without a custom view, which must contain tv_title and tv_message or
        // setText fails on null; an empty title is hidden, an empty message stays visible.
        if (customView != null) {
            TextView tvTitle = (TextView) customView.findViewById(R.id.tv_title);
            TextView tvMessage = (TextView) customView.findViewById(R.id.tv_message);
            tvTitle.setText(title);
            tvMessage.setText(message);
            tvTitle.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setIconResource(int resId) {
        icon.setImageResource(resId);
        icon.setVisibility(View.VISIBLE);
    }

    public void setIconVisibility(int visibility) {
        icon.setVisibility(visibility);
    }

    public void setCustomView(View customView) {
        this.customView = customView;
        // Replaces whatever ll_content held; addView throws if the view already has a parent. The
        // custom-view text methods need this called first.
        contentLayout.removeAllViews();
        contentLayout.addView(customView);
    }

    public void setCancelButton(View.OnClickListener listener) {
        setLeftButton(getContext().getString(R.string.cancel), listener);
    }

    public void setLeftButton(String name, View.OnClickListener listener) {
        leftButton.setText(name);
        // Replaces the default handler from init, so leftListener is no longer called and
        // dismissal now follows dismissOnButtonClick.
        leftButton.setOnClickListener(v -> onLeftClick(listener, v));
    }

    public void setMessage(String msg) {
        // messageView is the tv_message of dialog_common found in init, separate from the custom
        // view's tv_message used by setTitleAndMessage.
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    public void setConfirmButton(View.OnClickListener listener) {
        setRightButton(getContext().getString(R.string.confirm), listener);
    }

    public void setRightButton(String name, View.OnClickListener listener) {
        rightButton.setText(name);
        rightButton.setOnClickListener(v -> onRightClick(listener, v));
    }

    public void setSingleButton(String name, View.OnClickListener listener, int drawableId) {
        // Single-button mode: the left button becomes GONE and the listener is attached directly,
        // so this click neither dismisses nor consults dismissOnButtonClick.
        leftButton.setVisibility(View.GONE);
        rightButton.setText(name);
        rightButton.setOnClickListener(listener);
        rightButton.setBackgroundResource(drawableId);
    }

    // Other names the screens call the members above by.

    public void close() {
        closeDialog();
    }

    public void dismissDialog() {
        closeDialog();
    }

    public TextView getPositiveButton() {
        return rightButton;
    }

    public View getView() {
        return customView;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        setDismissOnButtonClick(autoDismiss);
    }

    /** Shows or hides the cancel (left) button. */
    public void setCancelVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setCancelButtonVisibility(int visibility) {
        setCancelVisibility(visibility);
    }

    public void setCancelVisible(boolean visible) {
        // Hidden means GONE, so the left button takes no space in the row.
        setCancelVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCancelButtonVisible(boolean visible) {
        setCancelVisible(visible);
    }

    public void setCancelEnabled(boolean enabled) {
        // Changes visibility, not the enabled state: false hides the left button.
        setCancelVisible(enabled);
    }

    public void setCloseable(boolean closeable) {
        setCancelVisible(closeable);
    }

    public void setCloseVisible(boolean visible) {
        setCancelVisible(visible);
    }

    public void showCancelButton(boolean show) {
        setCancelVisible(show);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /** Puts the view in the content area, like setCustomView, instead of replacing the whole dialog. */
    @Override
    public void setContentView(View view) {
        // Only this View overload is redirected; the constructors' layout-resource call and the
        // (View, LayoutParams) overload still reach Dialog.
        setCustomView(view);
    }

    public void setContentLayout(View view) {
        setCustomView(view);
    }

    public void setIcon(int resId) {
        setIconResource(resId);
    }

    public void setIconRes(int resId) {
        setIconResource(resId);
    }

    public void setTitleIcon(int resId) {
        setIconResource(resId);
    }

    public void setTitle(String title, String message) {
        setTitleAndMessage(title, message);
    }

    public void setTitleAndContent(String title, String message) {
        setTitleAndMessage(title, message);
    }

    public void setLabels(String title, String message) {
        setTitleAndMessage(title, message);
    }

    public void setMessage(String title, String message) {
        // Unlike setMessage(String), this overload writes into the custom view through
        // setTitleAndMessage.
        setTitleAndMessage(title, message);
    }

    public void setTitleText(String text) {
        // Writes the base layout's message view through setMessage(String); no title view is
        // touched.
        setMessage(text);
    }

    /** Shows or hides the message of the custom view. */
    public void setMessageVisibility(int visibility) {
        if (customView != null) {
            customView.findViewById(R.id.tv_message).setVisibility(visibility);
        }
    }

    /** Replaces the message of the custom view, as setTitleAndMessage sets it. */
    public void updateMessage(String message) {
        if (customView != null) {
            ((TextView) customView.findViewById(R.id.tv_message)).setText(message);
        }
    }

    public void setNegativeButton(String name, View.OnClickListener listener) {
        setLeftButton(name, listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        setCancelButton(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        setCancelButton(listener);
    }

    public void setConfirmButton(String name, View.OnClickListener listener) {
        setRightButton(name, listener);
    }

    public void setPositiveButton(String name, View.OnClickListener listener) {
        setRightButton(name, listener);
    }

    public void setPositiveButton(String name, View.OnClickListener listener, int drawableId) {
        // Unlike the two-argument form, this switches to single-button mode, so the click does not
        // dismiss the dialog.
        setSingleButton(name, listener, drawableId);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setConfirmButton(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setConfirmButton(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setConfirmButton(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        setConfirmButton(listener);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        setConfirmButton(listener);
    }
}
