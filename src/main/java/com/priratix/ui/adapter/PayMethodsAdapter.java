/*
 * Lists payment-method memos as text rows, each with an icon that marks the selected row. A tap
 * stores the position, rebinds every row so only that row's icon is in the selected state, and
 * then notifies the optional listener with the position and the memo.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.dao.HandyMemo;

import java.util.List;

public class PayMethodsAdapter extends RecyclerView.Adapter {

    public interface PayMethodSelectListener {
        void onPayMethodSelected(int position, HandyMemo handyMemo);
    }

    class PayMethodViewHolder extends RecyclerView.ViewHolder {
        TextView memoText;
        ImageView iconView;

        public PayMethodViewHolder(View root) {
            super(root);
            memoText = (TextView) root.findViewById(R.id.tv_pay_method);
            iconView = (ImageView) root.findViewById(R.id.label_right_icon);
        }
    }

    private List<HandyMemo> memos;
    /**
     * Starts at 0, so the first memo is marked before any tap; only taps change it here.
     */
    private int selectedPosition = 0;
    private PayMethodSelectListener listener;
    private Context context;

    public PayMethodsAdapter(Context c, List<HandyMemo> memos) {
        this.memos = memos;
        context = c;
    }

    @Override
    public int getItemCount() {
        return memos.size();
    }

    @Override
    public PayMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_method, parent, false);
        return new PayMethodViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PayMethodViewHolder) holder, position);
    }

    public void setListener(PayMethodSelectListener listener) {
        this.listener = listener;
    }

    public void bindItem(PayMethodViewHolder holder, final int position) {
        final HandyMemo handyMemo = memos.get(position);
        // A null or empty memo shows as empty text, which also clears text left on a recycled row.
        holder.memoText.setText(StringUtils.isEmpty(handyMemo.memo) ? "" : handyMemo.memo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at bind time; the rebind after the click makes every
                // handler current again.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onPayMethodSelected(position, handyMemo);
                }
            }
        });
        // Only the icon at the stored position is put in the selected state, and it is set on
        // every bind; with selectedPosition 0 and three rows, only the first icon is selected.
        holder.iconView.setSelected(selectedPosition == position);
    }

}
