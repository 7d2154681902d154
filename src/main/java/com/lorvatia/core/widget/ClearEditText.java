/*
 * Adds a clear button to an edit field: a right-hand compound drawable that shows only while the
 * field has focus and holds text. Focus and text listeners toggle it. onTouchEvent treats a
 * release over its horizontal strip as a tap, which either passes the current text to a registered
 * listener or, without one, empties the field.
 */
package com.lorvatia.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.res.ids.DrawableRes;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    // 删除按钮图标资源
    private static final int clearIconResId = DrawableRes.clearIcon;
    // 删除按钮的引用
    private Drawable clearDrawable;
    // 图标回调
    private OnRightIconClickListener rightIconClickListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Index 2 is the right drawable; one set in the layout is reused as the icon, otherwise
        // the resource icon is loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(clearIconResId);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        // 默认隐藏删除按钮
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入内容改变后的监听
        addTextChangedListener(this);
        setHighlightColor(Color.parseColor("#eeeeee"));
        //选中文字
        setSelectAllOnFocus(true);
    }

    public Drawable getClearDrawable() {
        return clearDrawable;
    }

    /**
     * 当控件焦点改变时，调用的方法
     *
     * @param hasFocus 是否获取焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus shows the icon only for non-empty text; losing focus always hides it.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        // nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Changes made while unfocused, such as a setText from code, leave the icon hidden.
        if (hasFocus()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // nothing to do
    }

    /**
     * 此处为删除按钮的所在的矩形，通过点击的位置来判断是否点击了删除按钮
     *
     * @param event 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is currently shown, so taps count only then.
        if (getCompoundDrawables()[2] != null) {
            // Only x is tested, so a release anywhere in the vertical strip between the icon's
            // left edge and the right padding counts, whatever its y.
            boolean touchable = event.getAction() == MotionEvent.ACTION_UP
                    && (event.getX() > (getWidth() - getPaddingRight() - clearDrawable
                    .getIntrinsicWidth()))
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                if (rightIconClickListener != null) {
                    rightIconClickListener.onRightIconClick(this, this.getText().toString());
                    // Clearing focus hides the icon through onFocusChange, and returning false
                    // skips the superclass handling of this event.
                    clearFocus();
                    return false;
                } else {
                    // Emptying the text fires onTextChanged, which hides the icon while focused;
                    // the event then still reaches the superclass.
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param show 是否显示标志
     */
    protected void setClearIconVisible(boolean show) {
        Drawable right = show ? clearDrawable : null;
        // The other three compound drawables are passed back as they are, so only the right slot
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setOnRightIconClickListener(OnRightIconClickListener rightIconClickListener) {
        this.rightIconClickListener = rightIconClickListener;
    }

    public interface OnRightIconClickListener {
        void onRightIconClick(View clearEditText, String editContent);
    }

}
