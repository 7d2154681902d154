/*
 * Base for a centered dialog with an optional title and text input, whose layout a subclass
 * supplies through getLayoutId. onCreate sets that layout, applies the cancel policy, creates the
 * RxManager and then calls initViews, which looks up views by fixed ids and wires the close
 * button. When an input view exists, a show listener focuses it and opens the keyboard. The close
 * button, hideKeyboardAndDismiss and touches outside the window all hide the keyboard, and dismiss
 * clears the RxManager.
 */
package com.lorvatia.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvatia.core.rx.RxManager;

import app.core.res.IdRes;
import app.core.res.StyleRes;

public class BaseInputDialog extends Dialog {
    protected Context context;
    protected TextView titleView;
    protected EditText inputView;
    protected RxManager rxManager;

    public BaseInputDialog(@NonNull Context context) {
        super(context, StyleRes.dialog_theme);
        this.context = context;
    }

    public BaseInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    // 子类提供布局
    public int getLayoutId(){throw null;}

    public boolean shouldCancelOnTouchOutside(){return true;}

    /**
     * Touch coordinates are relative to the window, so a point below minus slop or beyond the
     * decor view's size plus slop lies outside it; with a slop of 16 and a width of 600, x of -20
     * or 620 counts as outside, while x of 610 does not.
     */
    private boolean isOutsideTouch(Context context, MotionEvent event){
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
    }

    private void onConfirmClick2(View v) {
        if (inputView != null) {
            hideKeyboard(context, inputView);
        }
        hideKeyboardAndDismiss();
    }

    /**
     * Runs from the show listener, so focus and the keyboard are requested once the window is on
     * screen.
     */
    private void focusInput(@Nullable DialogInterface dialog) {
        inputView.requestFocus();
        showKeyboard(inputView);
    }

    /**
     * Only ACTION_DOWN counts, so a tap hides the keyboard once instead of on every move event;
     * peekDecorView returns null when no decor view has been created yet.
     */
    private boolean isOutsideTouchEvent(Context context, MotionEvent event){
        return (event.getAction() == MotionEvent.ACTION_DOWN) && isOutsideTouch(context, event) && getWindow().peekDecorView() != null;
    }

    public void hideKeyboardAndDismiss(){
        if(inputView!=null){
            hideKeyboard(context, inputView);
        }
        if(isShowing()){
            dismiss();
        }
    }

    public void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()){
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout; close_button
     * must exist, while the title and input views may be missing.
     */
    public void initViews(){
        titleView = findViewById(IdRes.title_text);
        inputView = findViewById(IdRes.input_edit);
        View confirmButton = findViewById(IdRes.close_button);
        confirmButton.setOnClickListener(this::onConfirmClick2);
        if(inputView!=null){
            setOnShowListener(this::focusInput);
        }
    }

    @Override
    public void dismiss() {
        // rxManager is only created in onCreate, so the null check covers a dismiss before the
        // dialog was ever created.
        if (rxManager != null) {
            rxManager.clear();
        }
        super.dismiss();
    }

    public void setTitleText(CharSequence title){
        if(titleView!=null){
            titleView.setText(title);
        }
    }

    /**
     * Moves the cursor to the end of the new text, so "abc" leaves the selection at 3; this needs
     * an input view in the layout.
     */
    public void setInputText(String text){
        inputView.setText(text);
        inputView.setSelection(inputView.length());
    }

    public void setDialogTitle(String title) {
        setTitleText(title);
    }

    public void setContent(String text) {
        setInputText(text);
    }

    public void setInputValue(String text) {
        setInputText(text);
    }

    public void showKeyboard(View v){
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(getLayoutId());
        // One flag drives both outside-touch cancellation and back-key cancellation.
        setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        setCancelable(shouldCancelOnTouchOutside());
        rxManager = new RxManager();
        // Called last so that subclass overrides find the content view already set.
        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The keyboard is hidden before super.onTouchEvent runs, and that call may then cancel the
        // dialog for the outside touch.
        if(isShowing()&&isOutsideTouchEvent(getContext(),event)){
            if(inputView!=null){
                hideKeyboard(context, inputView);
            }
        }
        return super.onTouchEvent(event);
    }
}
