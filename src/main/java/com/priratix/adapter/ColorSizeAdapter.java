/*
 * Shows a list of SkuSize entries as selectable labels and keeps at most one of them selected. The
 * selection is held both as selectedPosition and as selectedName. bind moves selectedPosition to
 * any size whose name matches selectedName. A tap sets both values and then calls
 * notifyDataSetChanged, so every row rebinds with the new state. Sizes with no stock get another
 * background and are disabled unless allowOutOfStock is set, and deselectable lets a second tap on
 * the selected size clear the selection. setAllowOutOfStock and setDeselectable do not refresh, so
 * their effect shows on the next bind or tap.
 */
package com.priratix.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.core.util.StringUtils;
import com.priratix.bean.SkuSize;

import java.util.List;

public class ColorSizeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SkuSize> sizes;
    private OnItemClickListener itemClickListener;
    private boolean selectionDisabled;//选择是否可用
    private boolean deselectable;//是否可取消选中
    private boolean allowOutOfStock;
    private String selectedName;
    /**
     * -1 means no size is selected; bind and clicks compare this value with row positions.
     */
    private int selectedPosition = -1;

    public ColorSizeAdapter(Context context, List<SkuSize> sizes) {
        this.context = context;
        this.sizes = sizes;
        this.selectedName = "";
    }

    @Override
    public int getItemCount() {
        return sizes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSizeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((SizeViewHolder) holder, position);
    }

    class SizeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView label;

        public SizeViewHolder(View v) {
            super(v);

            this.root = (RelativeLayout) v.findViewById(R.id.root);
            this.label = (TextView) v.findViewById(R.id.tv);
        }
    }

    public SizeViewHolder createSizeViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_attr_size, parent, false);
        return new SizeViewHolder(v1);
    }

    /**
     * 绑定事件
     */
    public void bind(final SizeViewHolder holder, final int position) {
        final SkuSize size = sizes.get(position);

        // Binding changes the selection. A size whose name matches selectedName, ignoring case,
        // takes it over; a tap replaces selectedName with the tapped size. A null size.name
        // throws here.
        if (size.name.equalsIgnoreCase(selectedName)) {
            selectedPosition = position;
        }

        holder.label.setText(StringUtils.isEmpty(size.name) ? "均码" : size.name);

        // Labels are never shown as selected while selectionDisabled is set.
        holder.label.setSelected(!selectionDisabled && selectedPosition == position);

        // Example: stock 0 with allowOutOfStock false disables the label; with allowOutOfStock
        // true the label stays enabled.
        final boolean disabled = !allowOutOfStock && size.stock <= 0;

        if (disabled) {
            holder.label.setBackgroundResource(R.drawable.bg_enable);
            holder.label.setEnabled(false);
        } else {
            holder.label.setBackgroundResource(R.drawable.selector_sku_attr);
            holder.label.setEnabled(true);
        }

        if (!selectionDisabled) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // disabled is captured at bind time, so a later change to stock or
                    // allowOutOfStock applies only after a rebind.
                    if (disabled) return;

                    String name = size.name;

                    // Example: with deselectable set and selectedPosition 2, tapping row 2 gives
                    // -1 and clears selectedName. Tapping row 3 instead gives 3 and stores that
                    // row's name.
                    selectedPosition = deselectable && selectedPosition == position ? -1 : position;
                    selectedName = selectedPosition == -1 ? null : name;

                    // Rebinding every row refreshes the selected state of both the old row and the
                    // new row.
                    notifyDataSetChanged();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, size);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, SkuSize size);
    }

    /**
     * 设置默认选中
     */
    public void setSelectedName(String name) {
        // This takes effect in bind, where the matching row becomes selected on refresh. If no
        // name matches, selectedPosition keeps its previous value.
        this.selectedName = name;
        notifyDataSetChanged();
    }

    /**
     * 设置是否允许无库存的尺码可点击
     */
    public void setAllowOutOfStock(boolean allowOutOfStock) {
        this.allowOutOfStock = allowOutOfStock;
    }

    /**
     * 设置是否可取消选中
     */
    public void setDeselectable(boolean deselectable) {
        this.deselectable = deselectable;
    }
}
