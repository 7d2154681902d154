/*
 * Adapter that lists products whose price has changed, one numbered row per entry in the given
 * list. Each row shows a thumbnail, the product number with its title, the two prices from the
 * product's unitPrice list and their difference, coloured by sign. onCreateViewHolder and
 * onBindViewHolder forward to createHolder and bindProduct, and ProductViewHolder looks up the row
 * views once so binding only sets values.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.purchase.AppChangeProduct;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;

import java.util.List;

public class ChangeProductsAdapter extends RecyclerView.Adapter {

    private List<AppChangeProduct> products;
    private Context context;
    private int selectedPosition = -1;
    /**
     * Suffix appended to both prices; it starts empty.
     */
    private String unit = "";

    public ChangeProductsAdapter(Context context, List<AppChangeProduct> products) {
        // The list is kept as given, so getItemCount and binding see any later change to it.
        this.products = products;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public ProductViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // needs.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_change_product, parent, false);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productHolder = (ProductViewHolder) holder;
        bindProduct(productHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindProduct(final ProductViewHolder holder, final int position) {
        AppChangeProduct product = products.get(position);
        ImageView staImutView = holder.imageView;
        // The placeholder is set first because holders are reused, so an old product's image does
        // not show while the new one loads.
        staImutView.setImageResource(R.mipmap.placeholder);
        if (product.image != null) {
            Glide.with(context)
                    .load(product.image.thumbnailStaticUrl)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .into(staImutView);
        } else {
            staImutView.setImageResource(R.mipmap.placeholder);
        }

        // Rows are numbered from 1: position 0 shows "1.".
        holder.indexView.setText((position + 1) + ".");

        // The unitPrice list must hold at least two values; index 0 goes to the tv_price0 view and
        // index 1 to tv_price.
        double unitPrice0 = product.unitPrice.get(0);
        double unitPrice1 = product.unitPrice.get(1);
        holder.unitPriceView.setText(NumericFormat.formatDigitToStr(unitPrice0, 2) + unit);
        holder.priceView.setText(NumericFormat.formatDigitToStr(unitPrice1, 2) + unit);

        // The change is the second price minus the first: 10.00 then 12.50 gives 2.5, shown as
        // "+2.50" in green; a drop shows red, and no change shows green with no plus sign.
        double change = unitPrice1 - unitPrice0;
        String addChangeTxt = NumericFormat.formatDigitToStr(change, 2);
        addChangeTxt = change > 0 ? "+" + addChangeTxt : addChangeTxt;
        final int color = (change < 0) ? R.color.redColor : R.color.colorGreen;
        holder.changeView.setText(addChangeTxt);
        holder.changeView.setTextColor(context.getResources().getColor(color));

        String numberText = product.productNumber;
        boolean hasTitle = !StringUtils.isEmpty(product.title1);
        // A non-empty title1 is appended after two spaces, for example a number "A100" with title
        // "Cup" shows "A100  Cup".
        numberText = hasTitle ? numberText + "  " + product.title1 : numberText;
        holder.nameView.setText(numberText);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView indexView;
        TextView nameView;
        TextView priceView;
        TextView unitPriceView;
        TextView changeView;
        ImageView imageView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            indexView = (TextView) itemView.findViewById(R.id.tvIdx);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            unitPriceView = (TextView) itemView.findViewById(R.id.tv_price0);
            changeView = (TextView) itemView.findViewById(R.id.tv_change);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
