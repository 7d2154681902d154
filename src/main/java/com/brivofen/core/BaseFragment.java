/*
 * Base fragment that inflates its layout once, creates an RxManager and a presenter of type T,
 * attaches the presenter, and then holds back the first data load until the fragment is both
 * visible and its activity is created. Subclasses supply getLayoutId, initView and initData;
 * onCreateView calls initView after the presenter is attached, and lazyLoad calls initData. Both
 * onActivityCreated and setUserVisibleHint feed lazyLoad, so whichever of the two arrives last
 * starts the load. A "forceUpdate" argument of true lets each later visible-and-created call load
 * again, not only the first. onDestroy detaches the presenter and clears the RxManager.
 */
package com.brivofen.core;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxManager;
import com.brivofen.core.util.TUtil;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment {
    private static final String TAG = BaseFragment.class.getClass().getName();
    protected T presenter;
    protected RxManager rxManager;
    protected View rootView;
    protected boolean isVisibleToUser; // Fragment 的状态字段
    protected boolean isCreated;       // Fragment 的状态字段
    protected boolean isDataLoaded;    // 数据是否已经加载过

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView, rxManager and presenter survive view recreation because each is built only
        // while still null, yet attachPresenter and initView run on every onCreateView, so a
        // recreated view reattaches to the old presenter.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }

        if (rxManager == null) {
            rxManager = new RxManager();
        }

        if (presenter == null) {
            // The presenter comes from TUtil.getT with index 0 and an unchecked cast to T, so a
            // wrong type only fails where a T member is used.
            presenter = (T) TUtil.getT(this, 0);
        }
        attachPresenter();
        initView();

        return rootView;
    }

    /**
     * 绑定presenter
     */
    protected void attachPresenter() {
        if (presenter != null) {
            presenter.attachView(getActivity(), this);
        }
    }

    /**
     * 初始化
     */
    protected abstract void initView();

    /**
     * 首次进入该界面被调用的方法
     */
    protected abstract void initData();

    protected abstract int getLayoutId();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreated = true;

        // 检查是否强制刷新
        Bundle arguments = getArguments();
        boolean isHttpCache = arguments != null && arguments.getBoolean("forceUpdate", false);

        lazyLoad(isHttpCache);
    }

    /**
     * 当切换到这个Fragment的时候的回调
     * @param isVisibleToUser Fragment的状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        // 检查是否强制刷新
        Bundle arguments = getArguments();
        boolean isHttpCache = arguments != null && arguments.getBoolean("forceUpdate", false);

        lazyLoad(isHttpCache);
    }

    protected void lazyLoad(boolean isHttpCache) {
        // Needs visible and created; after the first load isDataLoaded blocks reloads unless
        // isHttpCache is true. E.g. a visible hint before onActivityCreated finds isCreated false
        // and loads nothing; onActivityCreated then passes all three checks and loads once.
        if (isVisibleToUser && isCreated && (!isDataLoaded || isHttpCache)) {
            initData();

            // 执行完加载数据的操作后置位true，表示数据已加载
            isDataLoaded = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
        }
        
        rxManager.clear();
    }
}
