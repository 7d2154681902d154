/*
 * Base for titled screens: before the content view is set, it paints the status bar white and asks
 * for dark status-bar icons, and initToolbar fills tv_title from getTitleId and makes iv_left
 * close the screen through terminate.
 */
package com.priratix.buyer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseTitleActivity;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.brivofen.core.util.StatusBarCompat;

public abstract class TitleActivity<T extends BasePresenter> extends BaseTitleActivity<T> {
    protected TextView titleView;
    protected ImageView ivLeft;
    @Override
    public void onBeforeSetContentView() {
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        try {
            StatusBarUtil.setLightStatusBar(this, true,false);
        }catch (Exception ex){
            // A failure to switch the icon colour is only reported in a toast and does not stop
            // screen setup.
            ToastUtil.getInstance().showToast(mActivity,"ptu2 error:"+ex.getMessage());
        }
    }

    private void onBackClick(View v) {
        terminate(v);
    }
    @Override
    public void initToolbar() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getTitleId());
        ivLeft.setOnClickListener(v -> onBackClick(v));
    }

}
