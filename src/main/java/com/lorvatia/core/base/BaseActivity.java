/*
 * Base activity that runs a fixed setup order in onCreate: it registers with ActivityManager,
 * creates an RxManager, applies window flags, inflates getLayoutId, binds views, builds the
 * presenter from the first type argument and then calls initView and afterInitView. onDestroy
 * undoes this by detaching the presenter, unbinding views, clearing subscriptions and finally
 * unregistering. getResources forces the locale from Constants and the scale from getFontScale
 * onto the configuration, so subclasses set text size through that hook rather than the system
 * setting.
 */
package com.lorvatia.core.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.manager.ActivityManager;
import com.lorvatia.core.rx.RxManager;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.lorvatia.core.widget.dialog.DialogUtils;

import app.permission.PermissionHelper;

import app.core.common.ColorRes;

import skin.support.widget.SkinCompatSupportable;

import java.util.Locale;

/**
 * activity基类
 * <p>
 * Annotation for SkinSupport
 */
@skin.support.annotation.Skinable
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements SkinCompatSupportable {
    protected AppCompatActivity mActivity;
    private Unbinder mBinder;//关联/解绑
    protected P mPresenter;
    protected RxManager mRxManager;
    protected ErrData mErrData;//错误信息


    /**
     * 根据fontScale和语言重置Resources
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();    //获取资源管理类
        Configuration configuration = resources.getConfiguration();
        // Runs on this instance's first call, and later only when the configuration scale differs
        // from the last applied one; e.g. a system scale of 1.3 with getFontScale returning 1.0 is
        // rewritten to 1.0, after which the values match and the update is skipped.
        if (!mInit || configuration.fontScale != mFontScale) {
            mInit = true;
            mFontScale = getFontScale();
            //设置语言
            if (!(mLocale = Constants.getLocale(this)).getCountry().equalsIgnoreCase("")
                    || !mLocale.getLanguage().equalsIgnoreCase("")) {
                // The stored locale is applied only when its country or language is non-empty;
                // otherwise the configuration keeps its current locale.
                configuration.setLocale(mLocale);
            }

            configuration.fontScale = mFontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public abstract int getLayoutId();

    public abstract void initView();

    protected void afterInitView() {

    }

    protected int getStatusBarColor() {
        //默认
        return ColorRes.statusBar;
    }

    protected boolean isBlackFontStatusBar() {
        //状态栏字体颜色
        return false;
    }

    public boolean isUseFullScreenMode() {
        //默认不使用沉浸式
        return false;
    }

    public boolean resetBackgroundDrawable() {
        return true;
    }

    @Override
    public void applySkin() {

    }

    public float getFontScale() {
        // Default scale that getResources forces on every screen; override to change it.
        return 1.0f;
    }

    public void onBeforeSetContentView() {
        if (isUseFullScreenMode()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);//全屏显示
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);//沉浸式标题栏显示
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        ActivityManager.getInstance().addActivity(mActivity);//添加至公共管理类
        mRxManager = new RxManager();
        // Called before setContentView so the full-screen window flags are in place when the
        // layout is inflated.
        onBeforeSetContentView();
        setContentView(getLayoutId());
        // Binding needs the inflated layout, so it must follow setContentView.
        mBinder = ButterKnife.bind(this);
        /** 根据当前泛型，生成presenter实例对象 P presenter*/
        mPresenter = TUtil.getT(this, 0);
        // Without a presenter, the context and attach steps are skipped and the screen runs on its
        // own.
        if (mPresenter != null) {
            //关联上下文和view
            mPresenter.onContext(mActivity);
            // The context is given before the view, so the presenter has it by the time it is
            // attached.
            mPresenter.onAttach(this);
        }
        //init操作
        initView();
        // Empty by default; runs after initView for work that needs the views already set up.
        afterInitView();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            //清除掉与之相关的
            mPresenter.onDetach();
            //置空，方便回收
            mPresenter = null;
        }
        //取消绑定
        mBinder.unbind();
        // Cancels the subscriptions added through mRxManager, so none outlives the screen.
        mRxManager.clear();
        // The framework teardown runs before the activity is removed from ActivityManager.
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 去掉窗口背景，子类可重写resetBackgroundDrawable关闭
         */
        if (resetBackgroundDrawable()) {
            // Applied on every resume while resetBackgroundDrawable returns true, which is the
            // default.
            getWindow().setBackgroundDrawable(null);
        }

    }

    public void setStatusBar() {
        setStatusBar(getStatusBarColor());
    }

    public void setStatusBar(int statusBarColorId) {
        // Only from API 22 on; below that the call does nothing. Full-screen mode makes the bar
        // transparent instead of tinting it, and dark icons are requested afterwards in either
        // case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (isUseFullScreenMode()) {
                StatusBarUtil.transparencyBar(this);
            } else {
                StatusBarUtil.setStatusBarColor(this, statusBarColorId);
            }
            if (isBlackFontStatusBar()) {
                StatusBarUtil.setLightStatusBar(this, true, false);
            }
        }
    }

    /**
     * 弹出alert对话框
     */
    public void showAlert(String text) {
        // Empty title and an empty confirm callback, so the dialog only informs.
        DialogUtils.showConfirmDialog(mActivity, "", text, () -> {

        });
    }

    /**
     * 运行时权限被拒绝
     */
    public void showAlertPermissionDenied(String msg) {
        //弹出解决授权问题对话框
        new PermissionHelper().showPermissionDialog(mActivity, msg);
    }

    /**
     * 弹出吐司
     */
    public void showToast(String text) {
        ToastUtil.getInstance().showToast(mActivity, text);
    }

    public void showToast(ErrData errData) {
        ToastUtil.getInstance().showToast(mActivity, errData);
    }

    /**
     * button android:onClick="Method"  终止自己
     */
    public void terminate(View v) {
        // The view argument is not used, which lets code call terminate(null).
        finish();
        this.overridePendingTransition(0, 0); //禁用Activity的切换动画
    }


    private boolean mInit;
    /**
     * Static, so the last applied scale is shared by every activity of this hierarchy, while mInit
     * and mLocale are kept per instance.
     */
    private static float mFontScale = 1.0f;
    private Locale mLocale;
}
