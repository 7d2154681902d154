/*
 * Wraps a row view and caches child views by id in a SparseArray, so repeated binds skip
 * findViewById.
 */
package com.brivofen.core.baselist;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseListFragment2; child views are looked up once per id.
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    public View rootView;

    public BaseViewHolder2(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View v = views.get(id);
        // A missing view stores null, so that id is searched again on the next call.
        if (v == null) {
            v = rootView.findViewById(id);
            views.put(id, v);
        }
        // The cast is unchecked: a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (V) v;
    }

    public BaseViewHolder2 setText3(int id, CharSequence text) {
        TextView v = getView(id);
        v.setText(text);
        return this;
    }
}
