/*
 * Shows a one-page list of categories under a parent key and tracks which one is selected.
 * getObservable asks CategoriesMainPresenter for up to 500 categories of parentKey. convertItemAt
 * draws each row with its title, product count, image and selection colors. A tap stores
 * selectedCategory, rebinds the list and notifies OnCategoryClickListener. When the data count
 * changes and the network is available, OnRefreshRequestListener is asked to refresh.
 */
package com.priratix.buyer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.lorvatia.bean.ImageInfo;
import com.brivofen.core.util.Json2Bean;
import com.lorvatia.core.utils.NetUtil;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.mall.buyer.req.ReqCategory;
import com.priratix.buyer.helper.TitleHelper;
import com.priratix.buyer.presenter.CategoriesMainPresenter;
import com.priratix.db.litepal.ECategory;
import com.priratix.ui.common.ImageLoader;

import rx.Observable;

/**
 * 父级分类列表
 */
public class CategoryMainFragment extends BaseListFragment2<CategoriesMainPresenter, ECategory> {
    /**
     * Also kept in the arguments bundle, so getObservable can recover it when this field is null.
     */
    private String parentKey;
    private OnCategoryClickListener clickListener;
    private OnRefreshRequestListener refreshListener;
    /**
     * When true, the selected row gets a white frame and the others a gray frame, instead of the
     * gray rounded background on the root.
     */
    private boolean highlightSelected;
    /**
     * Compared by sid during binding, and sent as the category of each load request.
     */
    private ECategory selectedCategory;
    private boolean simpleLayout;
    private boolean showCount;
    private TitleHelper titleHelper = new TitleHelper(KFTApplication.getInstance());
    private boolean showImage = true;
    private int selectedPosition;

    /**
     * Tries the sources in order: a parsed image object, then imageJson parsed and cached into
     * category.image, then the plain imageUrl; when none applies, the logo stays.
     */
    private void loadCategoryImage(ImageView iv, ECategory category) {
        // Reset first because rows are recycled and the loads below finish later.
        iv.setImageResource(R.mipmap.logo);
        String imageUrl = "";
        String thumb = "";
        if (category.image != null) {
            imageUrl = category.image.url;
            thumb = category.image.thumbnail;
        } else if (category.image == null && !StringUtils.isEmpty(category.imageJson)) {
            // Cached on the category so later binds of the same object skip the JSON parse.
            category.image = Json2Bean.getT(category.imageJson, ImageInfo.class);
            imageUrl = category.image.url;
            thumb = category.image.thumbnail;
        } else if (!StringUtils.isEmpty(category.imageUrl)) {
            imageUrl = category.imageUrl;
        }
        if (!StringUtils.isEmpty(imageUrl)) {
            // With a thumbnail, ImageLoader shows the image with the logo placeholder; otherwise
            // Glide loads the full URL with 5-unit rounded corners and no animation.
            if(!StringUtils.isEmpty(thumb))new ImageLoader().displayImageWithPlaceholder(getActivity(), iv, R.mipmap.logo, imageUrl, thumb);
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

    public static CategoryMainFragment newInstance(String parentKey) {
        CategoryMainFragment f = new CategoryMainFragment();
        f.parentKey = parentKey;
        Bundle args = new Bundle();
        args.putString("parentKey", parentKey);
        f.setArguments(args);
        f.titleHelper = new TitleHelper(KFTApplication.getInstance());
        f.showCount = true;
        return f;
    }

    @Override
    protected int getItemLayout() {
        // simpleLayout selects item_category; otherwise erp_item_category_main is used.
        return simpleLayout ? R.layout.item_category : R.layout.erp_item_category_main;
    }

    public void refreshData() {
        adapter.notifyDataSetChanged();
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
        // Matching is by sid, so a reloaded object with the same sid stays highlighted.
        boolean isSelected = selectedCategory != null && category.sid == selectedCategory.sid;
        tvName.setTextColor(getResources().getColor(isSelected ? R.color.themeColor : R.color.kTextColor));

        RelativeLayout root = (RelativeLayout) holder.getView(R.id.root);
        FrameLayout frame = (FrameLayout) holder.getView(R.id.frame);
        // Reset before the branch so a recycled row doesn't keep a frame color from its previous
        // binding.
        frame.setBackgroundResource(R.color.transparent);
        if (highlightSelected) {
            root.setBackgroundResource(R.color.transparent);
            frame.setBackgroundResource(isSelected ? R.color.white : R.color.erp_grayColor3);
        } else {
            root.setBackgroundResource(R.drawable.erp_shape_gray);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedPosition is recorded only here; onItemClick sets selectedCategory again
                // from the adapter.
                selectedCategory = category;
                selectedPosition = position;
                onItemClick(v, position);
            }
        });
        // The right arrow appears only for categories that have children.
        holder.getView(R.id.iv_right).setVisibility(category.childrenCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected Observable getObservable() {
        // Set on every request so the base list doesn't reuse earlier data.
        forceRequest = true;//默认每次都去刷新数据
        ReqCategory reqCategory = new ReqCategory();
        reqCategory.category = selectedCategory;
        reqCategory.limit = 500;
        // This API counts pages from 1, so the base pageIndex 0 requests page 1.
        reqCategory.page = pageIndex + 1;//此页码从1 开始，内部分页与框架默认不一致
        // Restores the key from the arguments when the field is unset, as on an instance not built
        // by newInstance.
        if (parentKey == null && getArguments() != null) {
            parentKey = getArguments().getString("parentKey");
        }
        return presenter.loadData(parentKey, reqCategory);
    }

    @Override
    public void onDataCountChanged(int dataCount) {
        // dataCount is not examined; without a network connection, no refresh is requested.
        if (refreshListener != null && NetUtil.isNetworkAvailable(activity)) {
            refreshListener.onRefresh();
        }
    }

    @Override
    protected void onItemClick(View v, int position) {
        // Rebinding after the selection changes recolors the old and the new row before the
        // listener runs.
        selectedCategory = adapter.getItem(position);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (clickListener != null) {
            clickListener.onCategoryClick(position, selectedCategory);
        }
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, ECategory category);
    }

    public interface OnRefreshRequestListener {
        void onRefresh();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnRefreshListener(OnRefreshRequestListener listener) {
        this.refreshListener = listener;
    }

    public void setShowImage(boolean show) {
        this.showImage = show;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setHighlightSelected(boolean highlightSelected) {
        // Takes effect on the next bind; this setter doesn't rebind.
        this.highlightSelected = highlightSelected;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Load-more is off because one request returns up to 500 categories.
        getRecyclerView().setPullRefreshEnabled(true);
        getRecyclerView().setLoadingMoreEnabled(false);
    }
}
