/*
 * Lists a product's SKU sizes as text tiles, showing a fixed fallback label for a nameless size
 * and marking the tile at selectedPosition as selected. A tap stores the position, redraws every
 * tile and reports the size through SKUSizeCallback. Unlike the colour list, there is no stock
 * lock and no read-only mode.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.brivofen.core.util.StringUtils;
import com.priratix.buyer.bean.SKUSize;

import app.cart.callback.SKUSizeCallback;

import java.util.List;

public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.SizeViewHolder> {

    private SKUSizeCallback listener;
    private List<SKUSize> sizes;
    /**
     * Row 0 starts selected. setSelectedPosition changes the value without refreshing, so the
     * caller must notify or rebind for the change to show.
     */
    private int selectedPosition = 0;

    public SizeAdapter(Context context, List<SKUSize> sizes) {
        this.sizes = sizes;
    }

    @Override
    public SizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_attr_size, parent, false);
        return new SizeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SizeViewHolder holder, final int position) {

        final SKUSize size = sizes.get(position);

        String name = size.name;
        if (StringUtils.isEmpty(name)) name = "均码";

        holder.nameText.setText(name);

        // Selection is shown on the name text rather than the root layout, and it is set on every
        // bind so recycled tiles lose any stale state.
        holder.nameText.setSelected(selectedPosition == position);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the position captured at bind time; the full notify clears the old
                // highlight before the callback runs.
                selectedPosition = position;
                notifyDataSetChanged();

                if (listener != null) listener.onSizeSelected(position, size);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sizes.size();
    }

    class SizeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView nameText;

        public SizeViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
            nameText = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    public void setEnabled(boolean b) {
    }

    public void setListener(SKUSizeCallback listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
