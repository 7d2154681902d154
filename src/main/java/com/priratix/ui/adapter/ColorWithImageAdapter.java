/*
 * Shows a SKU's colour options as tiles with a name, a background colour and a thumbnail,
 * highlights the selected tile, and masks tiles without stock. bindItem chooses the label and
 * image, sets the selection and mask state from the adapter fields and, when clicks are enabled,
 * installs a handler that updates the selection, rebinds all tiles and notifies the
 * SkuAttrListener. defaultImage and forceMask are read only while binding, so a change to either
 * needs a rebind before it shows.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.StringUtils;
import app.sku.ui.SkuAttrListener;
import com.priratix.bean.SkuAttr;

import java.util.List;

public class ColorWithImageAdapter extends RecyclerView.Adapter {

    private List<SkuAttr> skuAttrs;
    /**
     * Index of the highlighted tile. It starts at 0, so the first tile shows as selected until
     * another is chosen, unless clickDisabled is set.
     */
    private int selectedPosition;
    private ImageInfo defaultImage;
    private Context context;
    private SkuAttrListener listener;
    /**
     * When true, no tile is masked or blocked, whatever its stock.
     */
    private boolean forceMask;
    /**
     * When true, no tile shows as selected and bindItem installs no click handler.
     */
    private boolean clickDisabled;

    public ColorWithImageAdapter(Context c, List<SkuAttr> colors) {
        context = c;
        skuAttrs = colors;
    }

    @Override
    public int getItemCount() {
        return skuAttrs.size();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_attr_color_img, parent,
            false);
        return new ColorViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ColorViewHolder) holder, position);
    }

    public void setDefaultImage(ImageInfo defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void setListener(SkuAttrListener listener) {
        this.listener = listener;
    }

    public void bindItem(ColorViewHolder holder, final int position) {
        final SkuAttr skuAttr = skuAttrs.get(position);

        String name = skuAttr.name;

        // 均色的时候, 填入默认图片和名称
        String imgUrl = "";
        // An empty name triggers the fallback: the fixed label plus, if a default image was set,
        // that image's thumbnail URL. The attribute's own image below still overrides this URL.
        if (StringUtils.isEmpty(skuAttr.name)) {
            if (defaultImage != null) {
                imgUrl = defaultImage.thumbnailStaticUrl;
            }
            name = "均色";
        }
        holder.colorView.setText(name);
        // bgColor is parsed as a colour string, with grey #666666 used when it is empty.
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so a
        // non-empty bgColor must be a valid colour.
        holder.colorView.setBackgroundColor(
            Color.parseColor(StringUtils.isEmpty(skuAttr.bgColor) ? "#666666" : skuAttr.bgColor));
        // The attribute's own thumbnail wins over the default image, so the default is used only
        // for an empty name with no image of its own.
        if (skuAttr.image != null && !StringUtils.isEmpty(skuAttr.image.thumbnailStaticUrl)) {
            imgUrl = skuAttr.image.thumbnailStaticUrl;
        }
        // Glide shows the placeholder while loading and also on failure, and dontAnimate skips the
        // fade. With no URL, the placeholder is set directly, which also replaces an image left on
        // a recycled holder.
        if(!StringUtils.isEmpty(imgUrl)) {
            Glide.with(context).load(imgUrl)
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .dontAnimate()
                .into(holder.imageView);

        } else {
            holder.imageView.setImageResource(R.mipmap.placeholder);
        }
        // Selection shows only when clicks are enabled; for example, selectedPosition 2 highlights
        // the third tile.
        holder.rootView.setSelected(!clickDisabled && selectedPosition == position);
        // A tile is blocked when its stock is zero or negative, unless forceMask is set. Stock 0
        // with forceMask false shows the mask and ignores taps, while forceMask true hides the
        // mask on every tile.
        final boolean blocked = !forceMask && skuAttr.stock <= 0;
        holder.maskView.setVisibility(blocked ? View.VISIBLE : View.GONE);
        if (!clickDisabled) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a blocked tile is ignored, so neither the selection nor the
                    // listener is touched.
                    if (blocked) {
                        return;
                    }
                    // The selection is updated and every tile rebound before the listener runs, so
                    // the listener sees the new highlight.
                    ColorWithImageAdapter.this.setSelectedPosition(position);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSkuAttrClick(position, skuAttr);
                    }
                }
            });
        }
    }

    public void setForceMask(boolean forceMask) {
        this.forceMask = forceMask;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        ImageView imageView;
        TextView colorView;
        View maskView;

        public ColorViewHolder(View root) {
            super(root);
            rootView = (RelativeLayout) root.findViewById(R.id.root);
            imageView = (ImageView) root.findViewById(R.id.iv);
            colorView = (TextView) root.findViewById(R.id.tv);
            maskView = root.findViewById(R.id.mask);
        }
    }

    /**
     * Sets the highlighted tile without rebinding; callers must call notifyDataSetChanged for the
     * change to appear.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

}
