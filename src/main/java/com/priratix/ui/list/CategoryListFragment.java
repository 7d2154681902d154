/*
 * Shows a store's categories as a selectable list with names, product counts, icons and an expand
 * arrow. getObservable requests the categories for the current store and search key through the
 * presenter. convertItemAt binds each Category and highlights the selected one by sid. It decides
 * the arrow from hasChildrenFlag, and when that flag is unknown it looks up children in the local
 * database and caches the answer on the Category. Taps update selectedCategory and notify the
 * ItemSelectListener. After each load, onDataCountChanged hands a default selection to the
 * CategorySelectListener, based on the saved index preference.
 */
package com.priratix.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.req.ReqCategory;
import com.brivofen.api.bean.store.Category;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.ui.common.ImageLoader;
import com.priratix.ui.common.LocalizedNames;
import com.priratix.ui.store.CategoryListFetcher;

import app.cart.unit.StoreDatabase;

import java.util.List;

import rx.Observable;

public class CategoryListFragment extends BaseListFragment2<CategoryListFetcher, Category> {
    /**
     * Sent with every category request through presenter.fetchCategories.
     */
    private String searchKey;
    /**
     * Store id captured once in newInstance and sent with each request.
     */
    private long appMallStoreId;
    private LocalizedNames nameFormatter;
    /**
     * Whether the product-count line shows; read from the "appMallShowCatCount" preference,
     * default true.
     */
    private boolean showCount;
    private boolean pullFromServer;
    /**
     * Row highlighted in white with the theme text color; rows are matched to it by sid, not by
     * identity.
     */
    private Category selectedCategory;
    /**
     * Set from a row tap in convertItemAt; arrow taps and setSelectedCategory leave it unchanged.
     */
    private int selectedIndex;
    private boolean showIcon = true;
    /**
     * Once hideExpandIcon is called, every row hides its arrow, whatever its hasChildrenFlag says.
     */
    private boolean expandIconHidden;
    private ItemSelectListener itemClickListener;
    private CategorySelectListener selectListener;
    /**
     * Sent as the offline flag on each category request.
     */
    private boolean offlineMode;
    /**
     * true selects item_category and false selects item_category_main.
     */
    private boolean mainLayout;

