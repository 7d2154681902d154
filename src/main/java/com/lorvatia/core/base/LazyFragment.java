/*
 * Fragment that calls the lazyLoad hook on every resume with true and every pause with false while
 * isLoaded is false. onCreateView resets the flag so each new view starts unloaded, and subclasses
 * stop the calls by passing true to loaded.
 */
package com.lorvatia.core.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * fragment 生命周期： onAttach() → onCreate() → onCreateView → onViewCreated → onDestroyView → onDestroy() → onDetach()
 * <p>
 * 懒加载：isLoaded 为 false 时，onResume/onPause 回调 lazyLoad
 */
public abstract class LazyFragment extends BaseFragment {

    protected boolean isLoaded;

    protected void loaded(boolean isLoaded) {
        this.isLoaded = isLoaded;//用于滑动切换的时候设置状态使用
        // Logs at error level on every call, whatever value is passed.
        log("数据需要重新加载");
    }

    protected void lazyLoad(boolean selected) {
    }

    protected void log(String log) {
        Log.e("LazyFragment", log);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset before calling super, even when BaseFragment returns its cached view, so lazyLoad
        // fires again on the next resume.
        isLoaded = false;
        return super.onCreateView(inflater, container, savedInstanceState);//绑定刀叉
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isLoaded) {
            lazyLoad(false);//懒加载
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded) {
            lazyLoad(true);
        }
    }
}
