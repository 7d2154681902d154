/*
 * Shows a product list with one fixed header row above it. getItemCount adds the header to the
 * product count, getItemViewType sends position 0 to the header type and every other position to
 * the SKU row layout, and onCreateViewHolder picks the holder from that type. Binding shifts each
 * position down by one to index products, so with 3 products there are 4 rows and positions 1 to 3
 * show products 0 to 2. The header view arrives ready-built and is never bound.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.store.Product;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context    context;
    private List<Product> products;
    private View headerView;
    /**
     * Number of rows placed before the first product; getItemCount adds it to the product count,
     * and it has to match the one-position offset used in bindProductNumber.
     */
    private int headerCount;
    private int headerViewType;
    private int areaCodeViewType;

    // Position 0 is always routed to the header, so the header view is required and counts as
    // one row.
    public ProductsAdapter(Context context, List<Product> products, View headerView)
    {
        this.context = context;
        this.products = products;
        this.headerView = headerView;
        this.headerCount = 1;
    }

    // Position 0 is the header, so products start at position 1
    private void bindProductNumber(SkuColorViewHolder viewHolder, int position)
    {
        Product Product = products.get(position - 1);
        viewHolder.nameView.setText(Product.productNumber);
    }

    @Override
    public int getItemCount()
    {
        return products.size() + headerCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder != null) {
            // The header is shown exactly as it was passed in, so it needs no binding.
            if(holder instanceof HeaderViewHolder) return;
            if (holder instanceof SkuColorViewHolder) {
                bindProductNumber((SkuColorViewHolder) holder, position);
            }
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every other position uses the SKU row layout id as its view type.
        if(position == 0) return headerViewType;
        return R.layout.item_sku_color;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if(viewType == headerViewType) {
            // Wraps the same header view object each time instead of inflating a new one.
            return new HeaderViewHolder(headerView);
        }
        if (viewType == areaCodeViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_area_code, parent, false);
            return new AreaCodeViewHolder(view);
        }
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // parent still lets the layout's size params apply.
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_sku_color, parent, false);
        return new SkuColorViewHolder(view);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    class SkuColorViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView, codeView;

        public SkuColorViewHolder(View itemView)
        {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_code);
        }
    }

    class AreaCodeViewHolder extends RecyclerView.ViewHolder {

        public AreaCodeViewHolder(View itemView)
        {
            super(itemView);
        }
    }
}
