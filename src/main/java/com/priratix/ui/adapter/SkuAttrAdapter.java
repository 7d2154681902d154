/*
 * Shows SKU attribute options as tiles with a label on a colored background, a thumbnail and a
 * mask over options counted as out of stock. While selectable is false, tapping an in-stock tile
 * moves the single highlighted position, rebinds every tile and notifies the SkuAttrListener; when
 * it is true no tile is highlighted and bind adds no tap handler. The setters only store values,
 * which show on the next bind.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.StringUtils;
import com.priratix.bean.SkuAttr;

import app.sku.ui.SkuAttrListener;

import java.util.List;

public class SkuAttrAdapter extends RecyclerView.Adapter<SkuAttrAdapter.SkuAttrViewHolder>{

    private List<SkuAttr> attrs;
    private Context context;
    private SkuAttrListener listener;
    private boolean selectable;
    private boolean allowOutOfStock;
    private int selectedPosition;
    /**
     * Used only for tiles whose name is empty, and only when the attribute has no thumbnail of its
     * own.
     */
    private ImageInfo defaultImage;

    public SkuAttrAdapter(Context context, List<SkuAttr> attrs) {
        this.context = context;
        this.attrs = attrs;
    }

    @Override
    public int getItemCount() {
        return attrs.size();
    }

    @Override
    public void onBindViewHolder(SkuAttrViewHolder holder, final int position) {
        final SkuAttr attr = attrs.get(position);
        String name = attr.name;
        String imageUrl = "";
        if(StringUtils.isEmpty(name)){
            // A nameless attribute gets this fixed label and, if set, the default image's
            // thumbnail.
            name = "均色";
            if(defaultImage!=null) imageUrl = defaultImage.thumbnailStaticUrl;
        }
        holder.nameText.setText(name);
        if(StringUtils.isEmpty(attr.bgColor)){
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // bgColor must be a valid color string such as "#RRGGBB".
            holder.nameText.setBackgroundColor(Color.parseColor("#666666"));
        }else{
            holder.nameText.setBackgroundColor(Color.parseColor(attr.bgColor));
        }

        // An attribute's own non-empty thumbnail replaces the default image's URL.
        if(attr.image!=null && !StringUtils.isEmpty(attr.image.thumbnailStaticUrl)) {
            imageUrl = attr.image.thumbnailStaticUrl;
        }
        if(!StringUtils.isEmpty(imageUrl)){
            Glide.with(context).load(imageUrl)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .dontAnimate()
                    .into(holder.imageView);
        }else{
            holder.imageView.setImageResource(R.mipmap.placeholder);
        }
        // The highlight only applies in the non-selectable mode.
        holder.rootLayout.setSelected(!selectable && selectedPosition==position);
        // By operator precedence this is out = !allowOutOfStock && stock <= 0. Example: stock 0
        // with allowOutOfStock false gives true, so the mask shows and taps are ignored; stock 3,
        // or any stock with allowOutOfStock true, gives false.
        boolean out = allowOutOfStock || !(attr.stock<=0)?false:true;
        holder.maskView.setVisibility(out ? View.VISIBLE : View.GONE);
        if(!selectable){
            // Captured per bind, so the handler uses the stock state as of this bind.
            final boolean isDisabled = out;
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isDisabled) return;
                    // The position is stored and every tile rebound before the listener runs, so
                    // the highlight has already moved.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if(listener!=null){
                        listener.onSkuAttrClick(position, attr);
                    }
                }
            });
        }
    }

    @Override
    public SkuAttrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_attr_color_img, parent, false);
        return new SkuAttrViewHolder(view);
    }

    public void setAllowOutOfStock(boolean allow) {
        this.allowOutOfStock = allow;
    }

    public void setOnSkuSelectedListener(SkuAttrListener listener) {
        this.listener = listener;
    }

    public void setDefaultImage(ImageInfo defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    class SkuAttrViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView imageView;
        RelativeLayout rootLayout;
        View maskView;
        public SkuAttrViewHolder(View view) {
            super(view);

            rootLayout = (RelativeLayout)view.findViewById(R.id.root);
            imageView = (ImageView)view.findViewById(R.id.iv);
            nameText = (TextView)view.findViewById(R.id.tv);
            maskView = view.findViewById(R.id.mask);
        }
    }
}
