/*
 * Wires a title bar for subclasses: the back icon ends the screen through terminate, the title
 * comes from getTitleId, and rightText is left for subclasses to fill or hide.
 */
package com.priratix.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.core.BaseActivity;
import com.brivofen.core.BasePresenter2;
import com.cordova.tuziERP.R;

/**
 * Base for screens with a title bar: a back icon that closes the screen, the title from
 * getTitleId() and an optional right text.
 */
public abstract class TitleBaseActivity<T extends BasePresenter2> extends BaseActivity<T> {
    protected TextView titleText;
    protected ImageView leftIcon;
    protected TextView rightText;

    public abstract int getTitleId();

    @Override
    protected void initView() {
        leftIcon = findViewById(R.id.iv_left);
        rightText = findViewById(R.id.tv_right);
        titleText = findViewById(R.id.tv_title);
        // setText(int) treats the value as a string resource id, so getTitleId must return one.
        titleText.setText(getTitleId());
        leftIcon.setOnClickListener(v -> terminate(v));
    }
}