    /**
     * pullFromServer is stored and sent as the pull flag on each request.
     */
    public static CategoryListFragment newInstance(String searchKey, boolean pullFromServer) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.searchKey = searchKey;
        fragment.pullFromServer = pullFromServer;
        fragment.appMallStoreId = KFTApplication.getInstance().getAppMallStoreId();
        fragment.nameFormatter = new LocalizedNames();
        fragment.showCount = KFTApplication.getInstance().getAppStorePrefs().getBoolean("appMallShowCatCount", true);
        return fragment;
    }

    public void hideExpandIcon() {
        this.expandIconHidden = true;
    }

    public void setSelectListener(CategorySelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    protected void convertItemAt(BaseViewHolder2 holder, Category category, final int position) {
        TextView tv = (TextView) holder.getView(R.id.tv_name);
        tv.setText(nameFormatter.getCategoryName(category));
        TextView tv_count = (TextView) holder.getView(R.id.tv_count);
        // The count line reads as the localized label, a colon, then productCount; showCount only
        // toggles its visibility.
        tv_count.setText(getString(R.string.product_count) + ":" + category.productCount);
        tv_count.setVisibility(showCount ? View.VISIBLE : View.GONE);
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        iv.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        // Recycled rows are reset to the logo first, so a category without an image never shows
        // another category's picture.
        iv.setImageResource(R.mipmap.logo);
        String big, small;
        // Image sources are tried in order: the parsed image object, then imageJson, then url as
        // the large image only, and otherwise none.
        if (category.image != null) {
            big = category.image.staticUrl;
            small = category.image.thumbnailStaticUrl;
        } else if (category.image == null && !StringUtils.isEmpty(category.imageJson)) {
            // The parsed ImageInfo is stored back on the Category, so later binds of the same item
            // skip the JSON parse.
            category.image = Json2Bean.getT(category.imageJson, ImageInfo.class);
            if (category.image != null) {
                big = category.image.staticUrl;
                small = category.image.thumbnailStaticUrl;
            } else {
                big = "";
                small = "";
            }
        } else if (!StringUtils.isEmpty(category.url)) {
            big = category.url;
            small = "";
        } else {
            big = "";
            small = "";
        }
        // With both URLs, ImageLoader shows the thumbnail and the full image; with only the large
        // URL, Glide loads it directly. With no large URL the logo stays.
        if (!StringUtils.isEmpty(big)) {
            if (!StringUtils.isEmpty(small)) {
                new ImageLoader().displayImageWithPlaceholder(getActivity(), iv, R.mipmap.logo, big, small);
            } else
                Glide.with(getActivity()).load(big).placeholder(R.mipmap.logo).error(R.mipmap.logo).dontAnimate().into(iv);
        }

        boolean selected = false;
        if (selectedCategory != null && category.sid == selectedCategory.sid)
            selected = true;

        tv.setTextColor(getResources().getColor(selected ? R.color.themeColor : R.color.kTextColor));
        RelativeLayout root = (RelativeLayout) holder.getView(R.id.root);
        root.setBackgroundResource(selected ? R.color.white : R.color.transparent);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tapped category and its position before the shared click handling
                // runs.
                CategoryListFragment.this.selectedCategory = category;
                selectedIndex = position;
                CategoryListFragment.this.onItemClick(view, position);
            }
        });
        ImageView iv_plus = (ImageView) holder.getView(R.id.iv_right);

        if (expandIconHidden) {
            iv_plus.setVisibility(View.GONE);
        } else {
            //has children
            if (category.hasChildrenFlag == 2) {
                iv_plus.setVisibility(View.VISIBLE);
            } else if (category.hasChildrenFlag == 1) {
                iv_plus.setVisibility(View.GONE);
            } else {
                List<Category> list = StoreDatabase.getInstance().findCategories(KFTApplication.getInstance().getAppMallStoreId(), 0, category.sid, 0, 99999);
                if (list != null && !ListUtils.isEmpty(list)) {
                    category.hasChildrenFlag = list.size() > 0 ? 2 : 1;
                } else category.hasChildrenFlag = 1;
                iv_plus.setVisibility(category.hasChildrenFlag == 2 ? View.VISIBLE : View.GONE);
            }
        }
        // The arrow runs the same handler as the row, but does not update selectedIndex.
        iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });
    }

    public void setItemClickListener(ItemSelectListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedCategory(Category category, boolean locally) {
        // Replaces the highlighted category and redraws all rows if the list exists.
        this.selectedCategory = category;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    //对应分类图标是否显示
    public void setShowIcon(boolean show) {
        this.showIcon = show;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setMainLayout(boolean main) {
        this.mainLayout = main;
    }

    public void setOffline(boolean offline) {
        this.offlineMode = offline;
    }

    @Override
    protected int getItemLayout() {
        return mainLayout ? R.layout.item_category : R.layout.item_category_main;
    }

    @Override
    protected Observable getObservable() {
        // forceRequest is set on every load. Each page is limited to 999 categories, with the
        // offset at 999 times pageIndex, e.g. page 2 starts at 1998.
        forceRequest = true;
        ReqCategory category = new ReqCategory();
        category.appMallStoreId = appMallStoreId;
        category.limit = 999;
        category.offset = 999 * pageIndex;
        // The pull flag comes from newInstance.
        category.pull = pullFromServer;
        category.offline = offlineMode;
        return presenter.fetchCategories(searchKey, category);
    }

    @Override
    public void onDataCountChanged(int totalCount) {
        // The loaded callback fires first, then a default selection is made.
        if (selectListener != null) {
            selectListener.onCategoryListLoaded();
        }
        if (adapter != null && adapter.getItemCount() > 0 && adapter.getItemCount() == 1 && adapter.getItem(0).sid == 0) {
        }
        if (selectListener != null) {
            // The saved index is used only when it is below totalCount minus one, and the first
            // item is used otherwise. For example, with 5 items, index 3 selects item 3 while
            // index 4 selects item 0.
            int index = KFTApplication.getInstance().getAppStorePrefs().getInt("appSelectCategoryIndex", 0);
            if (totalCount > 0) {
                Category category;
                if (index < totalCount - 1) {
                    category = adapter.getItem(index);
                } else category = adapter.getItem(0);
                selectListener.onCategorySelected(category);
            }
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Reads the row from the adapter, redraws the highlight, then passes the position and
        // category to the listener.
        selectedCategory = adapter.getItem(position);
        if (adapter != null) adapter.notifyDataSetChanged();
        if (itemClickListener != null) itemClickListener.onItemSelected(position, selectedCategory);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.kLineColor), 1));
        // Pull-to-refresh is on and load-more is off, so scrolling never requests a page beyond
        // the first.
        getRecyclerView().setPullRefreshEnabled(true);
        getRecyclerView().setLoadingMoreEnabled(false);
    }

    /**
     * Receives the tapped position and category from onItemClick.
     */
    public interface ItemSelectListener {
        void onItemSelected(int index, Category item);
    }

    /**
     * Receives the list-loaded signal and, when items exist, the default selection after each
     * load.
     */
    public interface CategorySelectListener {
        void onCategorySelected(Category category);

        void onCategoryListLoaded();
    }
}
