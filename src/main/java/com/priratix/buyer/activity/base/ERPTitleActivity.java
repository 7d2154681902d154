/*
 * Base for screens with a custom title bar. The title text comes from the subclass's getTitleId,
 * and the left icon closes the screen through terminate. Before the content view is set, the
 * window is made to draw a transparent, light status bar, and the action bar is hidden.
 */
package com.priratix.buyer.activity.base;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BasePresenter;

public abstract class ERPTitleActivity<T extends BasePresenter> extends BaseActivity<T> {
    @BindView(R.id.iv_left)
    protected ImageView ivLeft;
    @BindView(R.id.iv_right)
    protected ImageView ivRight;
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    private void initToolbar() {
        tvTitle.setText(getTitleId());
        ivLeft.setOnClickListener(view -> onBackClicked(view));
    }
    private void onBackClicked(View view) {
        terminate(view);
    }

    @Override
    public void initView() {
        // The status bar color is set before the toolbar is filled in. initToolbar then reads the
        // bound tvTitle and ivLeft.
        setStatusBar(R.color.white_color);
        initToolbar();
    }

    @Override
    public void onBeforeSetContentView() {
        try {
            // The window status bar color calls exist from API 21, so older devices skip straight
            // to hiding the action bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            // This runs inside the try, so a failure here is swallowed just like a failure in the
            // window calls, and content setup continues.
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
    }

    protected abstract int getTitleId();

}
