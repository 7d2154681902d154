/*
 * Drives a three-level store browser: a top-level category list, an optional sub-category list and
 * a tag menu, which together decide what a child product list shows. initView starts
 * loadCategories. Picking a category runs loadSubCategories, which sets categoryId and calls
 * loadMenu. loadMenu resets productType and calls loadProducts. The fields categoryId and
 * productType are the state shared along this chain, and loadProducts hands both to the child
 * ProductListFragment. Each category load builds its result inside an Rx map step composed with
 * RxSchedulers.normalSchedulers, and the subscriber binds the result to a RecyclerView adapter.
 */
package com.priratix.buyer.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.ImageInfo;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.brivofen.core.util.StringUtils;
import com.lorvatia.core.widget.BreakTextView;
import com.lorvatia.core.widget.adapter.ItemListAdapter;
import com.lorvatia.core.widget.adapter.ItemViewHolder;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.mall.buyer.data.ECategoriesData;
import com.priratix.api.mall.buyer.req.ReqCategory;
import com.priratix.buyer.bean.CartInfo;
import com.priratix.buyer.bean.MenuInfo;
import com.priratix.buyer.helper.BuyerDBHelper;
import com.priratix.buyer.helper.TitleHelper;
import com.priratix.db.litepal.ECategory;
import com.priratix.global.ConfigManager;

