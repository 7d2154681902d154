/*
 * Base activity adding a toolbar whose title is the string resource from getTitleId, with a back
 * icon that finishes the screen and white title text, plus a toast overload taking a string
 * resource id. The base onCreate does not call initToolbar, so subclasses call it once the layout
 * exists.
 */
package com.lorvatia.core.base;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.brivofen.core.util.ToastUtil;

import app.core.common.IdRes;
import app.core.common.DrawableRes;

/**
 * 带泛型presenter 和 一般弹出吐司
 */
public abstract class BaseTitleActivity<T extends BasePresenter> extends BaseActivity<T> {

    protected Toolbar mToolbar;

    /**
     * 初始化toolbar
     */
    public void initToolbar() {
        // The layout from getLayoutId must contain the IdRes.toolbar view, or the calls below fail
        // on null.
        mToolbar = (Toolbar) findViewById(IdRes.toolbar);
        mToolbar.setTitle(getTitleId());
        setSupportActionBar(mToolbar);
        //设置系统返回和标题图标
        mToolbar.setNavigationIcon(DrawableRes.back);
        //监听toolbar的返回键
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terminate(null);
            }
        });
        mToolbar.setTitleTextColor(Color.WHITE);
    }

    /**
     * 显示吐司
     *
     * @param id 字符串资源id
     */
    public void showToast(int id) {
        ToastUtil.getInstance().showToast(mActivity, getString(id));
    }

    /**
     * 显示什么标题
     */
    protected abstract int getTitleId();

}
