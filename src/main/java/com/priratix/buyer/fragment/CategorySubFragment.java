/*
 * Shows the second-level categories of a parent set through setParentCategory and reports which
 * one is tapped. The first lazy load reads local categories for the configured store through
 * CategoriesSubPresenter. A refresh clears the list and fetches through getObservable. Both paths
 * build a ReqCategory that filters by the parent only when includeParent is true. Rows highlight
 * the selected subcategory or, before any pick, the parent's own row, and a tap passes the chosen
 * category to OnSubCategoryClickListener.
 */
package com.priratix.buyer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.lorvatia.bean.ImageInfo;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.mall.buyer.req.ReqCategory;
import com.priratix.buyer.helper.TitleHelper;
import com.priratix.buyer.presenter.CategoriesSubPresenter;
import com.priratix.db.litepal.ECategory;
import com.priratix.global.ConfigManager;
import com.priratix.ui.common.ImageLoader;

import java.util.ArrayList;

import rx.Observable;

/**
 * 二级分类，底单商品类别
 */
public class CategorySubFragment extends BaseListFragment2<CategoriesSubPresenter, ECategory> {
    /**
     * Source of the parent filter and of the fallback highlight; set only through
     * setParentCategory.
     */
    private ECategory parentCategory;
    //select subcategory
    private ECategory selectedCategory;
    private OnSubCategoryClickListener clickListener;
    /**
     * When true, requests carry the parent as the category and its sid as parentId.
     */
    private boolean includeParent;
    private boolean isMainLayout;
    private boolean showImage;
    private boolean showCount;
    private TitleHelper titleHelper = new TitleHelper(KFTApplication.getInstance());

    /**
     * Tries the parsed image object, then imageJson (parsed and cached into category.image), then
     * imageUrl; the logo placeholder is set first because rows are recycled.
     */
    private void loadCategoryImage(ImageView iv, ECategory category) {
        iv.setImageResource(R.mipmap.logo);
        String imageUrl = "";
        String thumb = "";
        if (category.image != null) {
            imageUrl = category.image.url;
            thumb = category.image.thumbnail;
        } else if (category.image == null && !StringUtils.isEmpty(category.imageJson)) {
            category.image = Json2Bean.getT(category.imageJson, ImageInfo.class);
            imageUrl = category.image.url;
            thumb = category.image.thumbnail;
        } else if (!StringUtils.isEmpty(category.imageUrl)) {
            imageUrl = category.imageUrl;
        }
        if (!StringUtils.isEmpty(imageUrl)) {
            // With a thumbnail, the ImageLoader placeholder path is used; otherwise Glide loads
            // the URL with 5-unit rounded corners.
            if (!StringUtils.isEmpty(thumb)) new ImageLoader().displayImageWithPlaceholder(getActivity(), iv, R.mipmap.logo, imageUrl, thumb);
            else {
                Glide.with(getActivity()).load(imageUrl)
                        .transform(new GlideRoundTransform(getActivity(), 5))
                        .placeholder(R.mipmap.logo)
                        .error(R.mipmap.logo)
                        .dontAnimate()
                        .into(iv);
            }
        }
    }

    /**
     * The parentKey argument is not read; the parent comes from setParentCategory.
     */
    public static CategorySubFragment newInstance(String parentKey) {
        CategorySubFragment f = new CategorySubFragment();
        f.titleHelper = new TitleHelper(KFTApplication.getInstance());
        f.showCount = true;
        return f;
    }

    @Override
    protected int getItemLayout() {
        // isMainLayout selects item_category; otherwise item_category_main is used.
        return isMainLayout ? R.layout.item_category : R.layout.item_category_main;
    }

    public void enableMoveDelta() {
        getRecyclerView().setRefreshingMoveDelta(true);
    }

