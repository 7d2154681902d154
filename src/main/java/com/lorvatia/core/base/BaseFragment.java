/*
 * Base fragment that inflates its layout once and then reuses it: the first onCreateView inflates
 * getLayoutId, binds views, creates an RxManager, builds the presenter from the first type
 * argument and calls initView, and later calls return the cached view. onDestroy detaches the
 * presenter, unbinds views and clears subscriptions.
 */
package com.lorvatia.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvatia.core.rx.RxManager;

/**
 * Fragment基类 获取泛型中注入的Presenter
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {

    private View mView;
    private Unbinder mBinder;
    public RxManager mRxManager;
    protected T mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so initView runs once per fragment instance even if onCreateView is
        // called again.
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false);
            mBinder = ButterKnife.bind(this, mView);
            mRxManager = new RxManager();
            //获取泛型中传递的对象
            mPresenter = TUtil.getT(this, 0);
            if (mPresenter != null) {
                mPresenter.onContext(getActivity());
                mPresenter.onAttach(this);
            }
            initView(mView);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) mPresenter.onDetach();//解绑presenter中的view，依赖关系
        mBinder.unbind();//解绑ButterKnife
        mRxManager.clear();//解绑rx
        mRxManager = null;
        super.onDestroy();
    }

    protected abstract void initView(View mView);

    protected abstract int getLayoutId();
}
