/*
 * Lists a product's SKU colours as tiles with a name strip over a thumbnail, marking one tile as
 * selected and masking colours that have no stock. A tap on an unlocked tile stores its position,
 * redraws the whole list so only that tile shows as selected, then reports the colour through
 * SKUColorCallback. setShowAllStock, setDefaultImage and setSelectedPosition only store values and
 * do not refresh rows, so their effect appears on the next bind.
 */
package ui.adapter;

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
import com.bumptech.glide.RequestBuilder;
import com.cordova.tuziERP.R;
import com.lorvatia.bean.ImageInfo;
import com.brivofen.core.util.StringUtils;
import com.brivofen.api.bean.ImageColorInfo;
import com.priratix.buyer.bean.SKUColor;

import app.cart.callback.SKUColorCallback;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    private SKUColorCallback listener;
    private List<SKUColor> colors;
    private Context context;
    /**
     * Starts at 0, so the first tile shows as selected until a caller or a tap picks another.
     */
    private int selectedPosition;
    /**
     * When true, no tile shows as selected and no tap listener is attached.
     */
    private boolean readOnly;
    private boolean showAllStock;
    private ImageInfo defaultImage;

    public ColorAdapter(Context context, List<SKUColor> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_attr_color_img, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        final SKUColor color = colors.get(position);

        // A nameless colour shows a fixed fallback label and takes the default image's thumbnail
        // as its picture, if a default image was set.
        String name = color.name;
        String imgUrl = "";

        if (StringUtils.isEmpty(name)) {
            if (this.defaultImage != null) imgUrl = this.defaultImage.thumbnail;
            name = "均色";
        }

        holder.nameText.setText(name);
        // An empty bgColor falls back to grey #666666. A value that Color.parseColor rejects
        // throws, is caught, and leaves the strip's existing background unchanged.
        try {
            if (StringUtils.isEmpty(color.bgColor)) holder.nameText.setBackgroundColor(Color.parseColor("#666666"));
            else {
                holder.nameText.setBackgroundColor(Color.parseColor(color.bgColor));
            }
        } catch (Exception e) {

        }

        // The colour's own thumbnail wins over the default image; for example, a nameless colour
        // with its own image shows that image.
        ImageColorInfo image = color.image;
        if (image != null && !StringUtils.isEmpty(image.thumbnail)) {
            imgUrl = color.image.thumbnail;
        }

        // With no URL the placeholder is set directly; otherwise Glide shows the placeholder while
        // loading and on failure, without a fade.
        if (!StringUtils.isEmpty(imgUrl)) {
            RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this.context)
                    .load(imgUrl)
                    .placeholder(R.mipmap.placeholder))
                    .error(R.mipmap.placeholder))
                    .dontAnimate();

            requestBuilder.into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.mipmap.placeholder);
        }

        holder.rootLayout.setSelected(!readOnly && selectedPosition == position);

        // Out-of-stock colors are locked unless all stock is shown.
        boolean boolLocked = false;

        // Example: stock 0 with showAllStock false gives a visible mask and an ignored tap, while
        // with showAllStock true the same tile stays tappable.
        if (!showAllStock) {
            if (color.stock <= 0) {
                boolLocked = true;
            }
        }
        holder.maskView.setVisibility(boolLocked ? View.VISIBLE : View.GONE);

        // The lock flag is copied into a final local because boolLocked is reassigned, and the
        // anonymous listener can only capture effectively final values.
        if (!this.readOnly) {
            final boolean finalBoolLocked = boolLocked;
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalBoolLocked) return;

                    // notifyDataSetChanged rebinds every tile, so the previously selected tile
                    // loses its highlight before the callback runs.
                    selectedPosition = position;
                    notifyDataSetChanged();

                    if (listener != null) listener.onColorSelected(position, color);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView nameText;
        ImageView imageView;
        View maskView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            nameText = (TextView) itemView.findViewById(R.id.tv);
            maskView = itemView.findViewById(R.id.mask);
        }
    }

    public List<SKUColor> getColors() {
        return colors;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the value without refreshing rows, so the change applies on the next bind.
     */
    public void setShowAllStock(boolean showAllStock) {
        this.showAllStock = showAllStock;
    }

    public void setListener(SKUColorCallback listener) {
        this.listener = listener;
    }

    public void setDefaultImage(ImageInfo imageInfo) {
        this.defaultImage = imageInfo;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
