/*
 * Every subclass gets its status bar styled in the onBeforeSetContentView hook, and chooses its
 * own presenter type T.
 */
package com.priratix.buyer.activity.base;

import com.brivofen.core.util.StatusBarCompat;
import com.brivofen.core.util.ToastUtil;
import com.cordova.tuziERP.R;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;

/**
 * Base for screens without a title bar: a white status bar with dark icons, set before the content
 * view. A failure to set the icons only shows a toast.
 */
public abstract class BaseFullActivity<T extends BasePresenter> extends BaseActivity<T> {

    @Override
    public void onBeforeSetContentView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        try {
            // The colour is set first, so the bar is already white if this call throws. The
            // exception is caught here, so it never reaches the activity's start-up.
            StatusBarUtil.setLightStatusBar(this, true, false);
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, "error:" + e.getMessage());
        }
    }
}
