/*
 * Hosts a store's product browsing screen, where a ProductListFragment does the listing and this
 * activity drives it through category navigation, filter tabs, a sort popup, text and barcode
 * search, a column toggle and a currency switcher. initView reads intent extras and preferences,
 * builds the fragment via loadProductList and asks the presenter for the cart; onCartLoaded then
 * runs loadCurrencies to pick the cart's currency. Each refresh reported by the fragment runs
 * loadCartSummary, which rebuilds the local cart row, updates the badge and schedules a delayed
 * sync broadcast. The fields cart, selectedCurrency, category and sortOrder are shared across
 * these paths.
 */
package com.priratix.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartSummary;
import com.brivofen.api.bean.rep.CartData;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.store.Category;
import com.brivofen.core.BaseActivity;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.SortPopupWindow;
import com.priratix.buyer.activity.cart.CartDetailsActivity;
import com.priratix.ui.adapter.CurrencyAdapter;
import com.priratix.ui.list.ProductListFragment;
import com.priratix.ui.store.CartLoader;
import com.scan.CaptureActivity;

import app.api.StoreOrderApi;
import app.cart.unit.SearchActionListener;
import app.cart.unit.StoreDatabase;

import app.base.result.ClearCacheResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Acts as the CartLoader.CartView, so the presenter hands its loaded cart back through
 * onCartLoaded, and as the click listener for the four tab buttons, whose dispatch lives in
 * onClick.
 */
