/*
 * Lists the store's top-level categories, fetched in one page of up to 500 rows of the given fetch
 * type, with a name, optional product count and optional rounded thumbnail per row. One category
 * is highlighted by matching its sid against selectedCategory, which a tap or setSelected changes
 * before the list is redrawn. Taps go to a CategoryClickListener with position and category. After
 * a load whose request code is positive, a CategorySelectListener receives the first row so a
 * caller can select it.
 */
package com.priratix.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.req.ReqCategory;
import com.brivofen.api.bean.store.Category;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.ui.common.LocalizedNames;
import com.priratix.ui.store.CategoryListFetcher;

import rx.Observable;

public class CategoriesMainFragment extends BaseListFragment<CategoryListFetcher, Category> {
    private long storeId;
    private LocalizedNames nameFormatter;
    private CategorySelectListener selectListener;
    private boolean showCategory1;
    private boolean showCategory2;
    private boolean pullEnabled;
    private boolean offlineMode;
    /**
     * Updated by taps and rewritten by every bind.
     */
    private int selectedPosition;
    /**
     * False when the list is empty or holds only one row whose sid is 0; set in onLoadStatus.
     */
    private boolean hasRealItems = true;
    private Category selectedCategory;
    /**
     * Only stored by setSelected.
     */
    private boolean selectedFlag;
    private CategoryClickListener clickListener;
    /**
     * Whether rows show the thumbnail; true unless setShowImage changes it.
     */
    private boolean showImage = true;
    private boolean showProductCount;
    private String fetchType;
    private boolean showAll;

