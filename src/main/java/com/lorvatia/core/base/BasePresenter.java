package com.lorvatia.core.base;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 中间商 {中间商获取view之后 展示到 view 上}
 */

public abstract class BasePresenter<V> {

    /**
     * Weakly held so a presenter outliving its view does not leak the activity.
     */
    Reference<V> view;//弱引用，view
    private RxManager mRxManager = new RxManager();//管理rxbus订阅
    private Context mContext;
    protected ErrData errData;//错误信息


    /**
     * 建立关联
     */
    public void onAttach(V view) {
        this.view = new WeakReference<>(view);//弱引用，不阻止view被回收
    }

    /**
     * 获取view
     */
    public V getView() {
        // Throws before onAttach or after onDetach because view is then null; after collection it
        // returns null.
        return view.get();//获取弱引用中的view
    }

    //订阅管理
    public RxManager getRxManager() {
        return mRxManager;
    }

    /**
     * 解注册
     */
    public void onDetach() {
        if (view != null) {
            view.clear();
            view = null;
        }
        // Subscriptions are cleared on detach; the same manager is kept, so later subscriptions
        // can still be added.
        if (mRxManager != null) {
            //管理rx订阅
            mRxManager.clear();
        }
    }

    /**
     * Context and view in one call, as the fragments attach them.
     */
    public void attachView(Context context, V view) {
        onContext(context);
        onAttach(view);
    }

    public void detachView() {
        onDetach();
    }

    /**
     * 关联上下文
     */
    public void onContext(Context context) {
        mContext = context;
    }

    /**
     * get 上下文
     */
    public Context getContext() {
        return mContext;
    }

}
