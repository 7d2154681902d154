/*
 * Shows one color swatch per SkuAttr, using a single row layout. bindColor parses the attribute's
 * bgColor string with Color.parseColor and paints it as the swatch background, and an empty value
 * falls back to white.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cordova.tuziERP.R;
import com.brivofen.core.util.StringUtils;
import com.priratix.bean.SkuAttr;

import java.util.List;

public class SmallColorAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SkuAttr> colors;

    public SmallColorAdapter(Context context, List<SkuAttr> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        // One swatch per attribute; the list reference is read directly, so changes to it show
        // only after the adapter is notified.
        return colors.size();
    }

    public ColorViewHolder createColorViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attr_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds ColorViewHolder.
        bindColor((ColorViewHolder) holder, position);
    }

    public void bindColor(ColorViewHolder holder, int position) {
        SkuAttr skuAttr = colors.get(position);
        if (StringUtils.isEmpty(skuAttr.bgColor)) {
            holder.colorView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot parse.
            holder.colorView.setBackgroundColor(Color.parseColor(skuAttr.bgColor));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createColorViewHolder(parent, viewType);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);

            colorView = (ImageView) itemView.findViewById(R.id.iv);
        }
    }
}
