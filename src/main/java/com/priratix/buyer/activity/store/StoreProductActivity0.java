/*
 * Shows one store's products in a replaceable list fragment and lets the buyer filter them by tag
 * tab, category, free-text or scanned barcode search, and sort order. It also changes grid columns
 * and sale currency and opens the cart. The activity keeps the current filter in its own fields
 * (categoryId, search text, sortKey, orderField, orderDirection) and pushes all of them into the
 * fragment before each refresh through reloadProducts. Rebuilding the fragment for a new column
 * count copies the same state in showProductFragment. Cart-badge and next-category updates arrive
 * through the CategoryView callbacks, and a broadcast or a returning screen triggers a refresh of
 * both products and cart summary.
 */
package com.priratix.buyer.activity.store;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyOption;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.lorvatia.core.widget.adapter.ItemListAdapter;
import com.lorvatia.core.widget.adapter.ItemViewHolder;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartSummary;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.StatusBarCompat;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.SortPopupWindow;
import com.priratix.buyer.activity.cart.CartDetailsActivity;
import com.priratix.buyer.bean.CartInfo;
import com.priratix.buyer.bean.MenuInfo;
import com.priratix.buyer.bean.UserFilter;
import com.priratix.buyer.fragment.ProductListFragment;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.helper.MulCurrencyHelper;
import com.priratix.buyer.helper.TitleHelper;
import com.priratix.buyer.presenter.StoreProductPresenter;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.db.litepal.ECategory;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.scan.CaptureActivity;

import app.model.enums.ProductTag;
import app.cart.callback.CartInfoCallback;
import app.order.view.CategoryView;
import app.cart.unit.SearchActionListener;

import java.util.ArrayList;
import java.util.List;

public class StoreProductActivity0 extends BaseActivity<StoreProductPresenter> implements CategoryView {

    /**
     * Loaded in initView from the local database for the current server, store and user; if none
     * is found the activity closes before any list is built.
     */
    private BuyerStore store;
    ProductListFragment productFragment;

    /**
     * Key of the selected tag tab, normally a ProductTag label; defaults to the SORT label, and is
     * cleared to null by the next-category and barcode flows.
     */
    private String sortKey;
    /**
     * Server name from the launching intent, used only to look up the store.
     */
    private String server;
    /**
     * Current category filter passed to the fragment: -2 when the intent carries none, -1 shows
     * the "other" title, and category-based flows copy ECategory.sid into it.
     */
    private long categoryId;
    /**
     * Category shown in the title; updateCategoryTitle replaces null with an empty ECategory so
     * the presenter always receives an object.
     */
    private ECategory category;

