/*
 * Lists a store's categories, optionally limited to the children of a parent category, showing
 * each row's name, product count and thumbnail. When a keyword is set, rows come first from the
 * local StoreDatabase; an empty result or an error turns useCache off and defers to the base
 * class's loadFromCache. Network fetches go through fetchAllCategories with up to 500 rows. A row
 * is highlighted when its sid matches selectedCategory or, with no selection, the parent's sid,
 * and tapping the parent's own row hands the parent object to the click listener. After each load
 * a CategoryCountListener hears whether real rows exist.
 */
package com.priratix.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.req.ReqCategory;
import com.brivofen.api.bean.store.Category;
import app.cart.unit.StoreDatabase;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.ui.common.LocalizedNames;
import com.priratix.ui.store.AllCategoryListFetcher;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CategoriesSubFragment extends BaseListFragment<AllCategoryListFetcher, Category> {
    private long storeId;
    private LocalizedNames nameFormatter;
    /**
     * When true and a parent is set, requests filter by the parent's sid.
     */
    private boolean useParent;
    private boolean showCategory1;
    private boolean showCategory2;
    private boolean offlineMode;
    /**
     * Also sent whole with every network request, whether or not useParent is set.
     */
    private Category parentCategory;
    /**
     * False for an empty list or a lone row with sid 0; reported to countListener.
     */
    private boolean hasItems = true;
    private Category selectedCategory;
    /**
     * An empty keyword makes loadFromCache return without loading.
     */
    private String keyword;
    private CategoryClickListener clickListener;
    private CategoryCountListener countListener;
    private boolean showImage;
    /**
     * Off until setShowProductCount turns it on.
     */
    private boolean showProductCount;

    /**
     * The store id and category flags come from the application; keyword is kept for
     * loadFromCache.
     */
    public static CategoriesSubFragment newInstance(String keyword, boolean showImage) {
        CategoriesSubFragment f = new CategoriesSubFragment();
        f.keyword = keyword;
        f.storeId = KFTApplication.getInstance().getAppMallStoreId();
        f.nameFormatter = new LocalizedNames();
        f.showCategory1 = KFTApplication.getInstance().getGlobalPrefs()
                .getBoolean("SHOW_CATEGORY1", true);
        f.showCategory2 = KFTApplication.getInstance().getGlobalPrefs()
                .getBoolean("SHOW_CATEGORY2", true);
        return f;
    }

    @Override
    protected void onItemClick(View view, int position) {
        selectedCategory = adapter.getItem(position);
        Category category = selectedCategory;
        // Tapping the row whose sid equals the parent's passes the parent object instead of the
        // row, so the listener gets the parent's own fields; the highlight still follows the row.
        if (parentCategory != null && selectedCategory != null &&
                selectedCategory.sid == parentCategory.sid) {
            category = parentCategory;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (clickListener != null) {
            clickListener.onCategoryClick(position, category);
        }
    }

    /**
     * Redraws so the highlight moves to the row with this sid; passing null returns the highlight
     * to the parent's row.
     */
    public void setSelectedCategory(Category category) {
        selectedCategory = category;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes what later loads request and the fallback highlight; it does not reload by itself.
     */
    public void setParentCategory(Category parentCategory, boolean useParent) {
        this.parentCategory = parentCategory;
        this.useParent = useParent;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final Category category, final int position) {
        final TextView tv = (TextView) holder.findView(R.id.tv_name);
        tv.setText(nameFormatter.getCategoryName(category));

        TextView tv_count = (TextView) holder.findView(R.id.tv_count);
        tv_count.setText(category.productCount + "");
        tv_count.setVisibility(showProductCount ? View.VISIBLE : View.GONE);

        final ImageView iv = (ImageView) holder.findView(R.id.iv);
        Glide.with(getActivity()).clear(iv);
        iv.setVisibility(showImage ? View.VISIBLE : View.GONE);
        iv.setImageResource(R.mipmap.placeholder);

        String imageUrl = "";
        if (category.image != null) {
            imageUrl = category.image.thumbnailStaticUrl;
        } else if (category.image == null && !StringUtils.isEmpty(category.imageJson)) {
            // The parsed image is cached on the category; url is used only when image and
            // imageJson are both empty.
            category.image = Json2Bean.getT(category.imageJson, ImageInfo.class);
            if (category.image != null) {
                imageUrl = category.image.thumbnailStaticUrl;
            }
        } else if (!StringUtils.isEmpty(category.url)) {
            imageUrl = category.url;
        }

        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(getActivity()).load(imageUrl).transform(new BitmapTransformation[]{new GlideRoundTransform(getActivity(), 5)})
                    .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                    .into(iv);
        }

        // Example: selectedCategory sid 5 highlights only sid 5 even if the parent is sid 3; with
        // no selection, the sid 3 row is highlighted.
        final boolean selected = selectedCategory != null ?
                (category.sid == selectedCategory.sid) :
                (parentCategory != null && category.sid == parentCategory.sid);
        tv.setTextColor(getResources().getColor(selected ?
                R.color.themeColor :
                R.color.kTextColor));
        // Both the root and the right arrow route to onItemClick with the bound position.
        holder.findView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });

        holder.findView(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });

    }

    public void setClickListener(CategoryClickListener mClickListener) {
        this.clickListener = mClickListener;
    }

    @Override
    protected void loadFromCache() {
        // storeId is read again from the application on each call, so a store switch applies.
        storeId = KFTApplication.getInstance().getAppMallStoreId();
        if (StringUtils.isEmpty(this.keyword)) {
            return;
        }
        ReqCategory reqCategory = new ReqCategory();
        reqCategory.appMallStoreId = storeId;
        if (parentCategory != null && useParent) {
            // The cache query filters by the parent's sid.
            reqCategory.parentId = parentCategory.sid;
        }
        // The local query takes 50 rows from offset 0, whatever pageNum is.
        reqCategory.limit = 50;
        reqCategory.offset = 0;

        try {
            List<Category> list = StoreDatabase.getInstance().findCategories(reqCategory
                    .appMallStoreId, 0L, reqCategory.parentId, reqCategory.offset, reqCategory
                    .limit);
            // A non-empty local result is shown directly; an empty one or any exception turns
            // useCache off and defers to the base loadFromCache.
            if (!ListUtils.isEmpty(list)) {
                setData(list);
            } else {
                useCache = false;
                super.loadFromCache();
            }
        } catch (Exception e) {
            useCache = false;
            super.loadFromCache();
        }
    }

    @Override
    public void onRefresh() {
        // Refreshes storeId and empties the adapter first, so old rows are gone before the new
        // load.
        storeId = KFTApplication.getInstance().getAppMallStoreId();
        if (adapter != null)
            adapter.replaceData(new ArrayList<Category>());
        super.onRefresh();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_category;
    }

    @Override
    protected Observable getObservable() {
        showLoading = true;
        ReqCategory reqCategory = new ReqCategory();
        // The whole parent goes into the request, but parentId is set only when useParent is true.
        reqCategory.category = parentCategory;
        reqCategory.appMallStoreId = storeId;
        if (parentCategory != null && useParent) {
            reqCategory.parentId = parentCategory.sid;
        }
        reqCategory.limit = 500;
        // Up to 500 rows per page, so pageNum 1 gives offset 500; pull is always false here.
        reqCategory.offset = pageNum * reqCategory.limit;
        reqCategory.pull = false;
        reqCategory.offline = offlineMode;
        // parentId and storeId are passed both inside the request and as separate arguments.
        return presenter.fetchAllCategories(reqCategory, reqCategory.parentId,
                storeId);
    }

    @Override
    protected void initLayoutManager() {
        super.initLayoutManager();
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.kLineColor), 1));
        getRecyclerView().setPullRefreshEnabled(true);
        getRecyclerView().setLoadingMoreEnabled(false);
    }

    public void enableRefreshMove() {
        getRecyclerView().setRefreshingMoveDelta(true);
    }

    /**
     * Stores the keyword; with autoSearch it resets pageNum to 0 and reloads through
     * loadFromCache, which does nothing for an empty keyword, and without it the keyword waits for
     * the next load.
     */
    public void search(String keyword, boolean autoSearch) {
        this.keyword = keyword;
        if (autoSearch) {
            pageNum = 0;
            loadFromCache();
        }
    }

    @Override
    public void onLoadFinished(int count) {
        // Example: one row with sid 0 reports false, one row with sid 4 reports true.
        hasItems = false;
        if (adapter != null && adapter.getItemCount() > 0) {
            if (adapter.getItemCount() == 1 && adapter.getItem(0).sid == 0) {
                hasItems = false;
            } else {
                hasItems = true;
            }
        }
        // countListener, when set, hears the result after every finished load.
        if (countListener != null) {
            countListener.onCountChanged(hasItems);
        }
    }

    /**
     * Does not redraw; the new value shows as rows are bound again.
     */
    public void setShowProductCount(boolean flag) {
        this.showProductCount = flag;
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
     * Read only by the next getObservable.
     */
    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    /**
     * Receives the tapped position and either the row's category or, for the parent's row, the
     * parent itself.
     */
    public interface CategoryClickListener {
        void onCategoryClick(int position, Category category);
    }

    /**
     * Receives whether the list holds real rows.
     */
    public interface CategoryCountListener {
        void onCountChanged(boolean visible);
    }
}