public class StoreProductsActivity extends BaseActivity<CartLoader> implements CartLoader.CartView, View.OnClickListener {
    /**
     * Tag for the Log.e calls made when the delayed cart sync fires and when the server answers a
     * currency update.
     */
    private String logTag = "StoreProductsActivity";
    /**
     * ButterKnife fills these bound views from the layout returned by getLayoutId; initView uses
     * most of them without null checks, so each id must exist in that layout.
     */
    @BindView(R.id.iv_left)
    ImageView mLeft;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.iv_cart)
    ImageView iv_cart;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_category)
    TextView mCategory;
    @BindView(R.id.tv_next_category)
    TextView mTvNextCategory;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.iv_scan)
    ImageView mScan;
    @BindView(R.id.fl_shopping_cart)
    FrameLayout flShoppingCart;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.fl_currency)
    FrameLayout flCurrency;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.search_bar)
    FrameLayout searchBar;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.tab_all)
    FrameLayout btnTabAll;
    @BindView(R.id.tab_new)
    FrameLayout btnTabNew;
    @BindView(R.id.tab_recommended)
    FrameLayout btnTabRecommended;
    @BindView(R.id.tab_promo)
    FrameLayout btnTabPromo;

    /**
     * Rebuilt by each loadProductList call and placed in the container; almost every search, sort,
     * tab and category action reaches the list through this reference, and onDestroy sets it to
     * null.
     */
    ProductListFragment productListFragment;
    private int userId;
    /**
     * The "tab" extra, defaulting to "sort"; loadProductList maps it to a fragment flag and a tab
     * index, and the column toggle sets it to null so later rebuilds use the plain fragment.
     */
    private String tabType;
    /**
     * Local cart row for the current user and store, or null when none exists; loadCartSummary
     * reloads it from the database, onCartLoaded replaces it, and the cart button and the currency
     * matching both read it.
     */
    private Cart cart;
    private String searchWord;
    /**
     * Tab position as loadProductList uses it: 0 new arrivals, 1 recommended, 2 special price, 3
     * the all/sort tab.
     */
    private int tabIndex;
    /**
     * The "categoryId" extra: -2 when the extra is absent, -1 for the "other" title in
     * updateCategoryTitle, and a positive sid for a real category, which each new fragment is
     * created with.
     */
    private int categoryId;
    /**
     * Square cell size in pixels from calculateItemWidth, handed to the fragment through
     * setImageHeight when it is built.
     */
    private int itemWidth, itemHeight;

    /**
     * Bottom sheet listing currencies; its RecyclerView gets a layout manager and adapter in
     * loadCurrencies only when more than one currency exists.
     */
    private BottomSheetDialog currencyDialog;
    private RecyclerView sheetRecyclerView;
    private TextView sheetTitle;
    private CurrencyAdapter currencyAdapter;
    /**
     * Currency applied to prices and the cart; set by loadCurrencies, initCurrency, a sheet click
     * or the switch-currency broadcast, and stored as JSON under appSelectCurrency.
     */
    private CurrencySettings selectedCurrency;
    /**
     * Choices built by loadCurrencies; the currency button does nothing while this is null or
     * empty.
     */
    private List<CurrencySettings> currencyList;

    /**
     * Store-scoped preferences holding the store id, name, price settings, currency settings and
     * the selected category JSON.
     */
    SharePreferenceUtils appStorePrefs;
    /***
     * 是否需要同步
     */
    boolean syncCart;
    /**
     * Both price settings are read once in initView and passed to DaoHelper.changeCartCurrency so
     * cart lines are repriced for a new currency.
     */
    private String defaultPriceGroup;
    private boolean helixPriceEnabled;
    /**
     * Created together on the first sync request and reused afterwards, so removeCallbacks can
     * cancel the pending post before a new one is queued.
     */
    private Handler syncHandler;
    private Runnable syncRunnable;
    private Category category;
    private String parentName;
    private int columnCount = 2;
    /**
     * Category found by the last preview run of loadNextCategory; the next-category button adopts
     * it.
     */
    private Category nextCategory;
    /**
     * Current sort choice as "", "createTime_desc", "unitPrice_desc", "unitPrice_asc",
     * "productNumber_desc" or "productNumber_asc"; the sort popup marks the matching option, and
     * each change is written to global preferences under sortOrderKey.
     */
    private String sortOrder = "";
    /**
     * Global preferences for the saved sort, the next-category switch and, through a second lookup
     * in initView, the column layout.
     */
    private SharePreferenceUtils globalPrefs;
    private LinearLayout titleLayout;
    /**
     * Latest overlay created by animateToCart to carry the flying view.
     */
    private ViewGroup overlayContainer;
    /**
     * Store id read with 0 as the default; it scopes every cart and category query on this screen.
     */
    private long mallStoreId;
    /**
     * Result of the last changeCartCurrency3 run; it stays null when there was no cart to convert.
     */
    private ResData<CartData> cartResult;

    /**
     * Layout whose views the BindView fields are bound from.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_store_products;
    }

    /**
     * 排序方式的存储键
     */
    private String sortOrderKey = "SEARCH_ORDER_BY";
    /**
     * The OPEN_NEXT_CATEGORY preference, true by default, passed to the fragment's
     * setLoadMoreOnScroll.
     */
    boolean nextCategoryEnabled = true;

    /**
     * Sets up the screen in a fixed order: intent extras, the receiver and preferences first, then
     * listeners, the next-category preview, the column layout, the cell size, the local cart and
     * the first fragment, then the currency sheet and the presenter's cart request. The search bar
     * is opened last, by clicking the search button once everything it touches exists.
     */
    @Override
    protected void initView() {
        // Set when the intent carries search=true; the search button is clicked at the very end so
        // the bar opens with the keyboard.
        boolean searched = false;
        sortOrderKey = "SEARCH_ORDER_BY";

        Intent intent = getIntent();
        if (intent != null) {
            // Defaulting to -2 keeps a missing extra apart from -1, which updateCategoryTitle
            // shows as the "other" category.
            categoryId = intent.getIntExtra("categoryId", -2);
            intent.getIntExtra("parentId", 0);
            parentName = intent.getStringExtra("parentName");
            tabType = intent.getStringExtra("tab");
            if (StringUtils.isEmpty(tabType)) {
                // With "sort", loadProductList builds the unfiltered fragment and sets tabIndex to
                // 3, so no tab is clicked on first load.
                tabType = "sort";
            }
            searchWord = intent.getStringExtra("searchWord");
            if (intent.hasExtra("category")) {
                // A passed Category lets updateCategoryTitle skip its database lookup.
                category = (Category) intent.getSerializableExtra("category");
            }
            if (intent.hasExtra("search") && intent.getBooleanExtra("search", false)) {
                searched = true;
            }
        }

        //注册 接受货币切换事件
        IntentFilter filter = new IntentFilter();
        // Another screen can broadcast this action after changing the currency; currencyReceiver
        // then reloads the selection. It stays registered until onDestroy.
        filter.addAction("ptu2.action.switch_currency");
        registerReceiver(currencyReceiver, filter);
        mLeft.setOnClickListener(this::onLeftClick);

        globalPrefs = KFTApplication.getInstance().getGlobalPrefs();
        // The sort order persists across visits, so the sort popup opens with the previous choice
        // selected.
        nextCategoryEnabled = globalPrefs.getBoolean("OPEN_NEXT_CATEGORY", true);
        sortOrder = globalPrefs.getString(sortOrderKey, "");
        appStorePrefs = KFTApplication.getInstance().getAppStorePrefs();
        // Store id, user id and the two price settings are read here, before any cart or category
        // lookup below uses them.
        mallStoreId = appStorePrefs.getLong("mallStoreId", 0);
        userId = KFTApplication.getInstance().getLoginUserID();
        helixPriceEnabled = appStorePrefs.getBoolean("appEnableHelixPrice", false);
        defaultPriceGroup = appStorePrefs.getString("appDefaultPriceGroup", "");
        // The store name is the default title and a non-empty parent name replaces it.
        if (mTitle != null) {
            mTitle.setText(appStorePrefs.getString("storeName", null));
            if (!StringUtils.isEmpty(parentName)) {
                mTitle.setText(parentName);
            }
        }

        // The same button has two roles: when the search bar is hidden it hides the title and
        // next-category banner, shows the bar and opens the keyboard; when the bar is already
        // showing it runs performSearch.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchBar.getVisibility() == View.VISIBLE) {
                    performSearch();
                } else {
                    flTitle.setVisibility(View.GONE);
                    searchBar.setVisibility(View.VISIBLE);
                    etSearch.requestFocus();
                    mTvNextCategory.setVisibility(View.GONE);
                    UIHelper.showSystemKeyBoard(etSearch);
                }
            }
        });
        ivClose.setOnClickListener(this::onCloseSearchClick);

        // Filled before loadProductList runs, which reads this text to set the fragment's search
        // word and keep the bar open.
        etSearch.setText(searchWord);
        // Keyboard search runs the same search as the button and then closes the keyboard.
        etSearch.setOnEditorActionListener(new SearchActionListener() {
            @Override
            protected void onSearch(String word) {
                performSearch();
                UIHelper.hideSystemKeyBoard(etSearch);
            }
        });

        // Each edit only updates the fragment's stored search word; nothing reloads until
        // performSearch, a tab change or another refresh.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (productListFragment != null) {
                    productListFragment.setSearchWord(etSearch.getText().toString());
                }
            }
        });


        // Runs before the fragment exists; it only sets the title and starts a preview lookup,
        // neither of which touches the fragment.
        updateCategoryTitle();

        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4 returns the chosen category to onActivityResult, which refilters
                // the list.
                UIHelper.jumpActivityWithBundleForResult(StoreProductsActivity.this.activity, CategoryActivity.class, null, 4);
            }
        });

        SharePreferenceUtils prefs = KFTApplication.getInstance().getGlobalPrefs();
        // The saved layout, COL2 by default, sets the column count and the toggle icon; the view's
        // tag holds the current value so the click handler can step to the next one.
        String typeName = prefs.getString("storeProductShowType", "COL2");
        if (typeName.equalsIgnoreCase("COL1")) {
            ivShow.setImageResource(R.drawable.selector_menu_two);
            columnCount = 1;
        } else if (typeName.equalsIgnoreCase("COL2")) {
            ivShow.setImageResource(R.drawable.selector_menu_three);
            columnCount = 2;
        } else if (typeName.equalsIgnoreCase("COL3")) {
            ivShow.setImageResource(R.drawable.selector_menu_one);
            columnCount = 3;
        }
        ivShow.setTag(typeName);
        // Cycles COL1 to COL2 to COL3 and back to COL1, saving the new value and icon each time,
        // then rebuilds the fragment with the new cell size.
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().toString().equalsIgnoreCase("COL1")) {
                    v.setTag("COL2");
                    columnCount = 2;
                    prefs.put("storeProductShowType", "COL2").commit();
                    ivShow.setImageResource(R.drawable.selector_menu_three);
                } else if (v.getTag().toString().equalsIgnoreCase("COL2")) {
                    v.setTag("COL3");
                    columnCount = 3;
                    prefs.put("storeProductShowType", "COL3").commit();
                    ivShow.setImageResource(R.drawable.selector_menu_one);
                } else if (v.getTag().toString().equalsIgnoreCase("COL3")) {
                    columnCount = 1;
                    v.setTag("COL1");
                    prefs.put("storeProductShowType", "COL1").commit();
                    ivShow.setImageResource(R.drawable.selector_menu_two);
                }
                // Clearing tabType makes loadProductList keep the current tabIndex and click the
                // matching tab, so with tabIndex 1 the plain fragment is rebuilt and then the
                // recommended tab is clicked to restore its filter.
                tabType = null;
                // The size must be recomputed before loadProductList, which hands it to the new
                // fragment.
                calculateItemWidth(columnCount);
                loadProductList(tabIndex);
            }
        });

        mScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the camera permission it asks for it with request code 2;
                // onRequestPermissionsResult opens the scanner once it is granted.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
                } else {
                    openScanner();
                }
            }
        });

        flShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details need a cart; its ID goes to CartDetailsActivity as "cartId".
                if (cart == null) {
                    ToastUtil.getInstance().showToast(activity, getString(R.string.no_data_cart));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("cartId", cart.ID);
                    UIHelper.jumpActivityWithBundle(activity, CartDetailsActivity.class, bundle);
                }
            }
        });
        calculateItemWidth(columnCount);

        btnTabAll.setOnClickListener(this);
        btnTabNew.setOnClickListener(this);
        btnTabRecommended.setOnClickListener(this);
        btnTabPromo.setOnClickListener(this);

        // Read straight from the local database; with no cart, initCurrency applies the stored
        // currency at once, and loadCurrencies runs it again after the presenter replies.
        cart = DaoHelper.getInstance().getCart(userId, mallStoreId);
        if (cart == null) {
            //加载币种
            initCurrency();
        }
        // The passed 0 matters only when tabType is null; for the default "sort" loadProductList
        // sets tabIndex to 3 instead.
        loadProductList(0);

        // The sheet opens only once loadCurrencies has built a list; the sheet itself is created
        // just below.
        flCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListUtils.isEmpty(currencyList)) {
                    return;
                }
                sheetTitle.setText(R.string.select_currency);
                currencyDialog.show();
            }
        });
        // The sheet is built once per activity; loadCurrencies later attaches the layout manager,
        // divider and adapter to its RecyclerView.
        View sheetView = View.inflate(activity, R.layout.bottom_sheet_listview, null);
        sheetTitle = (TextView) sheetView.findViewById(R.id.tv_title);
        sheetRecyclerView = (RecyclerView) sheetView.findViewById(R.id.recycleView);
        currencyDialog = new BottomSheetDialog(activity);
        currencyDialog.setContentView(sheetView);
        sheetView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currencyDialog != null) {
                    currencyDialog.dismiss();
                }
            }
        });

        // The reply comes back through onCartLoaded, which updates the badge and then loads the
        // currencies.
        presenter.loadCart(mallStoreId, userId);

        // Adopts the previewed category if there is one, stores it as JSON in app store
        // preferences, filters the list with it and moves the tab underline to All, then previews
        // the category after it.
        mTvNextCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvNextCategory.setVisibility(View.GONE);
                if (nextCategory != null) {
                    category = nextCategory;
                }
                if (category != null) {
                    //判断category 是否一级
                    if (category.parentId > 0) {
                        //需要找到父级
                        Category first = StoreDatabase.getInstance().findCategory(mallStoreId, category.parentId);
                        // For a child category the parent goes under appSelectCategoryJson1 and
                        // the child under appSelectCategoryJson2; a top-level category is stored
                        // under both keys.
                        appStorePrefs.put("appSelectCategoryJson1", Json2Bean.toJsonFromBean(first))
                                .put("appSelectCategoryJson2", Json2Bean.toJsonFromBean(category)).commit();
                    } else {
                        appStorePrefs.put("appSelectCategoryJson1", Json2Bean.toJsonFromBean(category))
                                .put("appSelectCategoryJson2", Json2Bean.toJsonFromBean(category)).commit();
                    }
                    mCategory.setText(category.name);
                    categoryId = category.sid;
                    productListFragment.filterByCategory(category);
                    selectTab(btnTabAll);
                }
                // Runs even when no category is set, in which case the lookup yields null and the
                // banner, hidden above, stays hidden.
                loadNextCategory(true);
            }
        });

        // A first click on the search button only reveals the bar, which is the state an incoming
        // search request wants.
        if (searched) {
            btnSearch.performClick();
        }
    }

    /**
     * Back arrow closes the screen through BaseActivity.terminate.
     */
    private void onLeftClick(View v) {
        terminate(v);
    }

    /**
     * Leaves search mode: restores the title and banner, clears the text (which the watcher
     * forwards to the fragment as an empty word), moves the underline to All, clears the saved
     * sort, reapplies the current category and refreshes the list.
     */
    private void onCloseSearchClick(View v) {
        flTitle.setVisibility(View.VISIBLE);
        etSearch.getText().clear();
        searchBar.setVisibility(View.GONE);
        mTvNextCategory.setVisibility(View.VISIBLE);
        UIHelper.hideSystemKeyBoard(etSearch);
        selectTab(btnTabAll);
        sortOrder = "";
        globalPrefs.put(sortOrderKey, sortOrder).commit();
        if (category != null) {
            productListFragment.filterByCategory(category);
        }
        productListFragment.onRefresh();
    }

    /**
     * Finds the category that follows the current one in tree order, reading the store's category
     * tables inside an Rx map. With preview true it only shows the result on the banner; with
     * false it switches the list to it, or tells the fragment nothing more follows. The result is
     * null when no category is set, a lookup is empty or the current one is the last.
     */
    private void loadNextCategory(boolean preview) {
        rxManager.add(Observable.just("nextCategory")
                .map(new Func1<String, Category>() {
                    @Override
                    public Category call(String s) {
                        if (category != null) {
                            // A child category first looks among its siblings, the categories
                            // listed under the same parent sid.
                            if (category.parentId > 0) {
                                //有父级的情况
                                List<Category> siblictgs = StoreDatabase.getInstance().findCategories(mallStoreId, 0, category.parentId, 0, 9999);
                                if (!ListUtils.isEmpty(siblictgs)) {
                                    // If the current sid is not in the list, index stays 0, so the
                                    // result is the second sibling, or the next parent's category
                                    // when there is only one sibling.
                                    int index = 0;
                                    for (int i = 0; i < siblictgs.size(); i++) {
                                        if (siblictgs.get(i).sid == category.sid) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    // Example: parents A and B, with A holding A1 and A2. From A1
                                    // the answer is A2; from A2 the parent A is located in the
                                    // top-level list and B's first child is returned, or B itself
                                    // if it has none; from any child of the last parent the answer
                                    // is null.
                                    if (siblictgs.size() == index + 1) {
                                        //最后一个
                                        List<Category> upObLs = StoreDatabase.getInstance().findCategories(mallStoreId, 0, 0, 0, 9999);
                                        if (!ListUtils.isEmpty(upObLs)) {
                                            int index1 = 0;
                                            for (int i = 0; i < upObLs.size(); i++) {
                                                if (upObLs.get(i).sid == category.parentId) {
                                                    index1 = i;
                                                    break;
                                                }
                                            }

                                            if (upObLs.size() == index1 + 1) {
                                                //父节点的最后一个,则后面没有分类了。
                                                return null;
                                            }
                                            //父节点的下一个
                                            Category upDown = upObLs.get(index1 + 1);
                                            // Only the first returned child is used; a next parent
                                            // without children is returned itself.
                                            List<Category> upDownChilds = StoreDatabase.getInstance().findCategories(mallStoreId, 0, upDown.sid, 0, 1);
                                            return ListUtils.isEmpty(upDownChilds) ? upDown : upDownChilds.get(0);

                                        } else {
                                            return null;
                                        }

                                    } else {
                                        //下一个
                                        return siblictgs.get(index + 1);
                                    }

                                }
                            } else {
                                //一级
                                List<Category> beyonds = StoreDatabase.getInstance().findCategories(mallStoreId, 0, 0, 0, 9999);
                                // A top-level category moves to the next top-level one, entering
                                // it at its first child when it has any, so from A with B next the
                                // result is B's first child or B; the last one yields null.
                                if (!ListUtils.isEmpty(beyonds)) {
                                    int index = 0;
                                    for (int i = 0; i < beyonds.size(); i++) {
                                        if (beyonds.get(i).sid == category.sid) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    if (beyonds.size() == index + 1) {
                                        //最后一个
                                        return null;
                                    } else {
                                        //下一个
                                        Category first = beyonds.get(index + 1);
                                        List<Category> beyondChilds = StoreDatabase.getInstance().findCategories(mallStoreId, 0, first.sid, 0, 1);
                                        return ListUtils.isEmpty(beyondChilds) ? first : beyondChilds.get(0);
                                    }
                                }
                            }
                        }
                        // Reached when no category is set or the sibling list is empty.
                        return null;
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<Category>(this.activity) {
                    @Override
                    protected void _onNext(Category ctg, int position) {
                        // A preview result with sid 0 or below is ignored, leaving the banner as
                        // it was.
                        if (preview) {
                            if (ctg != null && ctg.sid > 0) {
                                String title = ctg.name;
                                if (ctg.parentId > 0) {
                                    Category pcate = StoreDatabase.getInstance().findCategory(mallStoreId, ctg.parentId);
                                    if (pcate != null) {
                                        // A child is labeled with its parent's name in front, as
                                        // "Parent -> Child".
                                        title = pcate.name + " -> " + title;
                                    }
                                }
                                nextCategory = ctg;
                                mTvNextCategory.setText(title);
                                mTvNextCategory.setVisibility(View.VISIBLE);
                            }
                        } else {

                            // Direct switch: hides the banner, makes the result the current
                            // category and refilters, or marks the list as exhausted when nothing
                            // follows.
                            if (ctg != null && ctg.sid > 0) {
                                mTvNextCategory.setVisibility(View.GONE);
                                //显示下一个
                                category = ctg;
                                mCategory.setText(category.name);
                                categoryId = category.sid;
                                productListFragment.filterByCategory(category);
                                selectTab(btnTabAll);
                            } else {
                                //查询下个数据为空情况
                                productListFragment.markNoMore();
                            }
                        }
                    }

                    // Lookup failures are dropped, so the banner and list stay unchanged.
                    @Override
                    protected void _onError(String message) {

                    }
                })
        );
    }

    /**
     * Runs a fresh search for the box's text: the underline returns to All, the saved sort is
     * cleared, the fragment's filters are reset, then the word is set and old rows are cleared
     * before the refresh.
     */
    private void performSearch() {
        String word = etSearch.getText().toString();
        selectTab(btnTabAll);
        sortOrder = "";
        globalPrefs.put(sortOrderKey, sortOrder).commit();
        productListFragment.resetFilters();
        productListFragment.setSearchWord(word);
        productListFragment.clearData();
        productListFragment.onRefresh();
    }

    /**
     * Builds up to three currency choices from the base, second and third settings and picks the
     * one whose code matches the cart's currency code, falling back to the first choice. The
     * second and third are compared only with the base, so they are dropped only when they repeat
     * it, and a later match overwrites an earlier one. Example: base USD, second EUR, third USD
     * and a cart in eur give the list USD, EUR with EUR selected.
     */
    private void loadCurrencies() {
        rxManager.add(Observable
                .just("currencies")
                .map(new Func1<String, ClearCacheResult>() {
                    @Override
                    public ClearCacheResult call(String s) {

                        List<CurrencySettings> currencySettingList = new ArrayList<>();
                        // Records whether any choice matched the cart; without a match the first
                        // choice is selected and saved.
                        boolean filtered = false;

                        CurrencySettings c1 = null, c2, c3;
                        // Each setting is stored as JSON; a missing or empty string skips that
                        // slot.
                        String c1Json = appStorePrefs.getString("appBaseCurrency", null);
                        String c2Json = appStorePrefs.getString("appSecondCurrency", null);
                        String c3Json = appStorePrefs.getString("appThirdCurrency", null);
                        if (!StringUtils.isEmpty(c1Json)) {
                            c1 = Json2Bean.getT(c1Json, CurrencySettings.class);
                            currencySettingList.add(c1);
                            if (cart != null && c1.entity.code.equalsIgnoreCase(cart.currencyCode)) {
                                selectedCurrency = c1;
                                appStorePrefs.put("appSelectCurrency", c1Json).commit();
                                filtered = true;
                            }
                        }

                        if (!StringUtils.isEmpty(c2Json)) {
                            c2 = Json2Bean.getT(c2Json, CurrencySettings.class);
                            if (c1 == null || !c1.entity.code.equalsIgnoreCase(c2.entity.code)) {
                                currencySettingList.add(c2);
                                if (cart != null && c2.entity.code.equalsIgnoreCase(cart.currencyCode)) {
                                    selectedCurrency = c2;
                                    appStorePrefs.put("appSelectCurrency", c2Json).commit();
                                    filtered = true;
                                }
                            }
                        }
                        if (!StringUtils.isEmpty((c3Json))) {
                            c3 = Json2Bean.getT(c3Json, CurrencySettings.class);
                            if (c1 == null || !c1.entity.code.equalsIgnoreCase(c3.entity.code)) {
                                currencySettingList.add(c3);
                                if (cart != null && c3.entity.code.equalsIgnoreCase(cart.currencyCode)) {
                                    selectedCurrency = c3;
                                    appStorePrefs.put("appSelectCurrency", c3Json).commit();
                                    filtered = true;
                                }
                            }

                        }
                        // Both fields are written inside the map, so they are set before _onNext
                        // reads them.
                        currencyList = currencySettingList;
                        // Also covers a null cart, which never produces a match.
                        if (!filtered && currencySettingList.size() > 0) {
                            //需要重置选中selectedCurrency
                            selectedCurrency = currencySettingList.get(0);
                            appStorePrefs.put("appSelectCurrency", Json2Bean.toJsonFromBean(selectedCurrency)).commit();
                        }
                        // Only the side effects matter, so the emitted value is null and _onNext
                        // still runs.
                        return null;
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<ClearCacheResult>(this.activity) {
                    @Override
                    protected void _onNext(ClearCacheResult clearCacheResult, int position) {
                        // initCurrency now sees the selectedCurrency chosen above, so the label
                        // and fragment show it.
                        initCurrency();
                        // A single currency needs no chooser, so the button is hidden.
                        if (!ListUtils.isEmpty(currencyList) && currencyList.size() > 1) {
                            flCurrency.setVisibility(View.VISIBLE);
                            currencyAdapter = new CurrencyAdapter(activity, currencyList);
                            if (selectedCurrency != null && selectedCurrency.entity != null) {
                                // Highlights the chosen currency in the sheet by its entity type.
                                currencyAdapter.setBaseCurrencyId(selectedCurrency.entity.type);
                            }
                            sheetRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                            sheetRecyclerView.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.lineColor)));
                            sheetRecyclerView.setAdapter(currencyAdapter);
                            currencyAdapter.setOnCurrencyClickListener(new CurrencyAdapter.OnCurrencyClickListener() {
                                @Override
                                public void onCurrencyClick(int position, CurrencySettings settings) {
                                    // A pick is saved to preferences, shown on the label,
                                    // converted in the local cart by changeCartCurrency3, pushed
                                    // to the fragment and finally sent to the server.
                                    selectedCurrency = settings;
                                    KFTApplication.getInstance().getAppStorePrefs().put("appSelectCurrency", Json2Bean.toJsonFromBean(settings)).commit();
                                    tvCurrency.setText(settings.entity.name);
                                    currencyDialog.dismiss();
                                    changeCartCurrency3(selectedCurrency);
                                    productListFragment.applyCurrencySettings(selectedCurrency);

                                    // The server is told the store id and the currency's entity
                                    // type; its reply is only logged and errors are ignored.
                                    new StoreOrderApi().updateCartCurrency(mallStoreId, settings.entity.type)
                                            .compose(RxTransformers.applyApiSchedulers())
                                            .subscribe(new ProgressSubscriber(StoreProductsActivity.this.activity) {
                                                @Override
                                                protected void _onNext(Object o, int position) {
                                                    Log.e(logTag, Json2Bean.toJsonFromBean(o));
                                                }

                                                @Override
                                                protected void _onError(String message) {

                                                }
                                            });
                                }
                            });
                        } else {
                            flCurrency.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                })
        );
    }

    /**
     * 处理币种
     */
    private void initCurrency() {
        // Loads the saved currency only when none is selected yet and copies it into the cart,
        // with every "ID" removed from the type, so "ABCID" becomes "ABC". The label and fragment
        // are then updated with whatever is selected.
        try {
            if (selectedCurrency == null) {
                String json = appStorePrefs.getString("appSelectCurrency", null);
                if (!StringUtils.isEmpty(json)) {
                    selectedCurrency = Json2Bean.getT(json, CurrencySettings.class);
                    if (cart != null) {
                        cart.currencyId = selectedCurrency.entity.id;
                        cart.currencyName = selectedCurrency.entity.name;
                        cart.currencyCode = selectedCurrency.entity.code;
                        cart.currencyType = selectedCurrency.entity.type.replace("ID", "");
                    }
                }
            }
            // With nothing selected this call throws; the empty catch absorbs it, so the label
            // keeps its current text.
            tvCurrency.setText(selectedCurrency.entity.name);
            if (productListFragment != null) {
                productListFragment.applyCurrencySettings(selectedCurrency);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 刷新购物车详情
     */
    private void refreshCartSummary() {
        // Recounts the cart and badge without queuing a server sync.
        loadCartSummary(false);
    }

    /**
     * @param load 需要同步
     */
    private void loadCartSummary(final boolean load) {
        // Recounts the cart from its local lines. Any items mean the cart row is created or
        // updated with the selected currency, store info and totals, then saved; an empty cart has
        // its records removed. The badge then shows the count, and with load true the lines are
        // flagged and a sync broadcast is scheduled.
        rxManager.add(Observable.just("showCartSummary")
                .map(new Func1<String, CartSummary>() {
                    @Override
                    public CartSummary call(String s) {
                        CartSummary summary = DaoHelper.getInstance().getCartSummary(mallStoreId, userId);
                        cart = DaoHelper.getInstance().getCart(userId, mallStoreId);
                        // A zero count means an empty cart, whose stored records are deleted
                        // rather than saved with zeros.
                        if (summary.sumNumber != 0) {
                            if (cart == null) {
                                // A new row takes the store name, URL and logo from app store
                                // preferences, plus the store and user ids it is later looked up
                                // by.
                                cart = new Cart();
                                if (selectedCurrency != null) {
                                    cart.currencyId = selectedCurrency.entity.id;
                                    cart.currencyCode = selectedCurrency.entity.code;
                                    cart.currencyName = selectedCurrency.entity.name;
                                    cart.currencyDecimals = selectedCurrency.entity.decimals;
                                    cart.currencyType = selectedCurrency.entity.type.replace("ID", "");
                                }
                                cart.appMallStoreId = mallStoreId;
                                cart.appUserId = userId;
                                cart.storeName = appStorePrefs.getString("storeName", null);
                                cart.storeUrl = appStorePrefs.getString("storeUrl", null);
                                cart.storeLogoUrl = appStorePrefs.getString("storeLogoUrl", null);
                                cart.total = summary.total;
                                cart.sumNumber = summary.sumNumber;
                                cart.sumPackingNumber = summary.sumPackingNumber;
                                cart.sumTotalPrice = summary.sumTotalPrice;
                            } else {
                                if (selectedCurrency != null) {
                                    cart.currencyId = selectedCurrency.entity.id;
                                    cart.currencyCode = selectedCurrency.entity.code;
                                    cart.currencyName = selectedCurrency.entity.name;
                                    cart.currencyDecimals = selectedCurrency.entity.decimals;
                                    cart.currencyType = selectedCurrency.entity.type.replace("ID", "");
                                }
                                cart.total = summary.total;
                                cart.sumNumber = summary.sumNumber;
                                cart.sumPackingNumber = summary.sumPackingNumber;
                                cart.sumTotalPrice = summary.sumTotalPrice;
                            }
                            DaoHelper.getInstance().insertOrReplace(cart);
                        } else {
                            //购物车为空时清除购物车记录
                            DaoHelper.getInstance().removeCartByResetAll(userId, mallStoreId);
                        }
                        return summary;
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<CartSummary>(activity) {
                    @Override
                    protected void _onNext(CartSummary cartSummary, int position) {
                        if (tvNumber != null) {
                            // A count of zero or below hides the badge.
                            tvNumber.setText(NumericFormat.formatDouble(cartSummary.sumNumber));
                            tvNumber.setVisibility(cartSummary.sumNumber > 0 ? View.VISIBLE : View.GONE);
                        }

                        //更新成功 更新购物车线上记录
                        if (load && cart != null && cart.ID != null) {
                            // load is true only when the fragment reports a refresh with true, and
                            // a saved cart with an ID is needed for the broadcast.
                            DaoHelper.getInstance().setIsSyncDetails(cart);
                            // Created once, bound to the looper of the thread running _onNext, and
                            // reused by later calls.
                            if (syncHandler == null) {
                                syncHandler = new Handler();
                                syncRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e(logTag, "延时0.5s上传到后台 execute " + DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
                                        // The cart field is read again when the runnable fires, so
                                        // it sends whichever cart is current then.
                                        if (cart != null && cart.ID != null) {
                                            KFTApplication.getInstance().sendBroadcastForSyncCartDetails(cart.ID);
                                        }
                                    }
                                };
                            }
                            // A pending post is cancelled first, so a burst of refreshes sends one
                            // broadcast 1000 ms after the last one.
                            if (syncRunnable != null) {
                                syncHandler.removeCallbacks(syncRunnable);
                            }
                            syncHandler.postDelayed(syncRunnable, 1000);
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }

    /**
     * 更新标题
     */
    private void updateCategoryTitle() {
        // The title is All by default, "other" for id -1, otherwise the category's name, looked up
        // from the store database when only a positive id was passed; a preview of the following
        // category is then started.
        mCategory.setText(getString(R.string.all));
        if (categoryId == -1) {
            mCategory.setText(getString(R.string.category_other));
        } else {
            if (category == null && categoryId > 0) {
                //重新获取
                category = StoreDatabase.getInstance().findCategory(mallStoreId, categoryId);
            }
            if (category != null) {
                mCategory.setText(category.name);
            }
        }
        loadNextCategory(true);
    }

    /**
     * Leaves exactly one of the four tabs underlined; only the visual state changes here.
     */
    private void selectTab(FrameLayout frameLayout) {
        btnTabAll.findViewById(R.id.tab_line).setVisibility(View.GONE);
        btnTabNew.findViewById(R.id.tab_line).setVisibility(View.GONE);
        btnTabRecommended.findViewById(R.id.tab_line).setVisibility(View.GONE);
        btnTabPromo.findViewById(R.id.tab_line).setVisibility(View.GONE);
        frameLayout.findViewById(R.id.tab_line).setVisibility(View.VISIBLE);
    }

    /**
     * Places the view at the given window coordinates by using them as left and top margins inside
     * the full-screen overlay, and returns it.
     */
    private View setViewPosition(ViewGroup parentLayout, View view, int[] location) {
        int xPos = location[0];
        int yPos = location[1];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = xPos;
        layoutParams.topMargin = yPos;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Adds a transparent full-screen LinearLayout on top of the window's decor view, so a view
     * placed in it can move over all content; each call adds another layer.
     */
    private ViewGroup createOverlayLayout() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout overLayLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        overLayLayout.setLayoutParams(layoutParam);
        overLayLayout.setId(Integer.MAX_VALUE - 1);
        overLayLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(overLayLayout);
        return overLayLayout;
    }

    /**
     * Splits the screen width into equal square cells after removing 15 dp per gap between
     * columns. Example: three columns on a 1080 px screen, if dip2px turns 30 dp into 90 px, give
     * (1080 - 90) / 3 = 330 px, with integer division dropping any remainder.
     */
    private void calculateItemWidth(int columnCount) {
        int marginPx = DensityUtil.dip2px(activity, (columnCount - 1) * 15);
        itemHeight = itemWidth = (DensityUtil.getScreenWidth(activity) - marginPx) / columnCount;
    }

    /**
     * Request code 3 brings the scanned code back to onActivityResult.
     */
    private void openScanner() {
        Intent intent = new Intent(activity, CaptureActivity.class);
        startActivityForResult(intent, 3);
    }

    /**
     * Replaces the list with a new fragment. A known tabType picks both the flag passed to
     * newInstance and tabIndex; a null tabType keeps the passed index and sets no flag. The
     * fragment receives the search word, cell size, currency and a load listener and is committed
     * into the container, then the matching tab is clicked to apply its filter; tabIndex 3 clicks
     * nothing, so the sort popup does not open.
     */
    private void loadProductList(int tabIndex) {
        this.tabIndex = tabIndex;
        if (!StringUtils.isEmpty(tabType)) {
            if (tabType.equalsIgnoreCase("onlyNewArrival")) {
                this.tabIndex = 0;
                productListFragment = ProductListFragment.newInstance(categoryId, 1, 0, 0);
            } else if (tabType.equalsIgnoreCase("onlyRecommended")) {
                this.tabIndex = 1;
                productListFragment = ProductListFragment.newInstance(categoryId, 0, 1, 0);
            } else if (tabType.equalsIgnoreCase("onlySpecialPrice")) {
                this.tabIndex = 2;
                productListFragment = ProductListFragment.newInstance(categoryId, 0, 0, 1);
            } else if (tabType.equalsIgnoreCase("sort")) {
                this.tabIndex = 3;
                productListFragment = ProductListFragment.newInstance(categoryId, 0, 0, 0);
            }
        } else {
            productListFragment = ProductListFragment.newInstance(categoryId, 0, 0, 0);
        }
        // Text already in the box, from the intent or an earlier search, keeps the search bar open
        // over the new fragment.
        String word = etSearch.getText().toString();
        if (!StringUtils.isEmpty(word)) {
            searchBar.setVisibility(View.VISIBLE);
            etSearch.requestFocus();
        }

        productListFragment.setLoadMoreOnScroll(nextCategoryEnabled);
        productListFragment.setSearchWord(word);
        productListFragment.setImageHeight(itemHeight, itemWidth);
        productListFragment.applyCurrencySettings(selectedCurrency);
        // Each refresh report recounts the cart, syncing to the server when b is true.
        productListFragment.setLoadStateListener(new ProductListFragment.LoadStateListener() {
            @Override
            public void onRefreshState(boolean b) {
                syncCart = b;
                loadCartSummary(b);
            }

            @Override
            public void onLoadEnd(boolean b) {
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, productListFragment);
        transaction.commit();
        if (this.tabIndex == 0) {
            btnTabNew.performClick();
        } else if (this.tabIndex == 1) {
            btnTabRecommended.performClick();
        } else if (this.tabIndex == 2) {
            btnTabPromo.performClick();
        }
    }

    /**
     * Flies a view from location toward the cart icon. The view goes into a new overlay at
     * location; X moves linearly to 40 px from the left edge and Y accelerates to the icon's y,
     * both over 200 ms, and the view is hidden when the animation ends. Example: location (500,
     * 800) with the icon at y 100 gives xNow -460 and yNow -700.
     */
    public void animateToCart(View view, int[] location) {
        overlayContainer = null;
        overlayContainer = createOverlayLayout();
        overlayContainer.addView(view);
        setViewPosition(overlayContainer, view, location);
        //图标在屏幕位置
        int[] cartLocation = new int[2];
        // Only the icon's y coordinate is used; the horizontal target comes from the fixed 40 px
        // offset.
        iv_cart.getLocationInWindow(cartLocation);
        int xNow = 0 - location[0] + 40;
        int yNow = cartLocation[1] - location[1];
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, xNow, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, yNow);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationY.setFillAfter(true);
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(200);
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Handles three request codes: 1 removes a product that is no longer in the shop, or closes
     * the screen when no data returns; 3 carries a scanned barcode; 4 carries a category from
     * CategoryActivity. Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    boolean notInAppShop = data.getBooleanExtra("notInAppShop", false);
                    if (notInAppShop) {
                        int position = data.getIntExtra("position", 0);
                        productListFragment.removeItem(position);
                    }
                } else {
                    terminate(null);
                }
            } else if (requestCode == 3) {
                if (data != null) {
                    // A non-empty code is shown, placed in the search box with all text selected,
                    // and becomes the fragment's search word after the underline and filters are
                    // reset.
                    String code = data.getStringExtra("barCode");
                    if (!StringUtils.isEmpty(code)) {
                        showToast(code);
                        etSearch.setText(code);
                        etSearch.setSelection(0, etSearch.length());
                        tabIndex = 0;
                        selectTab(btnTabAll);
                        if (productListFragment != null) {
                            productListFragment.resetFilters();
                            productListFragment.clearData();
                            productListFragment.setSearchWord(code);
                            productListFragment.setEmptyText("");
                            productListFragment.getRecyclerView().setRefreshingMoveDelta(true);
                        }
                    }
                }
            } else if (requestCode == 4) {
                //选择了其他一级或者二级分类
                category = (Category) data.getSerializableExtra("category");
                // The picked category replaces the current one, the title and preview are
                // refreshed, the saved and requested sort are cleared, and the list is refiltered.
                categoryId = category.sid;
                updateCategoryTitle();
                if (category != null) {
                    KFTApplication.getInstance().getGlobalPrefs().remove("SEARCH_ORDER_BY").commit();
                    //清除排序方式
                    productListFragment.getReqProduct().orderBy = "";
                    productListFragment.resetFilters();
                    mCategory.setText(category.name);
                    productListFragment.filterByCategory(category);
                }
            }
        }
    }

    /**
     * Tab dispatch. All opens the sort popup below itself; New, Recommended and Special Price
     * clear the saved sort, reset the fragment's filters, set their single flag and reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_all:
                tabIndex = 3;
                selectTab(btnTabAll);
                // A new popup is built on every tap, and each option is marked from sortOrder as
                // it is shown.
                View view = activity.getLayoutInflater().inflate(R.layout.popup_product_filter, null);
                SortPopupWindow popupWindow = new SortPopupWindow(activity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.showAsDropDown(v, 0, -4);
                TextView tvDefault = (TextView) view.findViewById(R.id.tv_default);
                // Each option is marked selected when sortOrder equals its key; most of them also
                // turn blue when selected.
                tvDefault.setSelected(sortOrder.equalsIgnoreCase(""));
                tvDefault.setTextColor(getResources().getColor(tvDefault.isSelected() ? R.color.kBlueColor : R.color.textColor));
                tvDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every option follows the same steps: reset filters, set orderBy and
                        // order on the fragment's request, clear and reload, then save sortOrder
                        // as orderBy_order ("" for the default) and close the popup.
                        if (productListFragment != null) {
                            productListFragment.resetFilters();
                            productListFragment.getReqProduct().orderBy = "";
                            productListFragment.getReqProduct().order = "";
                            productListFragment.clearData();
                            productListFragment.reloadData();
                        }
                        tvDefault.setSelected(true);
                        sortOrder = "";
                        globalPrefs.put(sortOrderKey, sortOrder).commit();
                        popupWindow.dismiss();
                    }
                });
                TextView tvNew = (TextView) view.findViewById(R.id.tv_new);
                tvNew.setSelected(sortOrder.equalsIgnoreCase("createTime_desc"));
                tvNew.setTextColor(getResources().getColor(tvNew.isSelected() ? R.color.kBlueColor : R.color.textColor));
                tvNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (productListFragment != null) {
                            productListFragment.resetFilters();
                            productListFragment.getReqProduct().orderBy = "createTime";
                            productListFragment.getReqProduct().order = "desc";
                            productListFragment.clearData();
                            productListFragment.reloadData();
                        }
                        tvNew.setSelected(true);
                        sortOrder = "createTime_desc";
                        globalPrefs.put(sortOrderKey, sortOrder).commit();
                        popupWindow.dismiss();
                    }
                });
                TextView tvPriceDesc = (TextView) view.findViewById(R.id.tv_price_desc);
                tvPriceDesc.setSelected(sortOrder.equalsIgnoreCase("unitPrice_desc"));
                tvPriceDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (productListFragment != null) {
                            productListFragment.resetFilters();
                            productListFragment.getReqProduct().orderBy = "unitPrice";
                            productListFragment.getReqProduct().order = "desc";
                            productListFragment.clearData();
                            productListFragment.reloadData();
                        }
                        tvPriceDesc.setSelected(true);
                        sortOrder = "unitPrice_desc";
                        globalPrefs.put(sortOrderKey, sortOrder).commit();
                        popupWindow.dismiss();
                    }
                });
                TextView tvPriceAsc = (TextView) view.findViewById(R.id.tv_price_asc);
                tvPriceAsc.setSelected(sortOrder.equalsIgnoreCase("unitPrice_asc"));
                tvPriceAsc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (productListFragment != null) {
                            productListFragment.resetFilters();
                            productListFragment.getReqProduct().orderBy = "unitPrice";
                            productListFragment.getReqProduct().order = "asc";
                            productListFragment.clearData();
                            productListFragment.reloadData();
                        }
                        tvPriceAsc.setSelected(true);
                        sortOrder = "unitPrice_asc";
                        globalPrefs.put(sortOrderKey, sortOrder).commit();
                        popupWindow.dismiss();
                    }
                });
                TextView tvProDesc = (TextView) view.findViewById(R.id.tv_pro_desc);
                tvProDesc.setSelected(sortOrder.equalsIgnoreCase("productNumber_desc"));
                tvProDesc.setTextColor(getResources().getColor(tvProDesc.isSelected() ? R.color.kBlueColor : R.color.textColor));
                tvProDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (productListFragment != null) {
                            productListFragment.resetFilters();
                            productListFragment.getReqProduct().orderBy = "productNumber";
                            productListFragment.getReqProduct().order = "desc";
                            productListFragment.clearData();
                            productListFragment.reloadData();
                        }
                        tvProDesc.setSelected(true);
                        sortOrder = "productNumber_desc";
                        globalPrefs.put(sortOrderKey, sortOrder).commit();
                        popupWindow.dismiss();
                    }
                });
                TextView tvProAsc = (TextView) view.findViewById(R.id.tv_pro_asc);
                tvProAsc.setSelected(sortOrder.equalsIgnoreCase("productNumber_asc"));
                tvProAsc.setTextColor(getResources().getColor(tvProAsc.isSelected() ? R.color.kBlueColor : R.color.textColor));
                tvProAsc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (productListFragment != null) {
                            productListFragment.resetFilters();
                            productListFragment.getReqProduct().orderBy = "productNumber";
                            productListFragment.getReqProduct().order = "asc";
                            productListFragment.clearData();
                            productListFragment.reloadData();
                        }
                        tvProAsc.setSelected(true);
                        sortOrder = "productNumber_asc";
                        globalPrefs.put(sortOrderKey, sortOrder).commit();
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.tab_new:
                tabIndex = 0;
                selectTab(btnTabNew);
                if (productListFragment != null) {
                    // Filter tabs drop the saved sort before applying their flag.
                    globalPrefs.remove("SEARCH_ORDER_BY").commit();
                    productListFragment.resetFilters();
                    productListFragment.getReqProduct().onlyNewArrival = 1;
                    productListFragment.reloadData();
                }
                break;
            case R.id.tab_recommended:
                tabIndex = 1;
                selectTab(btnTabRecommended);
                if (productListFragment != null) {
                    globalPrefs.remove("SEARCH_ORDER_BY").commit();
                    productListFragment.resetFilters();
                    productListFragment.getReqProduct().onlyRecommended = 1;
                    productListFragment.reloadData();
                }
                break;
            case R.id.tab_promo:
                tabIndex = 2;
                selectTab(btnTabPromo);
                if (productListFragment != null) {
                    globalPrefs.remove("SEARCH_ORDER_BY").commit();
                    productListFragment.resetFilters();
                    productListFragment.getReqProduct().onlySpecialPrice = 1;
                    productListFragment.reloadData();
                }
                break;
        }
    }

    /**
     * Unregisters the currency receiver, clears the application's cached mallProducts, asks it to
     * refresh carts, and drops the cart and fragment references before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (currencyReceiver != null) {
            unregisterReceiver(currencyReceiver);
        }
        currencyReceiver = null;
        KFTApplication.getInstance().mallProducts = null;
        KFTApplication.getInstance().refreshCarts();
        cart = null;
        productListFragment = null;
        super.onDestroy();
    }


    /**
     * Request code 2 is the camera request from the scan button; a denial shows a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openScanner();
            } else {
                showToast(getString(R.string.refused_permission));
            }
        }
    }

    /**
     * On every resume the list items are redrawn and the badge is recounted without syncing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (productListFragment != null) {
            productListFragment.refreshAdapter();
        }
        refreshCartSummary();
    }

    /**
     * Presenter callback: stores the cart, shows its count on the badge (hidden for zero or no
     * cart), then loads currencies so one can be matched to this cart.
     */
    @Override
    public void onCartLoaded(Cart c) {
        this.cart = c;
        if (tvNumber != null) {
            if (c != null) {
                if (c.sumNumber != 0) {
                    tvNumber.setVisibility(View.VISIBLE);
                    tvNumber.setText(NumericFormat.formatDouble(c.sumNumber));
                } else {
                    tvNumber.setVisibility(View.GONE);
                }
            } else {
                tvNumber.setVisibility(View.GONE);
            }
        }
        loadCurrencies();
    }

    /**
     * 切换购物车币种并重新计算汇总
     */
    public void changeCartCurrency3(CurrencySettings settings) {
        // Converts the local cart to a new currency: saves the choice, copies the currency fields
        // into the cart, reprices its lines through DaoHelper with the default price group and
        // price switch, recomputes and saves totals, and bundles cart, summary and lines into
        // cartResult. With no cart only the preference is saved; _onNext then shows a toast naming
        // the currency and recounts the badge.
        cartResult = null;//每次判断是否切换成功，置空再set
        rxManager.add(Observable.just("changeCartCurrency")
                .map(new Func1<String, ResData<CartData>>() {
                    @Override
                    public ResData<CartData> call(String str) {
                        //设置全局货币
                        KFTApplication.getInstance().getAppStorePrefs().put("appSelectCurrency", Json2Bean.toJsonFromBean(settings)).commit();

                        if (cart != null) {
                            cart.currencyId = settings.entity.id;
                            cart.currencyCode = settings.entity.code;
                            cart.currencyName = settings.entity.name;
                            cart.currencyDecimals = settings.entity.decimals;
                            cart.currencyType = settings.entity.type.replace("ID", "");

                            //更新购物车明细
                            DaoHelper.getInstance().changeCartCurrency(cart.appMallStoreId, cart.appUserId, settings, defaultPriceGroup, helixPriceEnabled);
                            //更新购物车
                            CartSummary summary = DaoHelper.getInstance().getCartSummary(cart.appMallStoreId, cart.appUserId);
                            cart.sumTotalPrice = summary.sumTotalPrice;
                            cart.sumNumber = summary.sumNumber;
                            cart.sumPackingNumber = summary.sumPackingNumber;
                            cart.total = summary.total;
                            DaoHelper.getInstance().insertOrReplace(cart);

                            cartResult = new ResData<>();
                            CartData cartData = new CartData();
                            // Assigns the loaded lines to records and stores their count in the
                            // same statement.
                            cartData.recordCount = (cartData.records = DaoHelper.getInstance().getCartDetails(cart.appMallStoreId, cart.appUserId)).size();
                            cartData.summary = summary;
                            cartData.cart = cart;
                            cartResult.data = cartData;
                        }
                        return cartResult;
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<CartData>>(this.activity, getString(R.string.currency_switching)) {
                    @Override
                    protected void _onNext(ResData<CartData> cartDataResData, int position) {
                        showToast(getString(R.string.currency_switch, settings.entity.name));
                        refreshCartSummary();
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                })
        );
    }

    /**
     * Reacts to the switch-currency broadcast by reloading the selection from preferences and
     * updating the sheet highlight, label and fragment; the cart is not converted here. When the
     * stored setting yields no object, nothing changes.
     */
    private BroadcastReceiver currencyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("ptu2.action.switch_currency")) {
                //更新当前货币
                String c1Json = appStorePrefs.getString("appSelectCurrency", null);
                selectedCurrency = Json2Bean.getT(c1Json, CurrencySettings.class);
                if (selectedCurrency == null) {
                    return;
                }
                if (currencyAdapter != null) {
                    currencyAdapter.setBaseCurrencyId(selectedCurrency.entity.type);
                }
                tvCurrency.setText(selectedCurrency.entity.name);
                if (productListFragment != null) {
                    productListFragment.applyCurrencySettings(selectedCurrency);
                }
            }
        }
    };
}
