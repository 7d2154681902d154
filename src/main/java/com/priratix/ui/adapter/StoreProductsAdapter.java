/*
 * Provides one row per entry in products, with onCreateViewHolder inflating each row from the
 * store product layout and onBindViewHolder passing each position to bindProductViewHolder.
 */
package com.priratix.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.store.Product;

import java.util.List;

/**
 * One row per Product, inflated from item_store_product.
 */
public class StoreProductsAdapter extends RecyclerView.Adapter {

    /**
     * Each adapter position indexes this list directly, with no header offset.
     */
    private List<Product> products;

    @Override
    public int getItemCount() {
        // Until products is set there are no rows to show.
        return products == null ? 0 : products.size();
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; viewType is
     * ignored because every row uses one layout.
     */
    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ProductViewHolder.
        bindProductViewHolder((ProductViewHolder) holder ,position);
    }

    public void bindProductViewHolder(ProductViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    /**
     * Static, so a holder keeps no reference to its adapter.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        ProductViewHolder(View view) {
            super(view);
        }
    }
}