    /**
     * Reads both category flags from global prefs and the product-count switch from store prefs,
     * each defaulting to true; the store id comes from the application.
     */
    public static CategoriesMainFragment newInstance(String fetchType, boolean showAll) {
        CategoriesMainFragment fragment = new CategoriesMainFragment();
        fragment.fetchType = fetchType;
        fragment.showAll = showAll;
        fragment.storeId = KFTApplication.getInstance().getAppMallStoreId();
        fragment.nameFormatter = new LocalizedNames();
        fragment.showCategory1 = KFTApplication.getInstance().getGlobalPrefs()
                .getBoolean("SHOW_CATEGORY1", true);
        fragment.showCategory2 = KFTApplication.getInstance().getGlobalPrefs()
                .getBoolean("SHOW_CATEGORY2", true);
        fragment.showProductCount = KFTApplication.getInstance().getAppStorePrefs()
                .getBoolean("appMallShowCatCount", true);
        return fragment;
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Selection is remembered by row; onBindItemWithPosition later matches on sid. The listener receives the
        // row's own Category.
        selectedCategory = adapter.getItem(position);
        selectedPosition = position;
        // notifyDataSetChanged rebinds every visible row, so only the new selection keeps the
        // theme color and white background.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (clickListener != null) {
            clickListener.onCategoryClick(position, selectedCategory);
        }
    }

    /**
     * Replaces the highlighted category from outside without telling any listener; the cached flag
     * is only stored.
     */
    public void setSelected(Category selected, boolean cached) {
        selectedCategory = selected;
        selectedFlag = cached;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onBindItemWithPosition(BaseViewHolder holder, final Category category, final int position) {
        final TextView tv = (TextView) holder.findView(R.id.tv_name);
        tv.setText(nameFormatter.getCategoryName(category));

        TextView tv_count = (TextView) holder.findView(R.id.tv_count);
        tv_count.setText(category.productCount + "");
        tv_count.setVisibility(showProductCount ? View.VISIBLE : View.GONE);

        final ImageView iv = (ImageView) holder.findView(R.id.iv);
        // Clearing first cancels any Glide request left from the row this view showed before, so a
        // late image can't land on the new row.
        Glide.with(getActivity()).clear(iv);
        iv.setVisibility(showImage ? View.VISIBLE : View.GONE);
        iv.setImageResource(R.mipmap.placeholder);

        // The URL is chosen in order: the image's thumbnail, then a thumbnail parsed from
        // imageJson, then the plain url; url is tried only when image and imageJson are both
        // empty, so an imageJson that fails to parse leaves no image.
        String imageUrl = "";
        if (category.image != null) {
            imageUrl = category.image.thumbnailStaticUrl;
        } else if (category.image == null && !StringUtils.isEmpty(category.imageJson)) {
            // The parsed ImageInfo is kept on the category, so later binds take the first branch
            // without parsing again.
            category.image = Json2Bean.getT(category.imageJson, ImageInfo.class);
            if (category.image != null) {
                imageUrl = category.image.thumbnailStaticUrl;
            }
        } else if (!StringUtils.isEmpty(category.url)) {
            imageUrl = category.url;
        }

        if (!StringUtils.isEmpty(imageUrl)) {
            // Loading into the view itself lets a later bind of this row replace the request; the
            // placeholder and error drawables match the setImageResource above.
            Glide.with(getActivity()).load(imageUrl).transform(new BitmapTransformation[]{new GlideRoundTransform(getActivity(), 5)}).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).into(iv);
        }

        // Selection is by sid, so a different Category object with the same sid still highlights;
        // with no selection nothing is highlighted.
        final boolean selected = selectedCategory != null && category.sid == selectedCategory.sid;
        // Each bind rewrites selectedPosition: the selected row stores its position and any other
        // row resets it to 0.
        selectedPosition = selected ? position : 0;
        tv.setTextColor(getResources().getColor(selected ?
                R.color.themeColor :
                R.color.kTextColor));
        LinearLayout root = (LinearLayout) holder.findView(R.id.root);
        root.setBackgroundResource(selected ? R.color.white : R.color.transparent);
        // The root click sets the selection to this bound category, then onItemClick replaces it
        // with the adapter's item at the same position.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategory = category;
                selectedPosition = position;
                onItemClick(v, position);
            }
        });

        ImageView ivRight = (ImageView) holder.findView(R.id.iv_right);
        // The right arrow is always hidden here, though it still forwards clicks to onItemClick.
        ivRight.setVisibility(View.GONE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });

    }

    public void setSelectListener(CategorySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setClickListener(CategoryClickListener mClickListener) {
        this.clickListener = mClickListener;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_category;
    }

    @Override
    protected Observable getObservable() {
        // showLoading is set on every fetch.
        showLoading = true;
        ReqCategory reqCategory = new ReqCategory();
        reqCategory.appMallStoreId = storeId;
        // One page of up to 500 rows; pageNum 0 gives offset 0 and pageNum 2 gives offset 1000.
        reqCategory.limit = 500;
        reqCategory.offset = pageNum * reqCategory.limit;
        reqCategory.pull = pullEnabled;
        // offline follows the last setOfflineMode call.
        reqCategory.offline = offlineMode;
        return presenter.fetchCategories(fetchType, reqCategory);
    }

    @Override
    protected void initLayoutManager() {
        super.initLayoutManager();
        // Rows get a 1-pixel line-colored divider; pull-to-refresh is on and load-more is off.
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.kLineColor), 1));
        getRecyclerView().setPullRefreshEnabled(true);
        getRecyclerView().setLoadingMoreEnabled(false);
    }


    @Override
    public void onLoadStatus(int requestCode) {
        // Example: rows with sids 0 give false, rows with sids 0 and 7 give true, and no rows give
        // false.
        hasRealItems = false;
        if (adapter != null && adapter.getItemCount() > 0) {
            if (adapter.getItemCount() == 1 && adapter.getItem(0).sid == 0) {
                hasRealItems = false;
            } else {
                hasRealItems = true;
            }
        }

        // Only a positive request code with at least one row passes the first row to
        // selectListener.
        if (selectListener != null && requestCode > 0 && adapter != null && adapter.getItemCount() > 0) {
            selectListener.onCategorySelected(adapter.getItem(0));
        }
    }

    /**
     * Read by the next getObservable; it does not start a reload.
     */
    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }


    /**
     * Redraws at once so visible rows show or hide their thumbnail.
     */
    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from onLoadStatus with the first loaded row.
     */
    public interface CategorySelectListener {
        void onCategorySelected(Category category);
    }

    /**
     * Called on a row tap with its position and category.
     */
    public interface CategoryClickListener {
        void onCategoryClick(int position, Category category);
    }
}
