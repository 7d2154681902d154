/*
 * Abstract RecyclerView adapter over a List<T> that inflates one item layout for every view type
 * and passes each item to convert and then convertWithPosition. The inflater is taken from the
 * parent in onCreateViewHolder, so inflation works only once the RecyclerView asks for holders.
 * Click and long-click listeners set before a holder is created are attached to it, with positions
 * shifted by the XRecyclerView header count. getData exposes the live list, which callers clear,
 * refill and then notify.
 */
package com.brivofen.core.baselist;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivofen.core.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表adapter基类
 */
public abstract class RecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> data;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private Context context;
    private LayoutInflater inflater;
    private int layoutId;
    private int selectedPosition = -1;
    private View headerView;

    public RecycleViewAdapter(int layoutId, List<T> data) {
        // A null list becomes an empty one, so getItemCount() never throws here; setData does not
        // apply this guard.
        this.data = data == null ? new ArrayList<T>() : data;
        // A layoutId of 0 is skipped, leaving the field at its default of 0.
        if (layoutId != 0) {
            this.layoutId = layoutId;
        }
    }

    protected abstract void convert(BaseViewHolder viewHolder, T item);

    protected abstract void convertWithPosition(BaseViewHolder viewHolder, T item, int position);

    private BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutId);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected View inflateView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutId) {
        BaseViewHolder viewHolder;
        // When headerView is set, every holder wraps that same view instead of inflating layoutId.
        if (null == headerView) {
            viewHolder = new BaseViewHolder(inflateView(layoutId, parent));
        } else {
            viewHolder = new BaseViewHolder(headerView);
        }
        return viewHolder;
    }

    /**
     * Replaces the list reference outright; the previous list is left as it was and later getData
     * calls return the new one.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List getData() {
        return data;
    }

    public void addData(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    private void bindClickListeners(BaseViewHolder holder, int footViewCount) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header count is subtracted so listeners get a data index; with one
                    // header view, adapter position 3 becomes 2. The position is read at click
                    // time, so an item that has moved reports where it is now.
                    itemClickListener.onItemClick(RecycleViewAdapter.this, v, holder.getAdapterPosition() - footViewCount);
                }
            });
        }

        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemLongClick(RecycleViewAdapter.this, v, holder.getAdapterPosition() - footViewCount);

                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        inflater = LayoutInflater.from(context);

        final BaseViewHolder holder = createHolder(viewGroup, i);

        // Looked up for each new holder; under a plain RecyclerView it stays 0 and positions pass
        // through unchanged. Listeners are checked only here, so ones set after a holder exists do
        // not reach that holder.
        int footViewCount = 0;
        if (viewGroup instanceof XRecyclerView) {
            footViewCount = ((XRecyclerView)viewGroup).getHeaderViewCount();
        }
        bindClickListeners(holder, footViewCount);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both hooks run on every bind with the same item, convert first.
        convert((BaseViewHolder)holder, data.get(position));
        convertWithPosition((BaseViewHolder)holder, data.get(position), position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecycleViewAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecycleViewAdapter adapter, View view, int position);
    }


}
