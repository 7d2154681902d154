/*
 * Shows one buyer store's product list and lets the user narrow it by tag tab, sort order, search
 * word, scanned barcode and category, switch the grid between one, two and three columns, pick a
 * sale currency and open the cart. initView reads the launch extras, loads the current store and
 * stops the screen if none is found, then builds the tabs and the list fragment. The filter lives
 * in this activity's fields (categoryId, tabKey, sortField, sortOrder and the search box text),
 * and reloadProducts pushes it into the fragment before each refresh. Results from the scanner,
 * the cart and other screens come back through onActivityResult, keyed by request code.
 */
package com.priratix.buyer.activity.store;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.adapter.ItemListAdapter;
import com.lorvatia.core.widget.adapter.ItemViewHolder;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartSummary;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.SortPopupWindow;
import com.priratix.buyer.activity.base.BaseFullActivity;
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

import app.cart.callback.CartInfoCallback;
import app.cart.unit.SearchActionListener;
import app.order.view.CategoryView;
import app.model.enums.ProductTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CategoryView, so the presenter answers nextCategory requests through
 * onCategoriesMoved; the cart badge is updated through showCartInfo.
 */
public class StoreProductActivity extends BaseFullActivity<StoreProductPresenter> implements CategoryView {

    // 列表内容区域
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.iv_cart)
    ImageView iv_cart;

    /**
     * Column count of the product grid. initView replaces it with the value stored under
     * "ProductSpanCount", falling back to 2, and toggleSpanCount cycles it 2 → 3 → 1 → 2.
     */
    private int spanCount = 2;// 列数
    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires. The permission result, which may be null, is handed to
     * openScanner.
     */
    private final androidx.activity.result.ActivityResultLauncher<String> cameraPermission = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), this::openScanner);
    /**
     * Filled by splitting a sort menu key on "_": "price1_desc" gives field "price1" and order
     * "desc". The default key "" splits to a single empty string, so the field becomes "" and the
     * order null.
     */
    private String sortField;// 排序字段
    private String sortOrder;// 排序方式
    private ECategory category;// 目录信息
    private ECategory nextCategory;// 下一级目录
    /**
     * Taken from the "categoryId" extra, with -2 when the extra is absent. A value of -1 makes
     * updateCategoryLabel show the "other" label, and a barcode search sets it to 0.
     */
    private long categoryId;// 目录ID
    @BindView(R.id.iv_left)
    ImageView mLeft;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_tab)
    RecyclerView rv_tab;
    @BindView(R.id.search_bar)
    FrameLayout searchBar;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.fl_currency)
    FrameLayout flCurrency;
    @BindView(R.id.iv_scan)
    ImageView mScan;

    @BindView(R.id.tv_next_category)
    TextView mTvNextCategory;

    @BindView(R.id.iv_show)
    ImageView ivShow;
    /**
     * Tab positions are fixed by initTabs: 0 new, 1 recommend, 2 special and 3 sort. Other methods
     * select position 3 whenever they drop the tag filter.
     */
    private ItemListAdapter<MenuInfo> tabAdapter;
    /**
     * Tag label sent to the fragment as the product type. Null means no tag filter, and the sort
     * tab's label is stored here as well.
     */
    private String tabKey;
    private String server;
    private BuyerStore store;
    private long userId;
    private long storeId;

    /**
     * Replaced by a new instance on every setupProductFragment call and set to null in onDestroy.
     * reloadProducts and refreshProducts dereference it without a check.
     */
    ProductListFragment productFragment;// 货品列表
    private boolean openSearch;

    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.fl_shopping_cart)
    FrameLayout flShoppingCart;

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;

    /**
     * Both sizes are always equal because computeItemWidth assigns one value to both, so product
     * cells are square.
     */
    private int itemHeight;
    private int itemWidth;

    /**
     * 计算货品宽度
     *
     * @param spanCount
     */
    private void computeItemWidth(int spanCount) {
        int screenWidth = DensityUtil.getScreenWidth(mActivity);
        // Subtracts one 15 dp gap between each pair of columns and splits the rest evenly. With a
        // 1080 px screen, three columns and 30 dp converting to 90 px, each cell is (1080 − 90) /
        // 3 = 330 px. With one column there is no gap and the cell is as wide as the screen.
        itemHeight = itemWidth = (screenWidth - DensityUtil.dip2px(mActivity, 15 * (spanCount - 1))) / spanCount;
    }

    /**
     * 打开购物车
     */
    private void openCart() {
        UserFilter uc = ConfigManager.getInstance().userFilter();
        // The cart is looked up by the server, app user and store of the current user filter, not
        // by the store loaded in initView.
        Cart cart = BuyerDaoHelper.getInstance().getCart(uc.serv, uc.appUserId, uc.storeId);
        Bundle bundle = new Bundle();
        bundle.putLong("cartId", cart.ID);
        bundle.putString("fromType", "cartList");
        // Request code 5 makes onActivityResult refresh the list and the cart badge when the cart
        // screen returns OK.
        UIHelper.jumpActivityWithBundleForResult(mActivity, CartDetailsActivity.class, bundle, 5);
    }

    /**
     * 选择下一目录
     */
    private void selectNextCategory() {
        // Moves down one level to the category that the presenter last reported through
        // onCategoriesMoved.
        category = nextCategory;

        if (null == category) {
            return;
        }

        this.categoryId = this.category.sid;
        this.tvCategory.setText(category.name);

        this.tabKey = null;
        // Highlights the sort tab and clears the tag so the new category is listed without a tag
        // filter.
        tabAdapter.setSelectPosition(3);
        tabAdapter.notifyDataSetChanged();

        // 重新加载货品
        reloadProducts();
        // Asks the presenter for the level below this one. Its answer arrives in onCategoriesMoved
        // and updates the next-category link.
        mPresenter.nextCategory(this.mActivity, this.category);
    }

    private void searchByBarcode(String barcode) {
        etSearch.setText(barcode);
        // Selects the whole code so that the next typed text replaces it.
        etSearch.setSelection(0, etSearch.length());

        // 重置如下选项
        this.categoryId = 0;
        // Drops the category and tag filters before reloading, so the scanned code is the main
        // criterion passed to the fragment.
        this.tabKey = null;
        this.tabAdapter.setSelectPosition(3);
        this.tabAdapter.notifyDataSetChanged();

        reloadProducts();// 重新加载待选货品
    }

    /**
     * 隐藏搜索框
     */
    private void hideSearchBar() {
        // The box is emptied before reloadProducts reads it, so hiding the search bar also removes
        // the search word from the list.
        etSearch.getText().clear();
        UIHelper.hideSystemKeyBoard(etSearch);
        flTitle.setVisibility(View.VISIBLE);
        searchBar.setVisibility(View.GONE);

        mTvNextCategory.setVisibility(View.GONE);
        // The next-category link comes back only if the presenter has reported a next category.
        if (null != this.nextCategory) {
            mTvNextCategory.setVisibility(View.VISIBLE);
        }
        reloadProducts();
    }

    /**
     * Builds a fresh list fragment and swaps it into the container. It runs at start and after
     * every column change, because the column count is fixed when the fragment is created.
     */
    private void setupProductFragment() {
        computeItemWidth(this.spanCount);

        this.productFragment = ProductListFragment.newInstance(spanCount);

        if (ConfigManager.getInstance().enableAppMultipleCurrency()) {
            this.productFragment.syncCurrency();
        }

        String search = etSearch.getText().toString();
        // 设置相关参数一次性加载完成
        productFragment.setCategoryId(this.categoryId);
        productFragment.setSearchWord(search);
        productFragment.setProductType(this.tabKey);
        productFragment.setOrder(this.sortField, this.sortOrder);
        productFragment.setItemHeight(itemHeight, itemWidth);
        productFragment.setUserVisibleHint(true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, this.productFragment);
        ft.commit();

        // A non-null cart info from the fragment updates the badge directly. A null one makes the
        // presenter load the cart summary again.
        this.productFragment.setStateListener(new CartInfoCallback() {
            @Override
            public void onItemChecked(CartInfo cartInfo, boolean isChecked) {
                if (cartInfo != null) {
                    showCartInfo(cartInfo);
                } else {
                    mPresenter.showCartSummary(mActivity);
                }
            }

            @Override
            public void onSelectAllChanged(boolean isSelectAll) {
            }

        });

        this.productFragment.setAnchorView(this.flShoppingCart);
    }

    /**
     * 打开扫码窗口
     *
     * @param granted
     */
    private void openScanner(Boolean granted) {
        // Boolean.TRUE.equals also treats a null result as a refusal.
        if (!Boolean.TRUE.equals(granted)) {
            return;
        }
        // 打开扫码窗口， 等待扫码窗口的结果
        UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 3);
    }

    /**
     * Refreshes the list with the criteria the fragment already holds and reloads the cart badge.
     * It is used by the refresh broadcast and when the cart screen returns.
     */
    private void refreshProducts() {
        this.productFragment.onRefresh();
        mPresenter.showCartSummary(mActivity);
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        cameraPermission.launch(Manifest.permission.CAMERA);
    }

    /**
     * 重新加载产品
     */
    private void reloadProducts() {
        // Must only run after setupProductFragment has created the fragment, since productFragment
        // is used without a null check.
        String search = etSearch.getText().toString();
        // 设置相关参数并自动刷新
        this.productFragment.setCategoryId(this.categoryId);
        this.productFragment.setSearchWord(search);
        this.productFragment.setProductType(this.tabKey);
        this.productFragment.setOrder(this.sortField, this.sortOrder);
        this.productFragment.onRefresh();
    }

    /**
     * 更新切换图标
     */
    private void updateSpanIcon() {
        // Only counts 1, 2 and 3 change the icon. Any other stored value leaves the current image
        // in place.
        if (this.spanCount == 1) {
            this.ivShow.setImageResource(R.mipmap.erp_pro_two);
        } else if (this.spanCount == 2) {
            this.ivShow.setImageResource(R.mipmap.erp_pro_three);
        } else if (this.spanCount == 3) {
            this.ivShow.setImageResource(R.mipmap.erp_pro_show1);
        }
    }

    /**
     * 更新当前目录
     */
    private void updateCategoryLabel() {
        // Starts from the "all" label; the categoryId value -1 or a known category then replaces
        // it.
        tvCategory.setText(getString(R.string.all));

        if (this.categoryId == -1L) {
            tvCategory.setText(getString(R.string.category_other));
        } else if (null != this.category) {
            TitleHelper titleHelper = new TitleHelper(mActivity);
            tvCategory.setText(titleHelper.getTitleWithSys(this.category));
        }

        // An empty ECategory stands in when none was given, so the presenter always receives an
        // object.
        if (this.category == null) {
            this.category = new ECategory();
        }

        mPresenter.nextCategory(this.mActivity, this.category);
    }

    /**
     * 切换列数
     */
    private void toggleSpanCount() {
        // Cycles 2 → 3 → 1 → 2, so a count outside that set stays unchanged but is still saved and
        // the fragment still rebuilt.
        if (this.spanCount == 2) {
            this.spanCount = 3;
        } else if (this.spanCount == 3) {
            this.spanCount = 1;
        } else if (this.spanCount == 1) {
            this.spanCount = 2;
        }

        // Saved so that initView restores the same layout the next time the screen opens.
        SPManager.getInstance().getAppGlobal().put("ProductSpanCount", this.spanCount).commit();

        updateSpanIcon();
        // Rebuilding is required because ProductListFragment.newInstance takes the column count,
        // and computeItemWidth recalculates the cell size for it.
        setupProductFragment();
    }

    /**
     * 显示或隐藏搜索框
     */
    private void toggleSearchBar() {
        // When the bar is already open, the same button submits the current search word instead of
        // closing the bar.
        if (searchBar.getVisibility() == View.VISIBLE) {
            reloadProducts();
        } else {
            flTitle.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            // The next-category link is hidden while searching and brought back by hideSearchBar.
            mTvNextCategory.setVisibility(View.GONE);
            etSearch.requestFocus();
            UIHelper.showSystemKeyBoard(etSearch);
        }
    }

    @OnClick({R.id.iv_show, R.id.btn_showSearch, R.id.btn_hideSearch, R.id.iv_scan, R.id.tv_next_category,
            R.id.iv_left, R.id.fl_shopping_cart, R.id.fl_currency})
    public void clickEvent(View v) {

        switch (v.getId()) {
            case R.id.iv_left:
                // terminate comes from the base activity. It is also called when no store is found
                // and when request code 1 returns without data.
                this.terminate(v);
                break;
            case R.id.btn_showSearch:
                toggleSearchBar();
                break;
            case R.id.btn_hideSearch:
                hideSearchBar();
                break;
            case R.id.iv_scan:
                requestCameraPermission();
                break;
            case R.id.tv_next_category:
                selectNextCategory();
                break;
            case R.id.iv_show:
                toggleSpanCount();
                break;
            case R.id.fl_currency:
                MulCurrencyHelper currencyHelper = new MulCurrencyHelper(mActivity, mRxManager);
                currencyHelper.showCurrencies(new MulCurrencyHelper.Callback() {
                    @Override
                    public void call(CurrencyOption currencyInfo) {
                        tvCurrency.setText(currencyInfo.name);
                        productFragment.syncCurrency();
                        productFragment.onRefresh();
                    }
                });
                break;
            case R.id.fl_shopping_cart:
                openCart();
                break;
        }
    }

    private void showStoreName(BuyerStore store) {
        this.tvStoreName.setText(store.name);
    }

    private void initTabs() {
        // The order in which the tabs are added fixes their positions. Position 3, the sort tab,
        // is hard-coded in selectNextCategory, searchByBarcode and the default choice below.
        List<MenuInfo> tabs = new ArrayList<>();
        ProductTag new_ = ProductTag.New;
        tabs.add(new MenuInfo(R.mipmap.category_new, new_.getLabel(), getString(R.string.new_arrive)));

        ProductTag recommend = ProductTag.Recommend;
        tabs.add(new MenuInfo(R.mipmap.category_tj, recommend.getLabel(), getString(R.string.recommend)));

        ProductTag special = ProductTag.Special;
        tabs.add(new MenuInfo(R.mipmap.category_promo, special.getLabel(), getString(R.string.special_price)));

        ProductTag default_ = ProductTag.SORT;
        tabs.add(new MenuInfo(R.mipmap.pro_sort, default_.getLabel(), getString(R.string.pro_sort)));
        this.tabAdapter = new ItemListAdapter<MenuInfo>(R.layout.erp_item_tab, tabs) {
            @Override
            protected void onBindViewHolder(ItemViewHolder helper, MenuInfo tab, int position) {
                View v1 = helper.getView(R.id.tab_line);
                ImageView ivIcon = (ImageView) helper.getView(R.id.tab_icon);
                ivIcon.setImageResource(tab.icon);
                // Tab icons are set but kept hidden, so only the text and the underline of the
                // selected tab show.
                ivIcon.setVisibility(View.GONE);
                helper.setText2(R.id.tab_text, tab.name);
                v1.setVisibility(this.getSelectPosition() == position ? View.VISIBLE : View.GONE);

                helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectPosition(position);
                        notifyDataSetChanged();

                        // The sort tab stores its label as the tag and opens the sort menu without
                        // reloading. The reload happens only once a sort item is picked. Any other
                        // tab reloads at once with its label as the tag.
                        if (tab.key.equalsIgnoreCase(ProductTag.SORT.getLabel())) {
                            StoreProductActivity.this.tabKey = tab.key;
                            showSortMenu(v);
                        } else {
                            StoreProductActivity.this.tabKey = tab.key;
                            reloadProducts();
                        }
                    }

                    private void showSortMenu(View v) {
                        // 显示排序选项列表
                        View contentView = mActivity.getLayoutInflater().inflate(R.layout.ptt_dialog_list, null);

                        SortPopupWindow mPopWindow = new SortPopupWindow(mActivity, contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Opens the menu just below the tapped tab, shifted 4 px upward.
                        mPopWindow.showAsDropDown(v, 0, -4);

                        // 根据目标位置对相应框进行填充
                        RecyclerView rv = contentView.findViewById(R.id.recyclerView);

                        List<MenuInfo> items = new ArrayList<>();
                        items.add(new MenuInfo(R.mipmap.category_promo, "", getString(R.string.default_sort)));

                        items.add(new MenuInfo(R.mipmap.category_promo, "createTime_desc", getString(R.string.latest_release)));
                        // 按价格降序
                        items.add(new MenuInfo(R.mipmap.category_promo, "price1_desc", getString(R.string.price_sort_desc)));
                        // 按价格升序
                        items.add(new MenuInfo(R.mipmap.category_promo, "price1_asc", getString(R.string.price_sort)));
                        // 按货号降序
                        items.add(new MenuInfo(R.mipmap.category_promo, "productNumber_desc", getString(R.string.artno_desc)));
                        // 按货号升序
                        items.add(new MenuInfo(R.mipmap.category_promo, "productNumber_asc", getString(R.string.artno_asc)));

                        rv.addItemDecoration(new ColorDividerDecoration(StoreProductActivity.this.getResources().getColor(R.color.app_lineColor), 1));
                        rv.setAdapter(new ItemListAdapter<MenuInfo>(R.layout.item_text_item, items) {
                            @Override
                            protected void onBindViewHolder(ItemViewHolder h, MenuInfo item, int position) {
                                TextView textView = (TextView) h.getView(R.id.text1);
                                textView.setText(item.name);

                                textView.setOnClickListener(v -> {
                                    String key = item.key;
                                    // Keys take the form field_order. A key with no "_" keeps the
                                    // whole key as the field and clears the order.
                                    String[] strings = key.split("_");

                                    if (strings.length == 2) {
                                        StoreProductActivity.this.sortField = strings[0];
                                        StoreProductActivity.this.sortOrder = strings[1];
                                    } else {
                                        StoreProductActivity.this.sortField = strings[0];
                                        StoreProductActivity.this.sortOrder = null;
                                    }
                                    reloadProducts();
                                    mPopWindow.dismiss();
                                });
                            }
                        });
                    }
                });
            }
        };
        this.rv_tab.setAdapter(this.tabAdapter);

        int ti = 0;
        // Without a tab from the launch intent, the store template's tab index decides the tag. 0
        // selects the sort tab, 1 new, 2 recommend and 3 special, and any other index selects
        // position 3 but leaves tabKey empty. Because initView calls this before
        // setupProductFragment, the chosen tag is part of the fragment's first load.
        if (StringUtils.isEmpty(this.tabKey)) {
            // 未指定tab，即默认取模板设置
            int tabIndex = ConfigManager.getInstance().getWebshopShowTabIndex();
            if (tabIndex == 0) {
                ti = 3;
                default_ = ProductTag.SORT;
                this.tabKey = default_.getLabel();
            } else if (tabIndex == 1) {
                ti = 0;
                this.tabKey = new_.getLabel();
            } else if (tabIndex == 2) {
                ti = 1;
                this.tabKey = recommend.getLabel();
            } else if (tabIndex == 3) {
                ti = 2;
                this.tabKey = special.getLabel();
            } else {
                ti = 3;
            }
        } else {
            // A tab given by the launch intent is matched to a position, ignoring case. Any
            // unknown label selects position 3 but is still sent as the tag.
            ti = 3;// 默认
            if (tabKey.equalsIgnoreCase(new_.getLabel())) {
                ti = 0;
            } else if (tabKey.equalsIgnoreCase(recommend.getLabel())) {
                ti = 1;
            } else if (tabKey.equalsIgnoreCase(special.getLabel())) {
                ti = 2;
            } else {
                ti = 3;
            }
        }

        tabAdapter.setSelectPosition(ti);
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_products;
    }

    /**
     * Lets other screens trigger refreshProducts by sending the "act.action.refresh.products"
     * action. The action is compared ignoring case.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("act.action.refresh.products")) {
                refreshProducts();
            }
        }
    };

    @Override
    protected void afterInitView() {
        mPresenter.showCartSummary(mActivity);
        IntentFilter intentFilter = new IntentFilter("act.action.refresh.products");
        // Registered here and unregistered in onDestroy.
        registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            this.server = intent.getStringExtra("server");
            this.tabKey = intent.getStringExtra("tab");// 为空时由模板决定

            this.etSearch.setText(intent.getStringExtra("searchWord"));
            long parentId = intent.getLongExtra("parentId", 0);
            String parentName = intent.getStringExtra("parentName");
            // -2 marks a launch without a category id. It matches neither the -1 "other" case nor
            // the 0 that a barcode search sets.
            this.categoryId = intent.getLongExtra("categoryId", -2L);

            if (intent.hasExtra("category")) {
                this.category = (ECategory) intent.getSerializableExtra("category");
            }

            if (intent.hasExtra("search")) {
                // 获取是否直接显示搜索框
                this.openSearch = intent.getBooleanExtra("search", false);
            }
        }

        this.userId = ConfigManager.getInstance().getUserId();
        this.storeId = ConfigManager.getInstance().getStoreId();
        // The store is looked up by the server from the intent and the user and store ids from
        // ConfigManager.
        this.store = BuyerDaoHelper.getInstance().getUserStore(server, storeId, userId);
        if (null == this.store) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.err_store_not_select));
            // The return skips the rest of the setup, so no tabs or fragment are created when
            // there is no store.
            this.terminate(null);
            return;
        }

        showStoreName(this.store);
        // The order of these calls matters. initTabs fills tabKey and the column count is loaded
        // before setupProductFragment reads both, along with the search text and categoryId set
        // above.
        this.updateCategoryLabel();
        this.initTabs();

        int spanCount = SPManager.getInstance().getAppGlobal().getInt("ProductSpanCount", 2);
        this.spanCount = spanCount;

        updateSpanIcon();
        setupProductFragment();

        // A search word passed in the intent opens the search bar so that the user can see the
        // active filter.
        if (!StringUtils.isEmpty(etSearch.getText().toString())) {
            searchBar.setVisibility(View.VISIBLE);
            etSearch.requestFocus();
        }
        if (openSearch) {
            this.toggleSearchBar();
        }
        // Submitting from the keyboard hides it and reloads the list with the typed text.
        etSearch.setOnEditorActionListener(new SearchActionListener(){
            /**
             * 搜索
             * @param searchWord
             */
            @Override
            protected void onSearch(String searchWord) {
                UIHelper.hideSystemKeyBoard(etSearch);
                reloadProducts();
            }
        });

        flCurrency.setVisibility(View.GONE);

        // 多货币开启时， 显示货币选择
        if (ConfigManager.getInstance().enableAppMultipleCurrency()) {// 币种集合大于1时显示按钮
            List<CurrencyOption> currencies = ConfigManager.getInstance().getSaleCurrencies();
            // The currency button is shown only when multiple currencies are enabled and more than
            // one sale currency is configured.
            if (currencies.size() > 1) {
                flCurrency.setVisibility(View.VISIBLE);
                tvCurrency.setText(ConfigManager.getInstance().getSaleCurrencyName());
            }
        }
    }

    /**
     * 当前目录变更
     *
     * @param nextCategory
     * @param pNextCategory
     */
    @Override
    public void onCategoriesMoved(ECategory nextCategory, ECategory pNextCategory) {
        // The link starts hidden. A null next category keeps it hidden, and the stored
        // nextCategory keeps its previous value.
        mTvNextCategory.setVisibility(View.GONE);
        if (null != nextCategory) {
            this.nextCategory = nextCategory;
            String name = nextCategory.name;
            if (pNextCategory != null) {
                // With a parent the link reads "parent -> next", for example "Shoes -> Boots".
                name = pNextCategory.name + " -> " + name;
            }

            this.mTvNextCategory.setText(name);
            this.mTvNextCategory.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (intent != null) {
                    // A returned "notInAppShop" flag removes the product at the given list
                    // position, 0 if none is given. An OK result without data closes this screen.
                    boolean notInAppShop = intent.getBooleanExtra("notInAppShop", false);
                    if (notInAppShop) {
                        int removePosition = intent.getIntExtra("position", 0);
                        productFragment.removeItem(removePosition);
                    }
                } else {
                    terminate(null);
                }
            } else if (requestCode == 3) {
                if (intent != null) {
                    String barcode = intent.getStringExtra("barCode");
                    if (!StringUtils.isEmpty(barcode)) {
                        searchByBarcode(barcode);
                    }
                }
            } else if (requestCode == 4) {// 分类选择返回
                // A result without a category leaves the current one.
                ECategory category = intent == null ? null : (ECategory) intent.getSerializableExtra("category");
                if (category != null) {
                    this.category = category;
                    this.categoryId = category.sid;
                    // updateCategoryLabel also asks the presenter for the next level. The label is
                    // then overwritten with the plain category name.
                    updateCategoryLabel();
                    // 清空缓存排序
                    KFTApplication.getInstance().getGlobalPrefs().remove("SEARCH_ORDER_BY").commit();
                    tvCategory.setText(category.name);
                    this.productFragment.onCategorySelected(category);
                }
            } else if (requestCode == 5) {// 购物车返回刷新
                refreshProducts();
            } else if (requestCode == 6) { // 刷新购物车界面
                // Redraws the existing list without reloading it from the source, then updates the
                // cart badge.
                productFragment.refreshAdapter();
                mPresenter.showCartSummary(mActivity);
            }
        }
    }

    @Override
    protected void onDestroy() {
        this.productFragment = null;

        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        // Setting the field to null after unregistering means the null check skips unregistering a
        // second time.
        refreshReceiver = null;

        super.onDestroy();
    }

    @Override
    public void showCartInfo(CartInfo cartInfo) {// 更新购物车数量
        // The badge shows the summed item count in the cart and is hidden when that count is zero
        // or negative.
        if (this.tvNumber != null) {
            CartSummary cartSummary = cartInfo.cartSummary;
            tvNumber.setText(NumericFormat.formatDouble(cartSummary.sumNumber));
            tvNumber.setVisibility(cartSummary.sumNumber > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