    /**
     * Called from lazyLoad; the presenter's result goes straight to showListData in the same call.
     */
    public void loadLocalCategories() {
        try {
            ReqCategory reqCategory = new ReqCategory();
            if (parentCategory != null && includeParent) {//包含父级时按父级分类查询
                reqCategory.category = parentCategory;
                reqCategory.parentId = parentCategory.sid;
            }
            reqCategory.limit = 500;
            reqCategory.page = pageIndex;//此页码从0开始
            long storeId = ConfigManager.getInstance().getStoreId();
            // Only the store ID, parentId and category are passed on, so limit and page don't
            // affect this query; any exception while querying or showing is caught and ignored.
            showListData(presenter.getLocalCategories(storeId, reqCategory.parentId, reqCategory.category));
        } catch(Exception e) {

        }
    }

    @Override
    protected void convertItemAt(BaseViewHolder2 holder, ECategory category, int position) {
        //条目数据
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        tvName.setText(titleHelper.getTitleWithSys(category));
        TextView tvCount = (TextView) holder.getView(R.id.tv_count);
        tvCount.setText(getString(R.string.product_count) + ":" + category.productCount);
        tvCount.setVisibility(showCount ? View.VISIBLE : View.GONE);
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        iv.setVisibility(showImage ? View.VISIBLE : View.GONE);
        loadCategoryImage(iv, category);

        // selectedCategory takes precedence; until a subcategory is picked, the row whose sid
        // equals the parent's sid is highlighted.
        boolean isSelected = false;
        if (selectedCategory != null) {
            isSelected = (category.sid == selectedCategory.sid);
        } else if (parentCategory != null) {
            isSelected = (category.sid == parentCategory.sid);
        }
        tvName.setTextColor(getResources().getColor(isSelected ? R.color.themeColor : R.color.kTextColor));

        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });
        // The arrow icon behaves the same as a tap on the row body.
        holder.getView(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });

    }

    @Override
    protected Observable getObservable() {
        // Set on each request so the base list doesn't reuse earlier data.
        forceRequest = true;//每次都去刷新数据
        ReqCategory reqCategory = new ReqCategory();
        if (parentCategory != null && includeParent) {//包含父级时按父级分类查询
            reqCategory.category = parentCategory;
            reqCategory.parentId = parentCategory.sid;
        }
        reqCategory.limit = 500;
        // Pages count from 0 here, so pageIndex 0 requests page 0, unlike the parent list, which
        // adds 1.
        reqCategory.page = pageIndex;//此页码从0开始
        return presenter.loadData(reqCategory);
    }

    @Override
    public void onDataCountChanged(int dataCount) {
    }

    public interface OnSubCategoryClickListener {
        void onSubCategoryClick(int position, ECategory category);
    }

    public void setOnSubCategoryClickListener(OnSubCategoryClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onItemClick(View v, int position) {
        ECategory item = adapter.getItem(position);
        // Keeps the list's own object, so later binds compare against its sid.
        selectedCategory = item;
        // When the parent's own row is tapped, the listener receives the parentCategory object
        // instead of the list entry with the same sid.
        if(parentCategory != null && item != null && item.sid == parentCategory.sid) {
            item = parentCategory;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (clickListener != null) {
            clickListener.onSubCategoryClick(position, item);
        }
    }

    public void setParentCategory(ECategory parentCategory, boolean includeParent) {
        this.parentCategory = parentCategory;
        this.includeParent = includeParent;
        // Rebinds only to update the highlight; the list is not queried again here, so a new
        // parent's children appear on the next load.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh() {
        if(adapter != null) {
            // Clears the shown rows first so entries from a previous parent don't stay visible
            // while the reload runs.
            adapter.setNewData(new ArrayList<>());
        }
        super.onRefresh();
    }

    @Override
    protected void lazyLoad() {//加载本地分类数据
        loadLocalCategories();
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Draws a 1-pixel divider in kLineColor between rows; load-more is off because one request
        // returns up to 500 items.
        getRecyclerView().addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.kLineColor), 1));
        getRecyclerView().setPullRefreshEnabled(true);
        getRecyclerView().setLoadingMoreEnabled(false);
    }
}
