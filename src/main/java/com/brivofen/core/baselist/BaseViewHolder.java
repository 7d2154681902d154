/*
 * View holder that keeps the item's root view and caches child views by id, so each id is normally
 * found with findViewById only once; setText2 returns the holder for chaining.
 */
package com.brivofen.core.baselist;

import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> viewCache = new SparseArray<>();
    public View rootView; // 对应item布局

    public BaseViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    public BaseViewHolder setText2(int resId, CharSequence text) {
        TextView v = findView(resId);
        v.setText(text);
        return this;
    }

    public <T extends View> T findView(int viewId) {
        View view = viewCache.get(viewId);
        // A null result is stored too, but get returns null for it again, so an id that is not in
        // the layout is searched on every call.
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T)view;
    }

}