import app.buyer.api.StoreService;
import app.cart.callback.CartInfoCallback;
import app.model.enums.ProductTag;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class StoreFragment extends BaseFragment {

    @BindView(R.id.recycleView1)
    RecyclerView recycleView1;

    @BindView(R.id.recycleView2)
    RecyclerView recycleView2;

    @BindView(R.id.recycleView3)
    RecyclerView recycleView3;

    /**
     * Null until loadProducts first runs; after that the same child instance is reused and only
     * its filter values change.
     */
    private ProductListFragment productFragment;
    private ItemListAdapter<ECategory> categoryAdapter;
    private ItemListAdapter<ECategory> subCategoryAdapter;
    /**
     * Receives item-check events forwarded from the product list; it may stay null, and
     * loadProducts checks for that before forwarding.
     */
    private CartInfoCallback cartListener;
    /**
     * Tag filter for the product list: loadMenu sets it to an empty string, and a menu click sets
     * it to that entry's key.
     */
    private String productType;
    /**
     * The sid of the category whose products are shown; it is -1 when the synthetic uncategorized
     * entry is picked.
     */
    private long categoryId;
    private ItemListAdapter<MenuInfo> menuAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_store;
    }

    @Override
    protected void initView(View rootView) {
        // Only the top-level load starts here; sub-categories, the menu and the product list
        // follow from selecting the first category.
        loadCategories();
    }

    /**
     * 刷新商品列表
     */
    public void refresh() {
        // Needs productFragment, which exists only after loadProducts has run once at the end of
        // the category and menu chain.
        productFragment.onRefresh();
    }

    public void setCartListener(CartInfoCallback cartListener) {
        this.cartListener = cartListener;
    }

    /**
     * Reads the children of the chosen category; that load then sets categoryId and rebuilds the
     * menu and the product list.
     */
    private void onCategorySelected(ECategory category) {
        loadSubCategories(category);
    }

    /**
     * 目录列表
     */
    private void loadCategories() {

        // The just("category") value only triggers the chain; the map ignores its argument and
        // does all the work.
        mRxManager.add(Observable
                .just("category")
                .map(new Func1<String, ResData<ECategoriesData>>() {
                    @Override
                    public ResData<ECategoriesData> call(String s) {
                        ResData<ECategoriesData> resData = new ResData<>();

                        //先查询服务器
                        ReqCategory req = new ReqCategory();
                        // parentId keeps ReqCategory's default, and the same storeId/parentId pair
                        // is used both to save and to read, so top-level rows are written and read
                        // under one key.
                        req.storeId = ConfigManager.getInstance().getStoreId();
                        //顶级目录
                        req.limit = 500;
                        // The server is asked only when a network is available; otherwise the list
                        // comes from rows already in the database.
                        if (NetUtil.isNetworkAvailable(getContext())) {
                            new StoreService()
                                    .getCategories(req)
                                    .subscribe(new RxSubscriber<ResData<ECategoriesData>>(getContext()) {
                                        @Override
                                        protected void _onNext(ResData<ECategoriesData> data, int module) {

                                            // Only a zero error code saves anything, and the empty
                                            // _onError drops failures, so the database read below
                                            // returns whatever rows are stored when it runs.
                                            if (data.error.code == 0) {

                                                // Real categories come first, then the optional
                                                // synthetic entry; the whole list is saved under the
                                                // request's storeId and parentId.
                                                List<ECategory> categories = new ArrayList<>();

                                                //真实目录
                                                if (data.data.list.size() > 0) {
                                                    categories.addAll(data.data.list);
                                                }

                                                //未分类商品
                                                if (data.data.productCountWithoutCategory > 0) {
                                                    // Synthetic "other" entry with sid -1 so
                                                    // uncategorized products can be browsed; e.g. 3
                                                    // server categories plus 7 uncategorized products
                                                    // give 4 rows, the last showing a count of 7 and the
                                                    // store logo.
                                                    ECategory c = new ECategory();
                                                    c.sid = -1L;
                                                    c.name = getContext().getString(R.string.category_other);
                                                    c.productCount = data.data.productCountWithoutCategory;
                                                    c.imageUrl = ConfigManager.getInstance().getStoreLogoUrl();
                                                    categories.add(c);
                                                }

                                                //保存数据
                                                BuyerDBHelper.getInstance().saveCategories(
                                                        categories,
                                                        req.storeId,
                                                        req.parentId);
                                            }
                                        }

                                        @Override
                                        protected void _onError(ErrData error) {

                                        }
                                    });
                        }

                        //再从数据库里面查询数据

                        //获取数据
                        ECategoriesData cData = new ECategoriesData();
                        // Read from the database whether or not the server was reached; total
                        // simply mirrors the list size.
                        cData.list = BuyerDBHelper.getInstance().getCategories(req.storeId, req.parentId);
                        cData.total = cData.list.size();
                        resData.data = cData;

                        return resData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<ECategoriesData>>(getActivity()) {

                    @Override
                    protected void _onNext(ResData<ECategoriesData> data, int module) {
                        // A new adapter replaces the old one on every load; categoryAdapter keeps
                        // it so the selection can be set after binding.
                        recycleView1.setAdapter(categoryAdapter = new ItemListAdapter<ECategory>(R.layout.erp_item_category, data.data.list) {

                            final TitleHelper titleHelper = new TitleHelper(KFTApplication.getInstance());

                            @Override
                            protected void onBindViewHolder(ItemViewHolder holder, final ECategory category, final int position) {
                                holder.setText2(R.id.tv, titleHelper.getTitleWithSys(category));
                                holder.setText2(R.id.tv1, getString(R.string.product_count) + ":" + category.productCount);
                                LinearLayout root = (LinearLayout) holder.getView(R.id.root);
                                // The row at the adapter's selected position gets a white
                                // background and the others stay transparent.
                                root.setBackgroundResource(position == getSelectPosition() ? R.color.white : R.color.transparent);
                                root.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The highlight is updated and redrawn before the
                                        // sub-category load starts for the clicked category.
                                        setSelectPosition(position);
                                        notifyDataSetChanged();
                                        onCategorySelected(category);
                                    }
                                });
                            }
                        });
                        // Marks row 0 so the highlight matches the category selected just below.
                        categoryAdapter.setSelectPosition(0);
                        categoryAdapter.notifyDataSetChanged();
                        // The first category is selected only when the list has one.
                        if (!ListUtils.isEmpty(data.data.list)) {
                            onCategorySelected(categoryAdapter.get(0));
                        }
                    }

                    @Override
                    protected void _onError(ErrData error) {

                    }
                }));
    }

    /**
     * 产品列表
     */
    private void loadProducts() {
        // First call creates the child, attaches it to R.id.frame and wires the listener; later
        // calls only pass the new filter and reload.
        if (productFragment == null) {
            productFragment = ProductListFragment.newInstance(1);
            productFragment.setErpStyle(true);
            productFragment.setProductType(productType);
            // The filter values are set before the transaction commits, so the child starts with
            // the current type and category.
            productFragment.setCategoryId(categoryId);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.frame, productFragment);
            ft.commit();

            // Only item checks are forwarded to cartListener; select-all changes are ignored here.
            productFragment.setStateListener(new CartInfoCallback() {
                @Override
                public void onSelectAllChanged(boolean allSelect) {

                }

                @Override
                public void onItemChecked(CartInfo cartInfo, boolean checked) {
                    if (cartListener != null) {
                        cartListener.onItemChecked(cartInfo, checked);
                    }
                }
            });
        } else {
            productFragment.setProductType(productType);
            productFragment.setCategoryId(categoryId);
            // The existing child keeps its place in the layout and reloads with the updated
            // productType and categoryId.
            productFragment.onRefresh();
        }
    }

    /**
     * Reads the sub-categories of the given category only from the database, with no server
     * request, and shows them in the second column or hides that column.
     */
    private void loadSubCategories(ECategory category) {

        mRxManager.add(Observable
                .just("category")
                .map(new Func1<String, ResData<ECategoriesData>>() {
                    @Override
                    public ResData<ECategoriesData> call(String s) {
                        ResData<ECategoriesData> resData = new ResData<>();

                        ReqCategory req = new ReqCategory();
                        // With a null category, parentId keeps its default and no "All" entry is
                        // added.
                        if (category != null) {
                            req.category = category;
                            req.parentId = category.sid;
                        }
                        req.limit = 500;
                        req.page = 0;

                        long storeId = ConfigManager.getInstance().getStoreId();

                        //读取数据库
                        ECategoriesData cData = new ECategoriesData();
                        cData.list = loadSubCategoryList(storeId, req.parentId, req.category);
                        cData.total = cData.list.size();
                        resData.data = cData;

                        return resData;
                    }

                    // Returns the stored children of parentId, with an "All" entry at index 0 that
                    // copies the parent's sid and productCount, so choosing it shows the whole
                    // parent category.
                    public List<ECategory> loadSubCategoryList(long storeId, long parentId, ECategory entity) {

                        List<ECategory> categoryList = BuyerDBHelper.getInstance().getCategories(storeId, parentId);
                        if (entity != null) {

                            ECategory allDataCategory = new ECategory();// 二级菜单第一项，“全部”选项
                            allDataCategory.name = getContext().getString(R.string.all);
                            allDataCategory.sid = entity.sid;
                            allDataCategory.productCount = entity.productCount;
                            // Image choice order: the parent's image object, then its imageJson
                            // parsed to ImageInfo, then the store logo URL.
                            if (entity.image != null) {
                                allDataCategory.image = entity.image;
                            } else {
                                // 图片以 json 字符串保存时解析
                                if (!StringUtils.isEmpty(entity.imageJson)) {
                                    allDataCategory.image = Json2Bean.getT(entity.imageJson, ImageInfo.class);
                                } else {
                                    allDataCategory.imageUrl = ConfigManager.getInstance().getStoreLogoUrl();
                                }
                            }
                            categoryList.add(0, allDataCategory);
                        }
                        return categoryList;
                    }

                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<ECategoriesData>>(getActivity()) {

                    @Override
                    protected void _onNext(ResData<ECategoriesData> data, int module) {

                        // Because "All" is always prepended for a non-null category, size 1 means
                        // there are no real children; e.g. a parent with none gives [All], so the
                        // column is hidden and the parent's products load directly.
                        if (ListUtils.isEmpty(data.data.list) ||
                                data.data.list.size() <= 1) {
                            //不修改列表，直接刷新数据
                            recycleView2.setVisibility(View.GONE);

                            // The parent's sid becomes the filter and the sub-category step is
                            // skipped; loadMenu then resets the menu and reloads products.
                            productType = "";
                            categoryId = category.sid;
                            loadMenu();
                            return;
                        }

                        recycleView2.setVisibility(View.VISIBLE);
                        // The second column is shown again and gets a fresh adapter each time a
                        // top-level category is chosen.
                        recycleView2.setAdapter(subCategoryAdapter = new ItemListAdapter<ECategory>(R.layout.erp_item_category_sub, data.data.list) {

                            final TitleHelper titleHelper = new TitleHelper(KFTApplication.getInstance());

                            @Override
                            protected void onBindViewHolder(ItemViewHolder holder, final ECategory category, final int position) {
                                TextView tv1 = (TextView) holder.getView(R.id.tv);
                                TextView tv2 = (TextView) holder.getView(R.id.tv1);
                                tv1.setText(titleHelper.getTitleWithSys(category));
                                tv2.setText(getString(R.string.product_count) + ":" + category.productCount);
                                LinearLayout root = (LinearLayout) holder.getView(R.id.root);
                                // The selected row gets red text on white; the others get the
                                // default text color on a transparent background.
                                boolean selected = position == getSelectPosition();
                                tv1.setTextColor(getResources().getColor(selected ? R.color.redColor : R.color.erp_textColor));
                                tv2.setTextColor(getResources().getColor(selected ? R.color.redColor : R.color.erp_textColor));
                                root.setBackgroundResource(selected ? R.color.white : R.color.transparent);
                                root.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setSelectPosition(position);
                                        notifyDataSetChanged();
                                        // A sub-category click changes only categoryId; loadMenu
                                        // then returns the menu to its first entry and reloads
                                        // products.
                                        categoryId = category.sid;
                                        loadMenu();
                                    }
                                });
                            }
                        });
                        subCategoryAdapter.setSelectPosition(0);
                        subCategoryAdapter.notifyDataSetChanged();
                        // Index 0 is the "All" entry, whose sid equals the parent's, so the first
                        // product list covers the whole parent category.
                        categoryId = subCategoryAdapter.get(0).sid;
                        loadMenu();
                    }

                    @Override
                    protected void _onError(ErrData error) {

                    }
                }));
    }

    /**
     * 标签
     */
    private void loadMenu() {
        // Five fixed entries: the first has the literal key "ALL" and the other four use
        // ProductTag labels as keys.
        List<MenuInfo> menus = new ArrayList<>();
        menus.add(new MenuInfo(R.mipmap.category_new, "ALL", getString(R.string.all)));
        menus.add(new MenuInfo(R.mipmap.category_new, ProductTag.New.getLabel(), getString(R.string.new_arrive)));
        menus.add(new MenuInfo(R.mipmap.category_tj, ProductTag.Recommend.getLabel(), getString(R.string.recommend)));
        menus.add(new MenuInfo(R.mipmap.category_promo, ProductTag.Special.getLabel(), getString(R.string.special_price)));
        menus.add(new MenuInfo(R.mipmap.pro_sort, ProductTag.SORT.getLabel(), getString(R.string.pro_sort)));
        // The menu is rebuilt on every category change, which drops the previous tag choice.
        recycleView3.setAdapter(menuAdapter = new ItemListAdapter<MenuInfo>(R.layout.erp_item_product_type, menus) {
            @Override
            protected void onBindViewHolder(ItemViewHolder holder, final MenuInfo item, final int position) {
                boolean selected = position == getSelectPosition();
                BreakTextView tv = (BreakTextView) holder.getView(R.id.tv);
                tv.setTextColor(getResources().getColor(selected ? R.color.redColor : R.color.erp_textColor));
                tv.setText(item.name);
                holder.getView(R.id.root).setOnClickListener((v) -> {
                    onMenuClick(position, item, v);
                });
            }

            private void onMenuClick(int position, MenuInfo item, View v) {
                setSelectPosition(position);
                notifyDataSetChanged();
                // The clicked entry's key becomes the filter, e.g. the first entry passes "ALL",
                // and loadProducts then updates or creates the child.
                productType = item.key;
                loadProducts();
            }
        });
        // Highlights the first entry and loads products with an empty productType, so each
        // category change starts from the first menu entry.
        menuAdapter.setSelectPosition(0);
        menuAdapter.notifyDataSetChanged();
        productType = "";
        loadProducts();
    }
}
