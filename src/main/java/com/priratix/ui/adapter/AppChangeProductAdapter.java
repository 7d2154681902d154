/*
 * Shows a numbered list of products with the earlier and current unit price and the signed
 * difference between them. Each bind reads one AppChangeProduct from the list given to the
 * constructor, loads its thumbnail through Glide and fills the index, name, price and change
 * texts.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.purchase.AppChangeProduct;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;

import java.util.List;

public class AppChangeProductAdapter extends RecyclerView.Adapter<AppChangeProductAdapter.AppChangeProductViewHolder>{

    private List<AppChangeProduct> products;
    private Context context;
    /**
     * Appended after both formatted prices; the change value is shown without it.
     */
    private String suffix = "";
    public AppChangeProductAdapter(Context context, List<AppChangeProduct> products) {
        this.products = products;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(AppChangeProductViewHolder holder, final int position) {

        final AppChangeProduct product = products.get(position);
        // Resetting to the placeholder first keeps a recycled row from showing the previous
        // product's picture while the new one loads.
        holder.imageView.setImageResource(R.mipmap.placeholder);
        if(product.image!=null){
            Glide.with(context)
                    .load(product.image.thumbnailStaticUrl)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .into(holder.imageView);
        }else{
            holder.imageView.setImageResource(R.mipmap.placeholder);
        }
        // Rows are numbered from 1, so position 0 reads "1.".
        holder.indexText.setText((position+1)+".");

        // unitPrice must hold at least two entries: index 0 is shown as the earlier price and
        // index 1 as the current one.
        double price0 = product.unitPrice.get(0).doubleValue();
        double price1 = product.unitPrice.get(1).doubleValue();

        holder.price0Text.setText(NumericFormat.formatDigitToStr(price0, 2)+suffix);
        holder.priceText.setText(NumericFormat.formatDigitToStr(price1, 2)+suffix);

        // 价格的变化值
        double price = price1 - price0;
        String priceStr = NumericFormat.formatDigitToStr(price, 2);
        if(price>0)priceStr = "+" + priceStr;
        // Only a negative change is red; zero counts as green.
        int color = price<0 ? R.color.redColor : R.color.colorGreen;
        holder.changeText.setText(priceStr);
        holder.changeText.setTextColor(context.getResources().getColor(color));
        String name = product.productNumber;
        // The title follows the product number after two spaces, and only when it is non-empty.
        if(!StringUtils.isEmpty(product.title1)){
            name += "  " + product.title1;
        }
        holder.nameText.setText(name);
    }

    @Override
    public AppChangeProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_change_product, parent, false);
        return new AppChangeProductViewHolder(view);
    }

    class AppChangeProductViewHolder extends RecyclerView.ViewHolder {

        TextView indexText, nameText, priceText, price0Text, changeText;
        ImageView imageView;
        public AppChangeProductViewHolder(View view) {
            super(view);
            indexText = (TextView)view.findViewById(R.id.tvIdx);
            nameText = (TextView)view.findViewById(R.id.tv_name);
            priceText = (TextView)view.findViewById(R.id.tv_price);
            price0Text = (TextView)view.findViewById(R.id.tv_price0);
            changeText = (TextView)view.findViewById(R.id.tv_change);
            imageView = (ImageView)view.findViewById(R.id.image);
        }
    }
}
