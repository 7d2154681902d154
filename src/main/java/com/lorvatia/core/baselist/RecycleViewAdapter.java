/*
 * Holds the item list and inflates layoutId for every row. On bind it calls both convert
 * overloads, then wires row click and long click to the child listeners, using the position read
 * at click time. setNewData swaps the list and redraws everything; addDataAndNotify appends and
 * announces only the new range.
 */
package com.lorvatia.core.baselist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one item layout; subclasses fill each row in convert.
 */
public abstract class RecycleViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final int layoutId;
    /**
     * Never null, because the constructor and setNewData replace null with an empty ArrayList.
     * Otherwise the caller's list itself is kept, so changes made through getData need their own
     * notify.
     */
    private List<T> data;
    private OnRecyclerViewItemChildClickListener childClickListener;
    private OnRecyclerViewItemChildLongClickListener childLongClickListener;

    public RecycleViewAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    /**
     * onBindViewHolder calls both overloads for every row, so a subclass must implement both, even
     * if one is empty.
     */
    protected abstract void convert(BaseViewHolder holder, T item, int position);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addDataAndNotify(List<T> list) {
        int start = data.size();
        // Appends into the held list, so that list must support addAll; a null list throws
        // NullPointerException. Example: with 10 items, adding 5 notifies an insert at positions
        // 10 through 14.
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnRecyclerViewItemChildLongClickListener(OnRecyclerViewItemChildLongClickListener listener) {
        childLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever viewType is; attachToRoot is false because
        // RecyclerView adds the view itself.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        T item = data.get(position);
        convert(holder, item);
        convert(holder, item, position);
        // Listeners are set again on each bind and read the listener fields only when clicked, so
        // a listener set after binding still takes effect.
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition gives the row's current position, which can differ from the bound
            // one after inserts, and is -1 while the row is being removed.
            if (childClickListener != null) childClickListener.onItemChildClick(this, v, holder.getAdapterPosition());
        });
        holder.itemView.setOnLongClickListener(v -> {
            // With no listener, returning false lets the long press fall through; true marks it
            // handled.
            if (childLongClickListener == null) return false;
            childLongClickListener.onItemChildLongClick(this, v, holder.getAdapterPosition());
            return true;
        });
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(RecycleViewAdapter adapter, View view, int position);
    }

    public interface OnRecyclerViewItemChildLongClickListener {
        void onItemChildLongClick(RecycleViewAdapter adapter, View view, int position);
    }
}
