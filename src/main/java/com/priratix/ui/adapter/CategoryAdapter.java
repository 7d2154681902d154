/*
 * Shows store categories as rows with a localized name, an optional product count and a thumbnail,
 * and forwards row taps to one optional listener. Whether the count shows comes from an app
 * preference read once in the constructor; the image URL is picked on each bind from the
 * category's own fields in a fixed order and handed to ImageLoader.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.store.Category;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.ui.common.ImageLoader;
import com.priratix.ui.common.LocalizedNames;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<Category> categories;
    private OnCategoryClickListener listener;
    private Context context;
    /**
     * One LocalizedNames instance serves every row.
     */
    private LocalizedNames formatter;
    private boolean showCount;
    private boolean showImage = true;
    public CategoryAdapter(Context context, List<Category> categories) {
        this.categories = categories;
        this.context = context;
        formatter = new LocalizedNames();

        // Read once here with true as the default, so a later change to the preference shows only
        // in a newly built adapter.
        showCount = KFTApplication.getInstance()
                .getAppStorePrefs().getBoolean("appMallShowCatCount", true);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        final Category category = categories.get(position);

        holder.nameText.setText(formatter.getCategoryName(category));
        holder.countText.setText(category.productCount+"");
        holder.countText.setVisibility(showCount? View.VISIBLE: View.GONE);
        holder.imageView.setVisibility(showImage?View.VISIBLE:View.GONE);
        // Set before any load so a recycled row never keeps the previous category's picture; it
        // also stays when no URL is found.
        holder.imageView.setImageResource(R.mipmap.placeholder);
        String url = "";
        // URL order: an already parsed image, then imageJson parsed here, then the plain url
        // field; with none of them the placeholder remains.
        if(category.image!=null){
            url = category.image.thumbnailStaticUrl;
        }else if(category.image==null && !StringUtils.isEmpty(category.imageJson)){
            // The parsed ImageInfo is stored back on the category, so later binds of the same item
            // take the first branch and skip parsing.
            category.image = Json2Bean.getT(category.imageJson, ImageInfo.class);
            url = category.image.thumbnailStaticUrl;
        }else if(!StringUtils.isEmpty(category.url)){
            url = category.url;
        }
        if(!StringUtils.isEmpty(url)){
            ImageLoader imgLoader = new ImageLoader();
            imgLoader.displayImage(context, holder.imageView, R.mipmap.placeholder, url);
        }
        // The lambda captures this bind's position and category; the tap goes through onItemClick,
        // which does nothing while no listener is set.
        holder.rootLayout.setOnClickListener(v -> onItemClick(position, category, v));
    }

    private void onItemClick(int pos, Category category, View v) {
        if (null != listener) {
            listener.onCategoryClick(pos, category);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_main, parent, false);
        return new CategoryViewHolder(view);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, countText;
        ImageView imageView;
        RelativeLayout rootLayout;
        public CategoryViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout)view.findViewById(R.id.root);
            nameText = (TextView)view.findViewById(R.id.tv_name);
            countText = (TextView)view.findViewById(R.id.tv_count);
            imageView = (ImageView)view.findViewById(R.id.iv);
            ImageView ivRight = (ImageView)view.findViewById(R.id.iv_right);
        }
    }

    /**
     * Replaces any earlier listener; null disables tap reporting.
     */
    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener){
        this.listener = onCategoryClickListener;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int pos, Category category);
    }
}
