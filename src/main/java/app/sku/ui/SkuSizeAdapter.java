/*
 * Shows one RecyclerView row per SkuSize and tracks a single selected row. Selection can come from
 * outside, by name through setSelectedName, matched without case as rows bind. It can also come
 * from a tap, which clears that name and sets the position, or clears it when deselect is allowed.
 * The tap then redraws all rows and reports itself to the listener. Out-of-stock rows are drawn
 * disabled and ignore taps unless out-of-stock sizes are allowed.
 */
package app.sku.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.brivofen.core.util.StringUtils;
import com.priratix.bean.SkuSize;

import java.util.List;

public class SkuSizeAdapter extends RecyclerView.Adapter<SkuSizeAdapter.SizeViewHolder> {
    private List<SkuSize> sizes;
    private String selectedName;
    /**
     * -1 means no row is selected. The position moves only on a bind whose name matches or on a
     * tap, so a name that matches no row keeps the previous selection.
     */
    private int selectedPosition = -1;
    private boolean allowDeselect;
    private boolean allowOutOfStock;
    private boolean readOnly;

    private OnSizeClickListener sizeClickListener;

    public SkuSizeAdapter(Context context, List<SkuSize> sizes) {
        this.sizes = sizes;
        this.selectedName = "";
    }


    @Override
    public int getItemCount() {
        return sizes.size();
    }

    @Override
    public void onBindViewHolder(final SizeViewHolder holder, final int position) {

        final SkuSize size = sizes.get(position);
        // Matching happens during binding, so the position follows the name only once that row is
        // bound. After a tap, selectedName is null and equalsIgnoreCase(null) is false, so the
        // name no longer applies.
        if (size.name.equalsIgnoreCase(selectedName)) {
            this.selectedPosition = position;
        }
        holder.label.setText(StringUtils.isEmpty(size.name)  ? "均码" : size.name);
        holder.label.setSelected(!readOnly && selectedPosition == position);

        // 不允许选择缺货时，无库存的尺码禁用
        boolean disabled = false;
        if (!this.allowOutOfStock && size.stock <= 0) {
            disabled = true;
        }

        if (disabled) {
            holder.label.setBackgroundResource(R.drawable.bg_enable);
            holder.label.setEnabled(false);
        } else {
            holder.label.setBackgroundResource(R.drawable.selector_sku_attr);
            holder.label.setEnabled(true);
        }

        if (!readOnly) {

            final boolean finalDisabled = disabled;
            // A new listener is attached on each bind and captures that bind's position and size;
            // the full rebind after a tap refreshes them.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalDisabled) {
                        return;
                    }

                    String nameSelected = size.name;
                    // A tap takes over from any name set from outside.
                    selectedName = null;
                    // With deselect allowed, tapping the selected row clears it, and the listener
                    // is still called with that row's position and size.
                    if(allowDeselect && selectedPosition == position) {
                        selectedPosition = -1;
                    } else {
                        selectedPosition = position;
                    }

                    notifyDataSetChanged();

                    if (sizeClickListener != null) {
                        sizeClickListener.onSizeClick(position, size);
                    }
                }
            });
        }
    }

    @Override
    public SizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_attr_size, parent, false);
        return new SizeViewHolder(view);
    }

    public void setAllowDeselect(boolean allowDeselect) {
        this.allowDeselect = allowDeselect;
    }

    /**
     * Like setAllowDeselect, this does not redraw, so it affects rows only from their next bind.
     */
    public void setAllowOutOfStock(boolean autoOut) {
        this.allowOutOfStock = autoOut;
    }

    public void setSizeClickListener(OnSizeClickListener sizeClickListener) {
        this.sizeClickListener = sizeClickListener;
    }

    public void setSelectedName(String selectedSize) {
        this.selectedName = selectedSize;
        notifyDataSetChanged();
    }

    class SizeViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        RelativeLayout rootLayout;

        public SizeViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root);
            label = itemView.findViewById(R.id.tv);
        }
    }


    public interface OnSizeClickListener {
        void onSizeClick(int position, SkuSize skuSize);
    }
}
