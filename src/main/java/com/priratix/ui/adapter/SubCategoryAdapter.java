/*
 * Lists subcategories with a thumbnail, name and product count, and tracks one selected category.
 * A tap on a row stores that category in selectedCategory, rebinds every row so the highlight
 * moves, then tells the registered listener. bindCategory colors a row's name with the theme color
 * only when its sid equals the selected one.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.store.Category;
import com.brivofen.core.util.glide.GlideRoundTransform;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter {

    private List<Category> categories;
    private Context context;
    /**
     * Null until the first tap, so at first no row is highlighted.
     */
    private Category selectedCategory;

    public interface OnCategoryClickListener {
        void onCategorySelected(int position, Category category);
    }

    private OnCategoryClickListener listener;

    public SubCategoryAdapter(Context context, List<Category> categories) {
        this.categories = categories;
        this.context = context;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.listener = onCategoryClickListener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_sub, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder) holder, position);
    }

    public void bindCategory(final CategoryViewHolder holder, final int position) {
        final Category category = categories.get(position);
        holder.nameView.setText(category.name);
        // Appending an empty string turns the count into text before it reaches setText.
        holder.countView.setText(category.productCount + "");
        // Set first so a recycled row whose category has no image shows the placeholder instead of
        // the previous row's picture.
        holder.imageView.setImageResource(R.mipmap.placeholder);
        if (category.image != null) {
            // The result is loaded straight into the ImageView, so a new load on a recycled row
            // replaces the earlier one.
            Glide.with(context).load(category.image.thumbnailStaticUrl)
              .transform(new GlideRoundTransform(context, 5))
              .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).into(holder.imageView);
        }
        // Matched by sid rather than by object, so a different Category instance with the same sid
        // also counts as selected.
        boolean isSelected = selectedCategory != null && category.sid == selectedCategory.sid;
        holder.nameView.setTextColor(context.getResources().getColor(isSelected ? R.color.themeColor : R.color.kTextColor));
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategory = category;
                // Rebinding all rows clears the highlight on the previously selected row and
                // applies it to this one.
                notifyDataSetChanged();
                // position is the value captured when this row was bound; with no listener set,
                // the tap only moves the highlight.
                if (listener != null) listener.onCategorySelected(position, category);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        ImageView    imageView;
        TextView     nameView, countView;

        public CategoryViewHolder(View view) {
            super(view);

            rootLayout = (LinearLayout) view.findViewById(R.id.root);
            imageView = (ImageView) view.findViewById(R.id.iv);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            countView = (TextView) view.findViewById(R.id.tv_count);
        }
    }
}
