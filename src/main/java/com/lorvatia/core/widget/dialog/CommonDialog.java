/*
 * Message dialog built on the fixed dialog_common layout, with an optional icon, a content
 * container and positive and negative buttons. The constructor inflates the layout, hides the
 * icon, wires both buttons to dismiss and shows the dialog at once, so callers configure it while
 * it is already on screen. Later calls swap in caller content with setContent, fill its title and
 * message, and replace the button handlers through setPositiveButton, setNegativeButton or
 * setSingleButton. Keyboard handling for the input view mirrors the base input dialog: the
 * keyboard opens when the dialog appears and closes on dismiss or on an outside touch.
 */
package com.lorvatia.core.widget.dialog;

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

import androidx.annotation.NonNull;

import com.brivofen.core.util.StringUtils;

import app.core.res.IdRes;
import app.core.res.LayoutRes;
import app.core.res.StyleRes;
import app.core.res.StringRes;

public class CommonDialog extends Dialog {
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private boolean dismissOnClick = true;
    private boolean adjustResize;
    private Context context;
    private Dialog self;
    private View contentView;
    private ImageView iconView;
    private TextView positiveButton;
    private TextView negativeButton;
    private LinearLayout contentContainer;
    private EditText inputView;

    public CommonDialog(@NonNull Context context) {
        super(context, StyleRes.dialog_theme);
        // The layout must be set before initViews, whose findViewById lookups read it.
        super.setContentView(LayoutRes.dialog_common);
        this.context = context;
        initViews();
    }


    private void initViews() {
        this.self = this;
        iconView = findViewById(IdRes.icon_image);
        iconView.setVisibility(View.GONE);
        positiveButton = findViewById(IdRes.positive_button);
        negativeButton = findViewById(IdRes.negative_button);
        contentContainer = findViewById(IdRes.content_container);
        // Default handler: notify the listener with this dialog and the clicked view's id as the
        // button value, then close. It stays in place until a button setter replaces it.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null)
                    positiveListener.onClick(CommonDialog.this.self, v.getId());
                hideKeyboardAndDismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null)
                    negativeListener.onClick(CommonDialog.this.self, v.getId());
                hideKeyboardAndDismiss();
            }
        });
        TextView detailMessageView = findViewById(IdRes.message_text);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // Runs after any dismissal, including the back key and outside touches, so the keyboard is
        // closed in every case; isShowing is already false here, so hideKeyboardAndDismiss does
        // not dismiss a second time.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideKeyboardAndDismiss();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (inputView != null) {
                    inputView.requestFocus();
                    showKeyboard(inputView);
                }
            }
        });
        getWindow().setGravity(Gravity.CENTER);

        // Showing here means that constructing a CommonDialog puts it on screen.
        show();
    }

    private boolean isOutsideTouch(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
    }

    /**
     * The caller's listener runs first, then the dialog closes if dismissOnClick is set, and
     * dismissOnClick starts as true.
     */
    private void handlePositiveClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        if (dismissOnClick) {
            dismiss();
        }
    }

    private void handleNegativeClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        if (dismissOnClick) {
            dismiss();
        }
    }

    private boolean isOutsideTouchEvent(Context context, MotionEvent event) {
        return (event.getAction() == MotionEvent.ACTION_DOWN) && isOutsideTouch(context, event) && getWindow().peekDecorView() != null;
    }

    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    public void hideKeyboardAndDismiss() {
        if (inputView != null) {
            hideKeyboard(context, inputView);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Looks up message_title and message_text inside the view passed to setContent, so it does
     * nothing unless setContent ran first; an empty title or message hides its TextView.
     */
    public void setTitleAndMessage(String title, String message) {
        if (contentView != null) {
            TextView titleTv = contentView.findViewById(IdRes.message_title);
            TextView messageTv = this.contentView.findViewById(IdRes.message_text);
            titleTv.setText(title);
            messageTv.setText(message);
            titleTv.setVisibility(StringUtils.isEmpty(title)?View.GONE:View.VISIBLE);
            messageTv.setVisibility(StringUtils.isEmpty(message)?View.GONE:View.VISIBLE);
        }
    }

    public void setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
        iconView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier content, because the container is emptied before the new view is added.
     */
    public void setContent(View contentView) {
        this.contentView = contentView;
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The keyboard is kept visible only when adjustResize is set.
        if (adjustResize) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isShowing() && isOutsideTouchEvent(getContext(), event)) {
            if (inputView != null) {
                hideKeyboard(context, inputView);
            }
        }
        return super.onTouchEvent(event);
    }


    public void setDefaultPositiveButton(View.OnClickListener listener) {
        setPositiveButton(getContext().getString(StringRes.positive_label), listener);
    }

    /**
     * Replaces the handler installed by initViews, so a click runs the given listener and then
     * closes through handlePositiveClick.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(v -> handlePositiveClick(listener, v));
    }

    public void setDefaultNegativeButton(View.OnClickListener listener){
        setNegativeButton(getContext().getString(StringRes.negative_label), listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(v -> handleNegativeClick(listener, v));
    }

    /**
     * Hides the positive button and reuses the negative one. The listener is attached directly, so
     * the dialog stays open unless the listener itself dismisses it.
     */
    public void setSingleButton(String text, View.OnClickListener listener, int strokeDrawable) {
        positiveButton.setVisibility(View.GONE);
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setBackgroundResource(strokeDrawable);
    }

}
