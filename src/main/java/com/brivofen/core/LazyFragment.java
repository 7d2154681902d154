/*
 * Base fragment that puts off its data load until the fragment is both visible and has its
 * activity created. setUserVisibleHint and onActivityCreated each record one of these conditions
 * and call tryLazyLoad, which runs lazyLoad once and marks it done, or runs it on every qualifying
 * call when the arguments set forceUpdate. The inflated root view and its ButterKnife binding are
 * kept when the view is recreated.
 */
package com.brivofen.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvatia.core.rx.RxManager;
import com.brivofen.core.util.TUtil;

public abstract class LazyFragment<T extends BasePresenter2> extends Fragment {

    static {
        LazyFragment.class.getClass().getName();
    }

    private Unbinder unbinder;
    protected boolean isViewCreated;
    protected boolean isVisibleToUser;
    /**
     * Set after the first lazyLoad and never reset in this class, so a recreated view does not
     * reload unless forceUpdate is set.
     */
    protected boolean isDataLoaded;
    protected View rootView;
    protected Activity activity;
    protected T presenter;
    protected RxManager rxManager;
    protected abstract int getLayoutId();
    protected abstract void initView();
    protected abstract void lazyLoad();

    private void tryLazyLoad(boolean forceUpdate) {
        // Example: for an offscreen pager page, onActivityCreated sets isViewCreated while
        // isVisibleToUser is still false, so nothing loads; when the page is swiped in,
        // setUserVisibleHint(true) passes every check and lazyLoad runs once. With forceUpdate
        // true, every later visible hint loads again.
        if (isVisibleToUser && isViewCreated && (!isDataLoaded || forceUpdate)) {
            lazyLoad();
            // Marked loaded only after lazyLoad returns; if lazyLoad throws, the flag stays false.
            isDataLoaded = true;
        }
    }

    protected void injectPresenter() {
        if (presenter != null) {
            presenter.inject(getActivity(), this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        // forceUpdate is read from the arguments key forceUpdate and is false when the key is
        // absent or there are no arguments.
        boolean forceUpdate = getArguments() != null && getArguments().getBoolean("forceUpdate", false);
        tryLazyLoad(forceUpdate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and binding happen only once; later onCreateView calls return the same
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(this.getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }
        // activity is refreshed on every view creation.
        activity = getActivity();
        // A new RxManager and presenter are made on every view creation, matching the cleanup in
        // onDestroyView.
        rxManager = new RxManager();
        presenter = TUtil.getT(this, 0);
        injectPresenter();
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The binding lives as long as the kept rootView, so it is released here rather than in
        // onDestroyView.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenter != null) {
            presenter.onDestroy();
        }
        // rxManager is non-null here because onCreateView always sets it before a view exists.
        rxManager.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * @param isVisibleToUser 对用户是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this arrives before onActivityCreated, nothing loads yet, and onActivityCreated
        // retries later.
        this.isVisibleToUser = isVisibleToUser;
        boolean forceUpdate = getArguments() != null && getArguments().getBoolean("forceUpdate", false);
        tryLazyLoad(forceUpdate);
    }
}
