/*
 * Shows the categories under an optional parent category, with names, counts, icons and a
 * selection highlight. getObservable requests the categories for the current store through the
 * presenter, limited to the parent's children when childrenOnly is set. lazyLoad tries the local
 * StoreDatabase first when a search key is set, and falls back to a network load. Rows highlight
 * selectedCategory, or the parent when nothing is selected. A tap on the parent's row passes the
 * parentCategory object itself to the ItemSelectListener. After each load, HasDataListener learns
 * whether real categories exist.
 */
package com.priratix.ui.list;

import android.view.View;
import android.widget.ImageView;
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
import com.priratix.ui.store.AllCategoryListFetcher;

import app.cart.unit.StoreDatabase;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SubCategoryListFragment extends BaseListFragment2<AllCategoryListFetcher, Category> {
    private String searchKey;
    private long appMallStoreId;
    private LocalizedNames nameFormatter;
    private boolean showCount;
    /**
     * Optional parent; its sid limits requests when childrenOnly is true, and its row is
     * highlighted while nothing else is selected.
     */
    private Category parentCategory;
    /**
     * Takes precedence over parentCategory for the highlight; rows are matched by sid.
     */
    private Category selectedCategory;
    private ItemSelectListener itemClickListener;
    private boolean offline;
    /**
     * Defaults to false, so icons stay hidden until setShowIcon(true).
     */
    private boolean showIcon;
    private boolean childrenOnly;
    private boolean mainLayout;
    private HasDataListener dataListener;
    /**
     * Result of the last onDataCountChanged, starting as true before any load.
     */
    private boolean hasData = true;

    /**
     * Stores the search key and reads the store id and count-visibility preference; requests from
     * getObservable always send pull false.
     */
    public static SubCategoryListFragment newInstance(String searchKey, boolean pullFromServer) {
        SubCategoryListFragment fragment = new SubCategoryListFragment();
        fragment.searchKey = searchKey;
        fragment.appMallStoreId = KFTApplication.getInstance().getAppMallStoreId();
        fragment.nameFormatter = new LocalizedNames();
        fragment.showCount = KFTApplication.getInstance().getAppStorePrefs().getBoolean("appMallShowCatCount", true);
        return fragment;
    }

    public void enableRefreshMove() {
        // Calls getRecyclerView, so it is only usable once the list view has been created.
        getRecyclerView().setRefreshingMoveDelta(true);
    }

    @Override
    protected void convertItemAt(BaseViewHolder2 holder, Category category, final int position) {
        TextView tv = (TextView) holder.getView(R.id.tv_name);
        tv.setText(nameFormatter.getCategoryName(category));
        TextView tv_count = (TextView) holder.getView(R.id.tv_count);
        tv_count.setText(getString(R.string.product_count) + ":" + category.productCount);
        tv_count.setVisibility(showCount ? View.VISIBLE : View.GONE);
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        iv.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        // Recycled rows start from the logo before any image load is started.
        iv.setImageResource(R.mipmap.logo);
        String big, small;
        // The image source order is the same as in CategoryListFragment: parsed image, then
        // imageJson (parsed result cached on the Category), then url, and otherwise none.
        if (category.image != null) {
            big = category.image.staticUrl;
            small = category.image.thumbnailStaticUrl;
        } else if (category.image == null && !StringUtils.isEmpty(category.imageJson)) {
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

        if (!StringUtils.isEmpty(big)) {
            if (!StringUtils.isEmpty(small)) {
                new ImageLoader().displayImageWithPlaceholder(getActivity(), iv, R.mipmap.logo, big, small);
            } else
                Glide.with(getActivity()).load(big).placeholder(R.mipmap.logo).error(R.mipmap.logo).dontAnimate().into(iv);
        }

        boolean selected = false;
        // With a selection, only that sid is highlighted; with none, the parent's row is. For
        // example, if parent sid 7 is shown among its children and nothing is picked, row 7 gets
        // the theme color.
        if (selectedCategory != null) {
            if (category.sid == selectedCategory.sid) {
                selected = true;
            }
        } else if (parentCategory != null && category.sid == parentCategory.sid) {
            selected = true;
        }

        tv.setTextColor(getResources().getColor(selected ? R.color.themeColor : R.color.kTextColor));
        View root = holder.getView(R.id.root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view, position);
            }
        });

        ImageView iv_plus = (ImageView) holder.getView(R.id.iv_right);

        // The arrow and the row share one handler.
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

    /**
     * Both values take effect on the next request; the redraw updates the parent highlight at
     * once.
     */
    public void setParentCategory(Category category, boolean childrenOnly) {
        this.parentCategory = category;
        this.childrenOnly = childrenOnly;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setSelectedCategory(Category category) {
        this.selectedCategory = category;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setShowCount(boolean show) {
        // Nothing is redrawn; the new value shows on the next bind.
        this.showCount = show;
    }

    //对应分类图标是否显示
    public void setShowIcon(boolean show) {
        this.showIcon = show;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setMainLayout(boolean main) {
        this.mainLayout = main;
    }

    public void setHasDataListener(HasDataListener listener) {
        this.dataListener = listener;
    }

    /**
     * With lazyload, paging restarts at 0 and lazyLoad runs at once; otherwise the key waits for
     * the next request.
     */
    public void setSearchKey(String key, boolean lazyload) {
        this.searchKey = key;
        if (lazyload) {
            this.pageIndex = 0;
            lazyLoad();
        }
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    @Override
    protected int getItemLayout() {
        return mainLayout ? R.layout.item_category : R.layout.item_category_main;
    }

    @Override
    protected Observable getObservable() {
        // forceRequest is set on every load. Each page holds up to 500 categories, with the offset
        // at 500 times pageIndex. parentId is filled only for childrenOnly with a parent set.
        forceRequest = true;
        ReqCategory category = new ReqCategory();
        category.category = parentCategory;
        category.appMallStoreId = appMallStoreId;
        if (parentCategory != null && childrenOnly)
            category.parentId = parentCategory.sid;
        category.limit = 500;
        category.offset = 500 * pageIndex;
        category.pull = false;
        category.offline = offline;
        return presenter.fetchAllCategories(category, category.parentId, category.appMallStoreId);
    }

    @Override
    public void onDataCountChanged(int totalCount) {
        // Defaults to false, so an empty list reports no data. A single row with sid 0 also counts
        // as empty. For example, one row with sid 0 gives false, and two rows give true.
        hasData = false;
        if (adapter != null && adapter.getItemCount() > 0) {
            if (adapter.getItemCount() == 1 && adapter.getItem(0).sid == 0) {
                hasData = false;
            } else {
                hasData = true;
            }
        }

        if (dataListener != null) {
            dataListener.onHasDataChanged(hasData);
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        Category category = this.adapter.getItem(position);
        selectedCategory = category;
        // The selection keeps the adapter row, but the listener gets the parentCategory instance
        // when the sids match.
        if (parentCategory != null && category != null && category.sid == parentCategory.sid)
            category = parentCategory;

        if (adapter != null) adapter.notifyDataSetChanged();
        if (itemClickListener != null) itemClickListener.onItemSelected(position, category);
    }

    @Override
    public void onRefresh() {
        //每次刷新的时候重设storeId
        this.appMallStoreId = KFTApplication.getInstance().getAppMallStoreId();

        // Old rows are cleared first, so entries from a previous store do not stay visible while
        // the new load runs.
        if (adapter != null)
            adapter.setNewData(new ArrayList<Category>());
        super.onRefresh();
    }

    @Override
    protected void lazyLoad() {
        appMallStoreId = KFTApplication.getInstance().getAppMallStoreId();
        // With no search key nothing loads at all, neither from local storage nor from the
        // network.
        if (StringUtils.isEmpty(searchKey)) return;
        ReqCategory category = new ReqCategory();
        category.appMallStoreId = appMallStoreId;
        if (parentCategory != null && childrenOnly)
            category.parentId = parentCategory.sid;
        category.limit = 50;
        category.offset = 0;
        try {
            // Reads the first 50 local categories for this store and the request's parentId. A
            // non-empty result is shown without a network call.
            List<Category> list = StoreDatabase.getInstance().findCategories(category.appMallStoreId, 0, category.parentId, category.offset, category.limit);
            if (!ListUtils.isEmpty(list)) {
                showListData(list);
            } else {
                // An empty local result turns off the cache and falls back to the base network
                // load.
                useCache = false;
                super.lazyLoad();
            }
        } catch (Exception e) {
            // Any failure in the local lookup takes the same network fallback.
            useCache = false;
            super.lazyLoad();
        }
    }

    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.kLineColor), 1));
        // Pull-to-refresh is on and load-more is off, so only the first 500-category page is
        // reached by scrolling.
        getRecyclerView().setPullRefreshEnabled(true);
        getRecyclerView().setLoadingMoreEnabled(false);
    }

    public interface ItemSelectListener {
        void onItemSelected(int index, Category item);
    }

    /**
     * Told after each load whether any real category rows exist.
     */
    public interface HasDataListener {
        void onHasDataChanged(boolean hasData);
    }
}