    @BindView(R.id.rv_tab)
    RecyclerView rv_tab;
    /**
     * Adapter for the four tag tabs built in initTabs; its selected position drives the underline.
     */
    private ItemListAdapter<MenuInfo> tabAdapter;

    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Number of grid columns, cycled 2, 3, 1 and persisted under "ProductSpanCount".
     */
    private int spanCount = 2;
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity starts; the grant result is handed to openScanner.
     */
    private final androidx.activity.result.ActivityResultLauncher<String> cameraPermission = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), this::openScanner);
    /**
     * Cell size in pixels from computeItemWidth; width and height are equal, so cells are square.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Set from the intent's "search" extra so initView opens the search bar right away.
     */
    private boolean openSearch;

    // 搜索框
    @BindView(R.id.search_bar)
    FrameLayout searchBar;
    // 标题：商店名 分类名 购物车数量
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.fl_shopping_cart)
    FrameLayout flShoppingCart;

    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.iv_scan)
    ImageView mScan;
    @BindView(R.id.iv_cart)
    ImageView iv_cart;
    @BindView(R.id.iv_left)
    ImageView mLeft;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;

    /**
     * Both ids come from ConfigManager and, with server, select the store row.
     */
    private long userId;
    private long storeId;

    // 下一分类
    private ECategory nextCategory;
    @BindView(R.id.tv_next_category)
    TextView mTvNextCategory;

    /**
     * Lets other screens ask this list to refresh by sending the "act.action.refresh.products"
     * broadcast; registered in afterInitView and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check is case-insensitive, matching the filter set up in afterInitView.
            if (intent.getAction().equalsIgnoreCase("act.action.refresh.products")) {
                refreshProducts();
            }
        }
    };

    @BindView(R.id.fl_currency)
    FrameLayout flCurrency;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;

    /**
     * Splits the screen width among the columns after subtracting one 15dp gap between each pair.
     * If dip2px turns 15dp into 45px on a 1080px screen, two columns give (1080 - 45) / 2 = 517
     * after integer division, and three give (1080 - 90) / 3 = 330.
     */
    private void computeItemWidth(int spanCount) {
        // 间距15dp
        int width = (DensityUtil.getScreenWidth(mActivity)
                - DensityUtil.dip2px(mActivity, (spanCount - 1) * 15))
                / spanCount;
        // The same value is used for both sides to keep cells square.
        itemWidth = width;
        itemHeight = width;
    }

    /**
     * One handler for all toolbar and search-bar buttons, dispatched on the clicked view id.
     */
    @OnClick({R.id.iv_left, R.id.fl_shopping_cart, R.id.btn_showSearch, R.id.iv_scan, R.id.iv_show, R.id.tv_next_category, R.id.btn_hideSearch, R.id.fl_currency})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                terminate(view);
                break;
            case R.id.fl_shopping_cart:
                openCart();
                break;
            case R.id.iv_show:
                toggleSpanCount();
                break;
            case R.id.iv_scan:
                // 检查相机权限
                cameraPermission.launch(Manifest.permission.CAMERA);
                break;
            case R.id.btn_showSearch:
                toggleSearchBar();
                break;
            case R.id.btn_hideSearch:
                hideSearch();
                break;
            case R.id.tv_next_category:
                selectNextCategory();
                break;
            case R.id.fl_currency:
                // Lets the buyer choose a sale currency; once a currency is picked the label is
                // updated and the fragment resyncs its currency before reloading, so prices are
                // requested in the new currency.
                new MulCurrencyHelper(mActivity, mRxManager)
                        .showCurrencies(new MulCurrencyHelper.Callback() {
                                            @Override
                                            public void call(CurrencyOption currency) {
                                                tvCurrency.setText(currency.name);
                                                productFragment.syncCurrency();
                                                productFragment.onRefresh();
                                            }
                                        }
                        );
                break;
        }
    }

    /**
     * Explaination: 选择下一子级分类
     */
    private void selectNextCategory() {
        // The category comes from the latest onCategoriesMoved call; nothing happens until one has
        // been reported.
        category = nextCategory;
        if (category != null) {
            categoryId = category.sid;
            tvCategory.setText(category.name);
            sortKey = null;
            // Highlights the fourth tab (SORT) while sortKey is cleared to null, then reloads with
            // the new categoryId and asks the presenter for the category after this one.
            tabAdapter.setSelectPosition(3);
            tabAdapter.notifyDataSetChanged();
            reloadProducts();
            // 刷新下一分类信息
            mPresenter.nextCategory(mActivity, category);
        }
    }

    /**
     * Permission callback; a null or false grant result both return without opening the scanner.
     */
    private void openScanner(Boolean granted) {
        if (!Boolean.TRUE.equals(granted)) {
            return;
        }
        // The scan result comes back in onActivityResult under REQ_SEARCH with a "barCode" extra.
        UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, REQ_SEARCH);
    }


    /**
     * Explaination: 通过条码搜索
     *
     * @param barCode 条形码
     */
    private void searchByBarcode(String barCode) {
        // Puts the scanned code in the search box and selects it all, so typing replaces it.
        etSearch.setText(barCode);
        etSearch.setSelection(0, etSearch.length());
        // Resets categoryId to 0 and clears sortKey, so the code is searched without the previous
        // category or tag.
        categoryId = 0;
        sortKey = null;
        tabAdapter.setSelectPosition(3);
        tabAdapter.notifyDataSetChanged();
        reloadProducts();
    }

    /**
     * Explaination: 隐藏搜索框
     */
    private void hideSearch() {
        // Clears the search word before reloading, so the list returns to the unsearched results.
        etSearch.getText().clear();
        UIHelper.hideSystemKeyBoard(etSearch);
        flTitle.setVisibility(View.VISIBLE);
        searchBar.setVisibility(View.GONE);
        mTvNextCategory.setVisibility(View.GONE);
        // The next-category label comes back only if a next category was reported earlier;
        // toggleSearchBar hid it while searching.
        if (nextCategory != null) {
            mTvNextCategory.setVisibility(View.VISIBLE);
        }
        reloadProducts();
    }

    /**
     * Builds a fresh fragment for the current column count and hands it the full filter state;
     * called at start and on each column change, replacing the previous fragment in
     * R.id.container.
     */
    private void showProductFragment() {
        // Cell size must be recomputed before the fragment is created, because setItemHeight
        // passes the values for the new spanCount.
        computeItemWidth(spanCount);
        productFragment = ProductListFragment.newInstance(spanCount);
        if (ConfigManager.getInstance().enableAppMultipleCurrency()) {
            productFragment.syncCurrency();
        }
        String searchWord = etSearch.getText().toString();
        productFragment.setCategoryId(categoryId);
        productFragment.setSearchWord(searchWord);
        productFragment.setProductType(sortKey);
        productFragment.setOrder(orderField, orderDirection);
        productFragment.setItemHeight(itemHeight, itemWidth);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, productFragment);
        ft.commit();
        // Checking an item reports either a new CartInfo, which updates the badge directly, or
        // null, in which case the presenter reloads the summary.
        productFragment.setStateListener(new CartInfoCallback() {
            @Override
            public void onItemChecked(CartInfo cartInfo, boolean isChecked) {
                if (cartInfo != null) {
                    showCartInfo(cartInfo);
                } else {
                    mPresenter.showCartSummary(mActivity);
                }
            }

            @Override
            public void onSelectAllChanged(boolean isChecked) {

            }
        });
        productFragment.setAnchorView(flShoppingCart);
    }


    @Override
    public void initView() {
        // Reads the starting filter from the intent; each value falls back to its default when the
        // extra is absent.
        Intent intent = getIntent();
        if (intent != null) {
            server = intent.getStringExtra("server");
            sortKey = intent.getStringExtra("tab");
            etSearch.setText(intent.getStringExtra("searchWord"));
            long p_category_id = intent.getLongExtra("parentId", 0);
            String parent_name = intent.getStringExtra("parentName");
            // -2 means the caller passed no category id.
            categoryId = intent.getLongExtra("categoryId", -2);
            if (intent.hasExtra("category")) {
                category = (ECategory) intent.getSerializableExtra("category");
            }
            if (intent.hasExtra("search")) {
                openSearch = intent.getBooleanExtra("search", false);
            }
        }

        // With no tab key from the caller the SORT tab is used, which also keeps sortKey non-null
        // for the matching in initTabs.
        if (StringUtils.isEmpty(sortKey)) {
            sortKey = ProductTag.SORT.getLabel();
        }


        userId = ConfigManager.getInstance().getUserId();
        storeId = ConfigManager.getInstance().getStoreId();
        store = BuyerDaoHelper.getInstance().getUserStore(server, storeId, userId);
        // Without a store there is nothing to list: a toast is shown, the activity ends, and the
        // remaining setup, including the fragment, is skipped.
        if (store == null) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.err_store_not_select));
            terminate(null);
            return;
        }
        showStoreName(store);
        // 设置分类名
        updateCategoryTitle();
        // 设置tab页
        initTabs();
        // The saved column count is read before the icon and fragment are set up, so both use it.
        spanCount = SPManager.getInstance().getAppGlobal().getInt("ProductSpanCount", 2);
        updateSpanIcon();
        showProductFragment();
        // 初始化搜索框
        if (!StringUtils.isEmpty(etSearch.getText().toString())) {
            // A search word passed by the caller makes the search bar visible at start.
            searchBar.setVisibility(View.VISIBLE);
            etSearch.requestFocus();
        }
        // 跳转打开搜索框
        if (openSearch) {
            toggleSearchBar();
        }

        // The keyboard search action hides the keyboard and reloads with the typed word.
        etSearch.setOnEditorActionListener(new SearchActionListener() {
            @Override
            protected void onSearch(String searchWord) {
                UIHelper.hideSystemKeyBoard(etSearch);
                reloadProducts();
            }
        });

        // 多币种
        flCurrency.setVisibility(View.GONE);
        // The currency picker appears only when multiple currencies are enabled and more than one
        // sale currency exists; otherwise it stays hidden.
        if (ConfigManager.getInstance().enableAppMultipleCurrency()) {
            if (ConfigManager.getInstance().getSaleCurrencies().size() > 1) {
                flCurrency.setVisibility(View.VISIBLE);
                tvCurrency.setText(ConfigManager.getInstance().getSaleCurrencyName());
            }
        }
    }

    /**
     * Explaination: 显示子级分类
     *
     * @param nextCategory 子级分类
     * @param parent       当前分类的上级
     */
    @Override
    public void onCategoriesMoved(ECategory nextCategory, ECategory parent) {
        // Label is hidden first, so a null nextCategory leaves it hidden.
        mTvNextCategory.setVisibility(View.GONE);
        if (nextCategory != null) {
            String name = nextCategory.name;
            if (parent != null) {
                // With a parent the label reads "parent -> child", for example "Shoes ->
                // Sneakers".
                name = parent.name + " -> " + name;
            }
            this.nextCategory = nextCategory;
            mTvNextCategory.setText(name);
            mTvNextCategory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Title defaults to "all"; categoryId -1 shows the "other" text, otherwise a known category
     * shows the TitleHelper title.
     */
    private void updateCategoryTitle() {
        tvCategory.setText(getString(R.string.all));
        if (categoryId == -1) {
            tvCategory.setText(getString(R.string.category_other));
        } else if (category != null) {
            tvCategory.setText(new TitleHelper(mActivity).getTitleWithSys(category));
        }
        // Replaced with an empty ECategory so nextCategory is never given null.
        if (category == null) {
            category = new ECategory();
        }
        // 更新下一分类信息
        mPresenter.nextCategory(mActivity, category);
    }

    /**
     * Cycles 2 to 3 to 1 to 2; any other stored value is left unchanged.
     */
    private void toggleSpanCount() {
        if (spanCount == 2) {
            spanCount = 3;
        } else if (spanCount == 3) {
            spanCount = 1;
        } else if (spanCount == 1) {
            spanCount = 2;
        }
        // Saved at once so the next launch of this screen opens with the same column count.
        SPManager.getInstance().getAppGlobal().put("ProductSpanCount", spanCount).commit();
        updateSpanIcon();
        showProductFragment();
    }

    private void toggleSearchBar() {
        // When the bar is already open, the button acts as a search submit; otherwise it swaps the
        // title for the search bar and shows the keyboard.
        if (searchBar.getVisibility() == View.VISIBLE) {
            reloadProducts();
        } else {
            flTitle.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            mTvNextCategory.setVisibility(View.GONE);
            etSearch.requestFocus();
            UIHelper.showSystemKeyBoard(etSearch);
        }
    }

    private void showStoreName(BuyerStore store) {

        tvStoreName.setText(store.name);
    }

    /**
     * Each column count gets its own drawable, named after the count the next toggle switches to.
     */
    private void updateSpanIcon() {
        if (spanCount == 1) {
            ivShow.setImageResource(R.drawable.selector_menu_two);
        } else if (spanCount == 2) {
            ivShow.setImageResource(R.drawable.selector_menu_three);
        } else if (spanCount == 3) {
            ivShow.setImageResource(R.drawable.selector_menu_one);
        }
    }

    /**
     * Reloads the product list with the current filters and refreshes the cart badge; used for
     * broadcasts and on return from the cart.
     */
    private void refreshProducts() {
        productFragment.onRefresh();
        mPresenter.showCartSummary(mActivity);
    }

    /**
     * Set by applySort from the chosen sort key; both stay null until a sort option is picked.
     */
    private String orderField;
    private String orderDirection;

    /**
     * Pushes every filter field into the current fragment before refreshing, so the list reflects
     * the latest search word, category, tag and order together.
     */
    private void reloadProducts() {
        String searchWord = etSearch.getText().toString();
        productFragment.setCategoryId(categoryId);
        productFragment.setSearchWord(searchWord);
        productFragment.setProductType(sortKey);
        productFragment.setOrder(orderField, orderDirection);
        productFragment.onRefresh();
    }

    /**
     * Opens the cart for the current server, user and store; the result comes back under
     * REQ_OPEN_CART, which refreshes the list.
     */
    private void openCart() {
        UserFilter userFilter = ConfigManager.getInstance().userFilter();
        Cart cart = BuyerDaoHelper.getInstance().getCart(
                userFilter.serv, userFilter.appUserId, userFilter.storeId);

        Bundle bundle = new Bundle();
        bundle.putLong("cartId", cart.ID);
        bundle.putString("fromType", "cartList");
        UIHelper.jumpActivityWithBundleForResult(mActivity, CartDetailsActivity.class, bundle
                , REQ_OPEN_CART);
    }


    @Override
    protected void afterInitView() {
        // Loads the cart badge once the views exist, then starts listening for refresh broadcasts.
        mPresenter.showCartSummary(mActivity);
        // 刷新BroadcastReceiver
        IntentFilter filter = new IntentFilter("act.action.refresh.products");
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_products;
    }

    @Override
    public void onBeforeSetContentView() {
        // White status bar with dark icons; a failure from StatusBarUtil is shown as a toast
        // rather than stopping the activity.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        try {
            StatusBarUtil.setLightStatusBar(this, true, false);
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, "ptu2 error:" + e.getMessage());
        }
    }

    /**
     * Request codes matched in onActivityResult to tell returning screens apart.
     */
    private static final int REQ_PRODUCT = 1;
    private static final int REQ_SEARCH = 3;
    private static final int REQ_CATEGORY = 4;
    private static final int REQ_OPEN_CART = 5;
    private static final int REQ_PRODUCT_DETAIL = 6;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // A product result flagged notInAppShop removes that row, position 0 if none is given;
            // a result with no data closes this activity.
            if (requestCode == REQ_PRODUCT) {
                if (data != null) {
                    boolean notInAppShop = data.getBooleanExtra("notInAppShop", false);
                    if (notInAppShop) {
                        int position = data.getIntExtra("position", 0);
                        productFragment.removeItem(position);
                    }
                } else {
                    terminate(null);
                }
            } else if (requestCode == REQ_SEARCH) {
                if (data != null) {
                    String barCode = data.getStringExtra("barCode");
                    // An empty or missing barcode is ignored.
                    if (!StringUtils.isEmpty(barCode)) {
                        searchByBarcode(barCode);
                    }
                }
            } else if (requestCode == REQ_CATEGORY) {
                // A result without a category leaves the current one.
                ECategory category = data == null ? null : (ECategory) data.getSerializableExtra("category");
                if (category != null) {
                    this.category = category;
                    categoryId = category.sid;
                    updateCategoryTitle();
                    // The saved "SEARCH_ORDER_BY" preference is cleared when the category changes.
                    KFTApplication.getInstance().getGlobalPrefs()
                            .remove("SEARCH_ORDER_BY")
                            .commit();
                    // Overrides the TitleHelper title set by updateCategoryTitle with the plain
                    // category name.
                    tvCategory.setText(category.name);
                    productFragment.onCategorySelected(category);
                }
            } else if (requestCode == REQ_OPEN_CART) {
                refreshProducts();
            } else if (requestCode == REQ_PRODUCT_DETAIL) {
                // Returning from a product detail rebinds the visible rows and reloads the cart
                // badge.
                productFragment.refreshAdapter();
                mPresenter.showCartSummary(mActivity);
            }
        }
    }

    @Override
    public void showCartInfo(CartInfo cartInfo) {
        // Guards against the bound view being absent when the callback arrives.
        if (tvNumber != null) {
            CartSummary summary = cartInfo.cartSummary;
            tvNumber.setText(NumericFormat.formatDouble(summary.sumNumber));
            // Badge shows only for a positive total, for example 3.0 shown through NumericFormat;
            // zero or less hides it.
            tvNumber.setVisibility(summary.sumNumber > 0 ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Dropping the fragment and receiver references before super.onDestroy; the receiver is
        // unregistered here to pair with afterInitView.
        productFragment = null;
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = null;
        super.onDestroy();
    }

    /**
     * Builds the four tag tabs in fixed order: new (0), recommend (1), special (2) and sort (3);
     * the last is also the index used elsewhere to select SORT.
     */
    private void initTabs() {
        List<MenuInfo> list = new ArrayList<>();
        ProductTag tag_new = ProductTag.New;
        list.add(new MenuInfo(R.mipmap.category_new, tag_new.getLabel(), getString(R.string.new_arrive)));
        ProductTag tag_rd = ProductTag.Recommend;
        list.add(new MenuInfo(R.mipmap.category_tj, tag_rd.getLabel(), getString(R.string.recommend)));
        ProductTag tag_p = ProductTag.Special;
        list.add(new MenuInfo(R.mipmap.category_promo, tag_p.getLabel(), getString(R.string.special_price)));
        ProductTag tag_sort = ProductTag.SORT;
        list.add(new MenuInfo(R.mipmap.pro_sort, tag_sort.getLabel(), getString(R.string.pro_sort)));

        // Icons are set but hidden, so tabs show text only; the underline is visible only on the
        // selected position.
        tabAdapter = new ItemListAdapter<MenuInfo>(R.layout.ptt_item_tab, list) {

            @Override
            protected void onBindViewHolder(ItemViewHolder holder, MenuInfo item, int position) {
                View line = holder.getView(R.id.tab_line);
                ImageView icon = (ImageView) holder.getView(R.id.tab_icon);
                icon.setImageResource(item.icon);
                icon.setVisibility(View.GONE);
                holder.setText2(R.id.tab_text, item.name);
                line.setVisibility(getSelectPosition() == position ? View.VISIBLE : View.GONE);
                holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {

                    // Opens a drop-down under the tapped tab listing six orderings; each key is
                    // "field_direction", and the default entry has an empty key.
                    private void showSortMenu(View view) {
                        LayoutInflater inflater = mActivity.getLayoutInflater();
                        // 引入自定义布局
                        View inflate = inflater.inflate(R.layout.ptt_dialog_list, null);
                        // 设置宽高
                        SortPopupWindow popWindow = new SortPopupWindow(mActivity, inflate,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Anchored to the tab and shifted 4 pixels up so it sits against the tab
                        // row.
                        popWindow.showAsDropDown(view, 0, -4);

                        RecyclerView rv_sort = inflate.findViewById(R.id.recyclerView);

                        List<MenuInfo> list = new ArrayList<>();
                        list.add(new MenuInfo(R.mipmap.category_promo,
                                "",
                                getString(R.string.default_sort)));
                        list.add(new MenuInfo(R.mipmap.category_promo,
                                "createTime_desc",
                                getString(R.string.latest_release)));
                        list.add(new MenuInfo(R.mipmap.category_promo,
                                "price1_desc",
                                getString(R.string.price_sort_desc)));
                        list.add(new MenuInfo(R.mipmap.category_promo,
                                "price1_asc",
                                getString(R.string.price_sort)));
                        list.add(new MenuInfo(R.mipmap.category_promo,
                                "productNumber_desc",
                                getString(R.string.artno_desc)));
                        list.add(new MenuInfo(R.mipmap.category_promo,
                                "productNumber_asc",
                                getString(R.string.artno_asc)));

                        rv_sort.addItemDecoration(new ColorDividerDecoration(
                                getResources().getColor(R.color.app_lineColor), 1));

                        ItemListAdapter<MenuInfo> adapter = new ItemListAdapter<MenuInfo>(R.layout.item_text_item, list) {
                            @Override
                            protected void onBindViewHolder(ItemViewHolder holder, MenuInfo item, int position) {
                                TextView tx = (TextView) holder.getView(R.id.text1);
                                tx.setText(item.name);
                                tx.setOnClickListener(v -> {
                                    applySort(item, popWindow, v);
                                });
                            }
                        };
                        rv_sort.setAdapter(adapter);
                    }

                    private void applySort(MenuInfo menuItem, SortPopupWindow popWindow, View v) {
                        // Splits the key on "_": "price1_desc" gives field price1 and direction
                        // desc, while the empty default key splits into one empty string, giving
                        // an empty field and null direction.
                        String[] orderBy_temp = menuItem.key.split("_");
                        if (orderBy_temp.length == 2) {
                            orderField = orderBy_temp[0];
                            orderDirection = orderBy_temp[1];
                        } else {
                            orderField = orderBy_temp[0];
                            orderDirection = null;
                        }
                        // Reloads with the new order before closing the popup.
                        reloadProducts();
                        popWindow.dismiss();
                    }

                    // Selects the tapped tab; the SORT tab also opens the order menu, while the
                    // other tabs reload at once with their tag key.
                    @Override
                    public void onClick(View v) {
                        setSelectPosition(position);
                        notifyDataSetChanged();
                        if (item.key.equalsIgnoreCase(ProductTag.SORT.getLabel())) {
                            sortKey = item.key;
                            showSortMenu(v);
                        } else {
                            sortKey = item.key;
                            reloadProducts();
                        }
                    }
                });
            }
        };
        rv_tab.setAdapter(tabAdapter);

        // Preselects the tab matching the starting sortKey, ignoring case; anything unmatched,
        // including the SORT default, selects position 3.
        int position = 3;
        if (sortKey.equalsIgnoreCase(tag_new.getLabel())) {
            position = 0;
        } else if (sortKey.equalsIgnoreCase(tag_rd.getLabel())) {
            position = 1;
        } else if (sortKey.equalsIgnoreCase(tag_p.getLabel())) {
            position = 2;
        }
        tabAdapter.setSelectPosition(position);
    }
}
