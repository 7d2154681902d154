/*
 * Drives the buyer app's main screen. It switches between four bottom tabs, which are the home
 * store list, cart, orders and settings, and opens a per-store category page once a store is
 * picked from the list. Picking a store copies its data and settings into the per-store
 * preferences, builds the left and right category panels from the local category table, and
 * refreshes that table from the server; `currentStoreId` lets late async results for a store that
 * is no longer shown be dropped. The activity also handles scanned codes, pushes the local cart to
 * the server when a broadcast asks, uploads device info and crash logs, and checks for, downloads,
 * verifies and installs app updates. Tab choice and category selections live in shared preference
 * keys, so they carry across `onResume` and returns from other activities.
 */
package com.priratix.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.CartSummary;
import com.brivofen.api.bean.order.ReqCartDetail;
import com.brivofen.api.bean.rep.CategoriesData;
import com.brivofen.api.bean.rep.SimpleData2;
import com.brivofen.api.bean.req.ReqCategory;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.store.Category;
import com.brivofen.api.bean.store.Currency;
import com.brivofen.core.BaseActivity;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.api.UpdateApi;
import com.lorvatia.core.api.data.LogData;
import com.lorvatia.core.bean.UpdateEntity;
import com.brivofen.core.global.CoreApp;
import com.brivofen.core.global.CoreConst;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.AppUtil;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.core.widget.dialog.KAlertDialog;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.Conf;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.priratix.buyer.activity.LoginActivity;
import com.priratix.bean.AppSettingResult;
import com.priratix.global.ConfigManager;
import com.priratix.ui.adapter.CategoryAdapter;
import com.priratix.ui.common.LocalizedNames;
import com.priratix.ui.common.MacAddressReader;
import com.priratix.ui.list.CartContainerFragment;
import com.priratix.ui.list.CategoryListFragment;
import com.priratix.ui.list.OrderTabFragment;
import com.priratix.ui.list.SettingsFragment;
import com.priratix.ui.list.SubCategoryListFragment;
import com.priratix.ui.list.UserStoreFragment;
import com.priratix.ui.purchase.PurchaseDetailScanActivity;
import com.priratix.ui.shop.AddUserStoreActivity2;
import com.priratix.ui.shop.MallZonesActivity;
import com.priratix.ui.store.LoginPresenter2;
import com.scan.CaptureActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import app.base.result.ClearCacheResult;
import app.api.AccountApi;
import app.api.StoreApi;
import app.api.StoreOrderApi;
import app.cart.unit.StoreDatabase;
import app.image.BannerFallbackLoader;
import rx.Observable;
import rx.functions.Func1;

public class MainActivity extends BaseActivity<LoginPresenter2> implements LoginPresenter2.LoginView, View.OnClickListener {
    /**
     * Cached result of `getDeviceId`. Once it is non-empty it is returned without touching
     * preferences or system settings.
     */
    String deviceId;
    /**
     * Read from the launch intent's "checkLogin" extra. `initData` calls `presenter.login()` only
     * when this is true and the network is up.
     */
    boolean checkLoginOnStart;
    /**
     * List position of the store chosen last. If that store turns out to block the user,
     * `selectStore` removes the row at this position from the store list.
     */
    int selectedIndex;
    /**
     * Absolute path of the last downloaded update package. It is kept so the install can be
     * retried after the user returns from the unknown-sources settings screen (request 7).
     */
    private String pendingApkPath;
    private String logTag = "MainActivity";
    /**
     * Right-hand sub-category list. `setupRightCategories` creates it once, then reuses it and
     * only feeds it new parent and selection data.
     */
    private SubCategoryListFragment categoryListFragment;
    /**
     * Left-hand top-level category list. `setupLeftDrawer` creates a new one on every call,
     * replacing the one in the left frame.
     */
    private CategoryListFragment categoryDrawer;
    /**
     * Store id of the category page on screen. It is set in `applyStoreSettings` before any async
     * work starts, so the banner, category-reload and returned-category code can each ignore
     * results whose store id no longer matches.
     */
    private long currentStoreId;
    /**
     * When the launch intent carries "showCategory" as true, `initView` clicks no tab at start-up.
     */
    private boolean showCategoryOnStart;
    @BindView(R.id.btn_scan)
    ImageView btnScan;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.btn_search1)
    ImageView btnSearch1;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.header_tab)
    LinearLayout headerTab1;
    @BindView(R.id.iv_big)
    ImageView ivBig;
    @BindView(R.id.container)
    RelativeLayout mContainer;
    @BindView(R.id.mask)
    FrameLayout mask;
    @BindView(R.id.btn_select_region)
    LinearLayout btnSelectRegion;
    @BindView(R.id.tv_mall_zone)
    TextView tvMallZone;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.store_banner)
    Banner mStoreBanner;
    @BindView(R.id.btn_add_shop)
    ImageView btnAddShop;

    @BindView(R.id.frame_left)
    FrameLayout frameLeft;
    @BindView(R.id.ll_frame_right)
    LinearLayout frameRight;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_scan)
    ImageView ivScan;

    /**
     * Home-tab store list, placed in its own container instead of the tab container, so
     * `hideAllFragments` never hides it.
     */
    UserStoreFragment storeListFragment;

    /**
     * Cart tab fragment. `showTabFragment` adds it on first use and only shows or hides it after
     * that.
     */
    CartContainerFragment cartFragment;

    /**
     * Order tab fragment. Besides tab switching, the refresh-orders broadcast also tells it to
     * reload.
     */
    private OrderTabFragment orderFragment;

    private SettingsFragment settingsFragment;

    @BindView(R.id.tab_page_home)
    CoordinatorLayout tabPageHome;

    @BindView(R.id.tab_page_category)
    CoordinatorLayout tabPageCategory;

    /**
     * The four bottom tab views in the order home, cart, orders, settings. An index into this list
     * is the same tab index that `selectTabView`, `tabListener` and the persisted
     * "tabCurrentIndex" use.
     */
    private List<View> tabViews;

    @BindView(R.id.tv_store_name)
    TextView tvStoreName;

    /**
     * Preferences for the currently selected store: store fields, settings, device id and the last
     * category choices. `logout` clears all of it.
     */
    SharePreferenceUtils appStorePrefs;

    private SharePreferenceUtils globalPrefs;

    @BindView(R.id.tv_subTitle)
    TextView tvSubTitle;
    /**
     * Set only by `tabListener`. `onKeyDown` uses it to decide between the double-press exit on
     * the home tab and moving the task to the background on the other tabs.
     */
    private int currentTabIndex = 0;
    //receiver
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ptu2.action.sync.cart":
                    //同步购物车
                    final long cartId = intent.getLongExtra("cartId", 0);
                    syncCart(cartId);
                    break;
                case "ptu2.action.refresh.orders":
                    if (orderFragment != null) {
                        orderFragment.refreshOrders();
                    }
                    // Persisting tab 2 makes the next `onResume` bring the order tab to the front
                    // and refresh it.
                    KFTApplication.getInstance().getGlobalPrefs().put("tabCurrentIndex", 2).commit();
                    break;
            }
        }
    };

    /**
     * Chooses how `setupRightCategories` shows sub-categories: a bottom-sheet picker when true,
     * the right-side list fragment when false. It starts false and nothing in this class sets it.
     */
    private boolean isCategoryMode = false;

    @Override
    public void initView() {
        try {
            // The preference handles and user id must be read first, because the rest of the setup
            // and every later method reads them.
            globalPrefs = KFTApplication.getInstance().getGlobalPrefs();
            appStorePrefs = KFTApplication.getInstance().getAppStorePrefs();
            loginUserId = KFTApplication.getInstance().getLoginUserID();

            // Clears the remembered first- and second-level category choices, so each launch
            // starts with none. Only choices made during this run are then restored after
            // returning from the product list.
            appStorePrefs.remove("appSelectCategoryJson1").remove("appSelectCategoryJson2").commit();

            int tabIndex = 0;
            Intent intent = getIntent();
            if (intent != null) {
                checkLoginOnStart = intent.getBooleanExtra("checkLogin", false);
                tabIndex = intent.getIntExtra("selectTabIndex", 0);
                // The extra is read only when present, so `showCategoryOnStart` stays false for
                // launches that do not set it.
                if (intent.hasExtra("showCategory")) {
                    showCategoryOnStart = intent.getBooleanExtra("showCategory", false);
                }
            }

            // 注册广播
            IntentFilter filter = new IntentFilter("ptu2.action.sync.cart");
            filter.addAction("ptu2.action.switch.main.tab");
            filter.addAction("ptu2.action.refresh.orders");
            // Paired with the unregister in `onDestroy`. Skipping either side would leak the
            // receiver or throw on unregister.
            registerReceiver(actionReceiver, filter);

            //4个Tab
            tabViews = new ArrayList<>();
            // Insertion order fixes each tab's index, so it has to match the indexes handled in
            // `onClick`, `tabListener` and `showTabFragment`.
            tabViews.add(findViewById(R.id.tab_home));
            tabViews.add(findViewById(R.id.tab_shoppingcart));
            tabViews.add(findViewById(R.id.tab_order));
            tabViews.add(findViewById(R.id.tab_settings));

            tabViews.get(0).setOnClickListener(this);
            tabViews.get(1).setOnClickListener(this);
            tabViews.get(2).setOnClickListener(this);
            tabViews.get(3).setOnClickListener(this);
            // `performClick` goes through `onClick`, which highlights the tab, shows its fragment
            // and persists the index. A "selectTabIndex" extra outside 0 to 3 throws here and is
            // caught at the end of `initView`.
            if (!showCategoryOnStart) {
                tabViews.get(tabIndex).performClick();
            }

            btnScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Setting this activity as the listener replaces the anonymous one set just above, so
            // a scan-button tap is handled in `onClick`.
            btnScan.setOnClickListener(this);
            btnSearch.setOnClickListener(this);
            flSearch.setOnClickListener(this);

            // Opens the product search with an empty search word. Request code 9 makes
            // `onActivityResult` try to restore the category selection afterwards.
            btnSearch1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("searchWord", "");
                    bundle.putBoolean("search", true);
                    UIHelper.jumpActivityWithBundleForResult(activity, StoreProductsActivity.class, bundle, 9);
                }
            });

            //mallZone
            refreshMallZone();
            btnSelectRegion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks opening the zone picker when the stored zone code equals the
                    // localized "please select region" text.
                    if (!StringUtils.isEmpty(mallZoneCode) && mallZoneCode.equalsIgnoreCase(getString(R.string.please_select_region))) {
                        showToast(getString(R.string.please_select_region));
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("actionType", 1);
                    bundle.putString("mallZoneCode", KFTApplication.getInstance().getGlobalPrefs().getString("mallZoneCode", ""));
                    // Request 2. On return, `onActivityResult` re-reads the zone from global
                    // preferences and refreshes the store list.
                    UIHelper.jumpActivityWithBundleForResult(activity, MallZonesActivity.class, bundle, 2);
                }
            });

            //add user store
            btnAddShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request 3. On return, the store list reloads from the local database to
                    // include the added store.
                    UIHelper.jumpActivityForResult(activity, AddUserStoreActivity2.class, 3);
                }
            });

            //banner
            loadBanners();

            //商店列表
            storeListFragment = UserStoreFragment.newInstance(KFTApplication.getInstance().getStoreUrl(), mallZoneCode, null);
            storeListFragment.setListener(this::onStoreChosen);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.rv_container, storeListFragment);
            transaction.commit();

            tvStoreName.setText(appStorePrefs.getString("storeName", ""));

            // The back arrow on the category page returns to the home tab through the same two
            // calls a home-tab click makes.
            View back = findViewById(R.id.iv_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabView(0);
                    tabListener.onTabSelected(0);
                }
            });

            //scan
            ivScan.setOnClickListener(this::onScanClicked);
            //爆新
            findViewById(R.id.tab_new).setOnClickListener(this::onNewArrivalClicked);
            //推荐
            findViewById(R.id.tab_recommended).setOnClickListener(this::onRecommendedClicked);
            //促销
            findViewById(R.id.tab_promo).setOnClickListener(this::onPromoClicked);
            //历史
            findViewById(R.id.tab_history).setOnClickListener(this::onHistoryClicked);

            ivBig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivBig.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            showToast(ex.getMessage());
        }
    }

    /**
     * Routes through `onClick` so highlighting, fragment switching and persistence happen exactly
     * as for a real tap. Only indexes 0 to 3 are valid.
     */
    public void selectTab(int tabIndex) {
        onClick(tabViews.get(tabIndex));
    }

    /**
     * mall zone select listener
     */
    private void refreshMallZone() {
        mallZoneCode = KFTApplication.getInstance().getGlobalPrefs().getString("mallZoneCode", "");
        // "Globle" is stored, "Global" is shown
        String displayName = mallZoneCode;
        if (!StringUtils.isEmpty(mallZoneCode) && mallZoneCode.equalsIgnoreCase("Globle")) {
            displayName = "Global";
        }
        tvMallZone.setText(StringUtils.isEmpty(mallZoneCode) ? getString(R.string.select_mall_zone) : displayName);
        if (storeListFragment != null) {
            storeListFragment.setMallZone(mallZoneCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    refreshMallZone();
                    if (settingsFragment != null) {
                        settingsFragment.updateMallZone();
                    }
                    if (storeListFragment != null) {
                        // `mallZoneCode` was just refreshed. The "Globle" zone means no zone
                        // filter, so the list gets an empty zone and its placeholder is hidden;
                        // any other zone filters the list and keeps the placeholder.
                        if (mallZoneCode.equalsIgnoreCase("Globle")) {
                            storeListFragment.setPlaceholderVisible(false);
                            storeListFragment.setMallZone("");
                            storeListFragment.onRefresh();
                        } else {
                            storeListFragment.setPlaceholderVisible(true);
                            storeListFragment.setMallZone(mallZoneCode);
                            storeListFragment.onRefresh();
                        }
                    }
                    break;

                case 3:
                    if (storeListFragment != null) {
                        storeListFragment.reloadLocal();
                    }
                    break;
                case 4:
                    if (settingsFragment != null) {
                        settingsFragment.refreshProfile();
                    }
                    break;

                case 5:
                    if (data != null) {
                        String barCode = data.getStringExtra("barCode");
                        if (!StringUtils.isEmpty(barCode)) {
                            // An add-store code carries the store code as its last path segment.
                            // For example, ".../add/mall/store/AB12" registers code "AB12".
                            if (barCode.contains("add/mall/store")) {
                                registerStoreByCode(barCode.substring(barCode.lastIndexOf("/") + 1, barCode.length()));
                            } else if (barCode.contains("shopapp.example/ord.html?sid")) {
                                try {
                                    String ps = barCode.substring(barCode.indexOf("?") + 1, barCode.length());
                                    if (ps.contains("sid=") && ps.contains("soid=")) {
                                        ps = ps.replace("sid=", "storeId=").replace("soid=", "hId=");
                                        String[] p2 = ps.split("&");
                                        Bundle bd = new Bundle();
                                        for (int i = 0; i < p2.length; i++) {
                                            String[] s = p2[i].split("=");
                                            bd.putString(s[0], s[1]);
                                        }
                                        UIHelper.jumpActivityWithBundle(activity, PurchaseDetailScanActivity.class, bd);
                                    } else {
                                        showToast(getString(R.string.warn_merchant_setting));
                                    }
                                } catch (Exception ex) {
                                    showToast(getString(R.string.warn_merchant_setting));
                                }
                            } else if (barCode.contains("code-login/confirm/")) {
                                // Web端发起二维码登录，手机App端扫描确认登陆
                                barCode = barCode.replace("https://", "");
                                final String code = barCode.substring(barCode.lastIndexOf("/") + 1, barCode.length());
                                CommonDialog dialog = new CommonDialog(activity);
                                View loginView = activity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
                                dialog.setCustomView(loginView);
                                dialog.setTitleAndContent(getString(R.string.ptu2_login), getString(R.string.login_ptu2_web));
                                dialog.setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmWebLogin(code);
                                    }
                                });
                                dialog.show();
                            } else {
                                Bundle bd = new Bundle();
                                bd.putString("searchWord", barCode);
                                UIHelper.jumpActivityWithBundleForResult(activity, StoreProductsActivity.class, bd, 8);
                            }
                        }
                    }
                    break;
                case 7:
                    // Returning from the unknown-sources settings retries the install of the
                    // package downloaded earlier.
                    if (!StringUtils.isEmpty(pendingApkPath)) {
                        installApk(pendingApkPath);
                    }
                    break;

                case 11:
                    // A store picked in the store search is looked up locally by id and goes
                    // through the same `selectStore` path as a tap in the list. An id of 0 or less
                    // is ignored.
                    long sid = data.getLongExtra("id", 0);
                    if (sid > 0) {
                        UserStore userStore = DaoHelper.getInstance().getUserStore(sid);
                        selectStore(userStore);
                    }
                    break;

                case 12:
                    if (cartFragment != null) {
                        cartFragment.onRefresh();
                    }
                    break;

            }
        }

        //刷新分类
        if (requestCode == 8 || requestCode == 9) {
            Category category = null;
            String categoryJsonS = appStorePrefs.getString("appSelectCategoryJson1", "");
            if (!StringUtils.isEmpty(categoryJsonS)) {
                category = Json2Bean.getT(categoryJsonS, Category.class);
                // Drops a saved category from another store, so switching stores never shows the
                // previous store's category.
                if (category.appMallStoreId != currentStoreId) {
                    category = null;
                }
            }
            String appMallStoreUrl = KFTApplication.getInstance().getStoreUrl();
            if (category != null) {
                refreshLeftCategory(category);
                setupRightCategories(appMallStoreUrl, category, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                selectTabView(0);
                if (tabListener != null) tabListener.onTabSelected(0);
                break;
            case R.id.tab_order:
                selectTabView(2);
                if (tabListener != null) tabListener.onTabSelected(2);
                break;
            case R.id.tab_settings:
                selectTabView(3);
                if (tabListener != null) tabListener.onTabSelected(3);
                break;
            case R.id.tab_shoppingcart:
                selectTabView(1);
                if (tabListener != null) tabListener.onTabSelected(1);
                break;
            case R.id.btn_scan:
                requestScanPermission();
                break;

            case R.id.btn_search:
            case R.id.fl_search:
                UIHelper.jumpActivityForResult(activity, SearchStoresActivity.class, 11);
                break;
        }
    }

    /**
     * Clears the highlight on every tab, then highlights `position`. A negative position leaves no
     * tab highlighted, which `applyStoreSettings` uses while the category page is shown.
     */
    private void selectTabView(int position) {
        for (int index = 0; index < tabViews.size(); index++) {
            tabViews.get(index).findViewById(R.id.tab_icon).setSelected(false);
            tabViews.get(index).findViewById(R.id.tab_text).setSelected(false);
        }
        if (position >= 0) {
            tabViews.get(position).findViewById(R.id.tab_icon).setSelected(true);
            tabViews.get(position).findViewById(R.id.tab_text).setSelected(true);
        }
    }

    private String mallZoneCode;
    long loginUserId;

    /**
     * Cancelled in `onDestroy` if set.
     */
    Timer timer = null;

    @Override
    protected void onDestroy() {
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        storeListFragment = null;
        cartFragment = null;
        orderFragment = null;
        settingsFragment = null;
        categoryListFragment = null;
        categoryDrawer = null;
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    // 再点一次退出程序时间设置
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the category page is open any key, not only back, returns to the home tab; back is
        // consumed here and other keys still reach the superclass.
        if (tabPageCategory.getVisibility() == View.VISIBLE) {
            // 主页分类
            this.selectTabView(0);
            tabListener.onTabSelected(0);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }

        } else if (currentTabIndex == 0 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - firstTime > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
                showToast(getString(R.string.click_again_exit));
                firstTime = System.currentTimeMillis(); // 更新firstTime
            } else { // 两次按键小于2秒时，退出系统
                finish();
                System.exit(0);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        try {
            checkForUpdate(false);
            if (KFTApplication.getInstance().hasNetwork()) {
                if (checkLoginOnStart) {
                    presenter.login();
                }
                presenter.loadUserProfile();
            }
            uploadLocalLogs(new String[]{
                    DateUtil.getCurDateStr("yyyyMMdd")
            });
        } catch (Exception ex) {
            showToast(ex.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                boolean cameraAccepted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        cameraAccepted = false;
                        break;
                    }
                }
                if (cameraAccepted) {
                    openScanner();
                } else {
                    ToastUtil.getInstance().showToast(activity, getString(R.string.permission_denied));
                    return;
                }
                break;
            case 1:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast(getString(R.string.authorized));
                } else {
                    showToast(getString(R.string.permission_denied));
                }
                break;
            default:
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLoginResult(ErrData data, boolean locked) {
        if (locked) {
            if (blockedDialog == null) {
                blockedDialog = KAlertDialog.create(activity,
                        getString(R.string.app_user_sys_blocked),
                        getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                logout();
                                terminate(null);
                            }
                        });
            } else {
                blockedDialog.setMessage(getString(R.string.app_user_sys_blocked));
            }
            blockedDialog.setCancelable(false);
            blockedDialog.setCanceledOnTouchOutside(false);
            if (!blockedDialog.isShowing()) {
                blockedDialog.show();
            }
            return;
        }
        int code = data.code;
        if (code != 0) {
            if (code == -1) {
                ToastUtil.getInstance().showToast(activity, "登录请求验证异常", true);
            } else {
                ToastUtil.getInstance().showToast(activity, getString(R.string.login_fail_again), true);
            }
            UIHelper.jumpActivity(activity, LoginActivity.class);
            terminate(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            int tabCurrentIndex = KFTApplication.getInstance().getGlobalPrefs().getInt("tabCurrentIndex", 0);
            refreshCartSummary();
            // Each branch needs its fragment to exist already. Settings (index 3) and fragments
            // never created are not re-selected here.
            if (tabCurrentIndex == 0 && storeListFragment != null) {
                // 主页分类
                if (tabPageCategory.getVisibility() == View.VISIBLE) {
                    return;
                }
                tabListener.onTabSelected(tabCurrentIndex);
                selectTabView(tabCurrentIndex);
                storeListFragment.refresh();
            } else if (tabCurrentIndex == 1 && cartFragment != null) {
                tabListener.onTabSelected(tabCurrentIndex);
                selectTabView(tabCurrentIndex);
                cartFragment.onRefresh();
            } else if (tabCurrentIndex == 2 && orderFragment != null) {
                tabListener.onTabSelected(tabCurrentIndex);
                selectTabView(tabCurrentIndex);
                orderFragment.onRefresh();
            }
        } catch (Exception ex) {
            showToast(ex.getMessage());
        }
    }

    /**
     * 购物车统计信息
     */
    public void refreshCartSummary() {
        rxManager.add(Observable.just("showCartSummary")
                .map(new Func1<String, CartSummary>() {
                    @Override
                    public CartSummary call(String s) {
                        long appMallStoreId = KFTApplication.getInstance().getAppMallStoreId();
                        CartSummary sm = DaoHelper.getInstance().getCartSummary(appMallStoreId, loginUserId);

                        if (sm.sumNumber != 0) {
                            Cart cart = DaoHelper.getInstance().getCart(loginUserId, appMallStoreId);
                            if (cart == null) {
                                cart = new Cart();
                                // New carts take their store name, URL and logo from the per-store
                                // preferences written by `applyStoreSettings` or `saveStorePrefs`.
                                cart.currencyType = sm.currencyType;
                                cart.appMallStoreId = appMallStoreId;
                                cart.appUserId = loginUserId;
                                cart.storeName = appStorePrefs.getString("storeName", null);
                                cart.storeUrl = appStorePrefs.getString("storeUrl", null);
                                cart.storeLogoUrl = appStorePrefs.getString("storeLogoUrl", null);
                            }
                            cart.currencyType = sm.currencyType;
                            cart.total = sm.total;
                            cart.sumNumber = sm.sumNumber;
                            cart.sumPackingNumber = sm.sumPackingNumber;
                            cart.sumTotalPrice = sm.sumTotalPrice;
                            DaoHelper.getInstance().insertOrReplace(cart);
                        } else {
                            DaoHelper.getInstance().removeCartByResetAll(appMallStoreId, loginUserId);
                        }
                        return sm;
                    }
                })
                .compose(RxTransformers.<CartSummary>ioMainSafe())
                .subscribe(new ProgressSubscriber<CartSummary>(activity) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(CartSummary summary, int index) {
                        updateCartBadge(summary.sumNumber);
                    }

                }));
    }

    /**
     * 更新购物车标记
     */
    public void updateCartBadge(double number) {
        TextView tvNumber = (TextView) tabViews.get(1).findViewById(R.id.tv_number);
        tvNumber.setText(NumericFormat.formatDouble(number));
        tvNumber.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies the store fields and every cached store setting into per-store preferences under the
     * "app..." keys that the rest of the app reads. A null store does nothing. "appSelectCurrency"
     * starts out as the base currency, and any exception in the chain is swallowed.
     */
    final void saveStorePrefs(MallStore appMallStore, AppMallStoreSettings settings) {
        if (appMallStore == null) {
            return;
        }
        try {
            appStorePrefs.put("appMallStore", Json2Bean.toJsonFromBean(appMallStore))
                    .put("storeName", appMallStore.storeName)
                    .put("mallStoreId", appMallStore.sid)
                    .put("storeUrl", appMallStore.url)
                    .put("storeLogoUrl", StringUtils.isEmpty(appMallStore.logoUrl) ? "" : appMallStore.logoUrl)
                    .put("storeIntro", StringUtils.isEmpty(appMallStore.intro) ? "" : appMallStore.intro)

                    .put("appEnableBoxUnit", settings.enableBox)
                    .put("appEnableBigBagUnit", settings.enableBigBag)
                    .put("appEnableBagUnit", settings.enableBag)
                    .put("appEnableUnitUnit", settings.enableUnit)
                    .put("appBoxUnit", settings.boxUnit)
                    .put("appBigBagUnit", settings.bigBagUnit)
                    .put("appBagUnit", settings.bagUnit)
                    .put("appUnitUnit", settings.unitUnit)
                    .put("appEnableSaleTax", settings.enableTax)
                    .put("appDefaultTax", settings.defaultTax)
                    .put("appUserVatRate", settings.vatRate)

                    .put("appEnableColor", settings.enableColor)
                    .put("appEnableSize", settings.enableSize)
                    .put("appMallShowCatCount", settings.appMallShowCatCount)
                    .put("appBaseCurrencyRate", settings.baseCurrencyExchangeRate)
                    .put("appBaseCurrency", settings.baseCurrencyJson)
                    .put("appSelectCurrency", settings.baseCurrencyJson)
                    .put("appSecondCurrency", settings.secondCurrencyJson)
                    .put("appThirdCurrency", settings.thirdCurrencyJson)
                    .put("appSaleType", settings.saleType)
                    .put("appEnableHelixPrice", settings.enableHelixPrice)
                    .put("appEnableGroupPrice", settings.enableGroupPrice)
                    .put("appDefaultPriceGroup", settings.defaultGroupPrice)
                    .put("appEnableOverSale", settings.enableOverSale)
                    .put("appEnableShowStock", settings.enableShowStock)

                    .put("appOrderNeedCompanyRUT", settings.appOrderNeedCompanyRUT)
                    .put("appEnableShowArtNo", settings.appMallShowArtNo)
                    .put("appMallMinOrderPrice", settings.mallMinOrderPrice)
                    .put("appDefaultSalePackageType", settings.defaultSalePackageType)
                    .commit();
        } catch (Exception ignored) {

        }
    }

    List<String> bannerPaths;

    /**
     * Shows already-cached banner files at once, then, with network, fetches the banner list in
     * the background. The fetched list is shown only when no cached file existed, so a screen
     * showing cached images is not redrawn.
     */
    private void loadBanners() {
        final SharePreferenceUtils prefs = new SharePreferenceUtils(this, "APP");
        List<String> existPaths = loadExistingBannerPaths(prefs, "mainBannerPaths");
        showMainBanner(existPaths);

        if (KFTApplication.getInstance().hasNetwork()) {
            rxManager.add(Observable.just("mainBanner")
                    .map(new StoreBannerLoader(this, prefs))
                    .compose(RxTransformers.<List<String>>ioMainSafe())
                    .subscribe(new ProgressSubscriber<List<String>>(activity) {
                        @Override
                        protected void _onNext(List<String> pathList, int index) {
                            if (existPaths.size() <= 0) {
                                showMainBanner(pathList);
                            }
                        }

                        @Override
                        protected void _onError(String message) {

                        }
                    }));
        }
    }

    /**
     * Downloads the banner images into local storage and saves their paths under the given key.
     */
    final void cacheBannerImages(List<String> urls, String prefsKey, String filePrefix) {
        final SharePreferenceUtils prefs = new SharePreferenceUtils(activity, "APP");
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                try {
                    File dir = new File(Environment.getExternalStorageDirectory(),
                            "/Android/data/" + activity.getPackageName() + "/images/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    List<String> paths = new ArrayList<>();
                    for (int i = 0; i < urls.size(); i++) {
                        String url = urls.get(i);
                        String name = url.substring(url.lastIndexOf("/") + 1);
                        String fileName = filePrefix + "_" + name.replace("=", "");
                        File target = new File(dir, fileName);
                        if (target.exists()) {
                            paths.add(target.getAbsolutePath());
                        } else {
                            try {
                                File downloaded = Glide.with(activity).load(url).downloadOnly(1080, 1920).get();
                                copyFile(downloaded, target);
                                if (target.exists()) {
                                    paths.add(target.getAbsolutePath());
                                    // The list is saved after each successful download and again
                                    // at the end, so a failure partway still keeps the paths
                                    // gathered so far.
                                    prefs.put(prefsKey, Json2Bean.toJsonFromBean(paths)).commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    prefs.put(prefsKey, Json2Bean.toJsonFromBean(paths)).commit();
                } catch (Exception ignored) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(File file) {
                // Only the main-banner key triggers a redraw, and only from paths whose files
                // exist on disk.
                if (prefsKey.equalsIgnoreCase("mainBannerPaths")) {
                    List<String> paths = loadExistingBannerPaths(prefs, "mainBannerPaths");
                    showMainBanner(paths);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    /**
     * Saved paths whose files still exist.
     */
    final List<String> loadExistingBannerPaths(SharePreferenceUtils p, String key) {
        List<String> list = new ArrayList<>();
        List<String> saved = readStringList(p, key);
        if (!ListUtils.isEmpty(saved)) {
            for (int i = 0; i < saved.size(); i++) {
                if (new File(saved.get(i)).exists()) {
                    list.add(saved.get(i));
                }
            }
        }
        return list;
    }

    /**
     * Parses the JSON string array saved under `key`. A missing value or a parse error gives an
     * empty list.
     */
    final List<String> readStringList(SharePreferenceUtils p, String key) {
        List<String> list = new ArrayList<String>();
        try {
            String str = p.getString(key, "");
            if (!StringUtils.isEmpty(str)) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                list = new Gson().fromJson(str, type);
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    List<ImageInfo> storeImageInfos;

    /**
     * An empty list hides the store banner and hands the empty list to `update`. Otherwise it
     * rotates every 3000 ms, and a tap opens a read-only preview at the tapped image with the
     * store name as title (request 1).
     */
    public void showStoreBanner(List<String> banners) {
        if (mStoreBanner != null) {
            mStoreBanner.setVisibility(banners.size() > 0 ? View.VISIBLE : View.GONE);
            if (!ListUtils.isEmpty(banners)) {

                mStoreBanner.setDelayTime(3000)
                        .setImages(banners)
                        .setImageLoader(new BannerFallbackLoader())
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                try {
                                    ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
                                    for (int k = 0; k < banners.size(); k++) {
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.path = banners.get(k);
                                        imageItems.add(imageItem);
                                    }

                                    if (ListUtils.isEmpty(imageItems)) {
                                        ToastUtil.getInstance().showToast(MainActivity.this.activity, R.string.no_data);
                                        return;
                                    }

                                    Intent intent = new Intent(MainActivity.this.activity, ImagePreviewDelActivity.class);
                                    intent.putExtra("extra_image_items", imageItems);
                                    intent.putExtra("selected_image_position", position);
                                    intent.putExtra("extra_from_items", true);
                                    intent.putExtra("extra_show_btn_del", false);
                                    intent.putExtra("extra_show_append_title", tvStoreName.getText().toString());
                                    startActivityForResult(intent, 1);
                                } catch (Exception ignored) {
                                }
                            }
                        }).start();
            } else {
                mStoreBanner.update(banners);
            }
        }
    }

    /**
     * Hides the store banner, then shows the settings' banner URL list only when `appMallStoreId`
     * is still the store on screen. Missing or malformed JSON leaves the banner hidden.
     */
    private void showStoreBannerFor(long appMallStoreId, AppMallStoreSettings settings) {
        if (mStoreBanner != null) {
            mStoreBanner.setVisibility(View.GONE);
        }
        if (currentStoreId != appMallStoreId) {
            return;
        }
        try {
            if (settings != null && !StringUtils.isEmpty(settings.bannerUrlsJson)) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                showStoreBanner(new Gson().fromJson(settings.bannerUrlsJson, type));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Rotates every 2000 ms. A tap opens the image preview with saving enabled and deletion
     * disabled. An empty list hides the banner.
     */
    private void showMainBanner(List<String> banners) {
        if (banners.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setDelayTime(2000)
                    .setImages(banners)
                    .setImageLoader(new BannerFallbackLoader()).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
                        for (int k = 0; k < banners.size(); k++) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.path = banners.get(k);
                            imageItems.add(imageItem);
                        }

                        if (ListUtils.isEmpty(imageItems)) {
                            ToastUtil.getInstance().showToast(MainActivity.this.activity, R.string.no_data);
                            return;
                        }

                        Intent intent = new Intent(MainActivity.this.activity, ImagePreviewDelActivity.class);
                        intent.putExtra("extra_image_items", imageItems);
                        intent.putExtra("selected_image_position", position);
                        intent.putExtra("extra_from_items", true);
                        intent.putExtra("extra_show_btn_del", false);
                        intent.putExtra("extra_show_append_title", "acmemall");
                        intent.putExtra("enable_save", true);
                        startActivityForResult(intent, 1);
                    } catch (Exception ignored) {
                    }
                }
            })
                    .start();
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Hides only the tab fragments that exist. The home store list lives in another container and
     * is left alone.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (cartFragment != null) {
            transaction.hide(cartFragment);
        }
        if (orderFragment != null) {
            transaction.hide(orderFragment);
        }
        if (settingsFragment != null) {
            transaction.hide(settingsFragment);
        }
    }

    /**
     * Marks `category` as selected in the left list, if that list exists, without triggering its
     * select listener flow.
     */
    private void refreshLeftCategory(Category category) {
        if (categoryDrawer != null) {
            categoryDrawer.setSelectedCategory(category, false);
        }
    }

    /**
     * Fills the right side for the first-level `parentCategory`. The remembered second-level
     * choice is used only if it belongs to the parent's store. Children come from the local table
     * for the application's current store, and the 99999 limit takes them all. With no children,
     * the right panel is hidden and, when `closeLeftMenu` is true, the parent's products open
     * directly (request 10).
     */
    private void setupRightCategories(final String appMallStoreUrl, final Category parentCategory, boolean closeLeftMenu) {
        Category cat3 = null;
        String categoryJsonS = appStorePrefs.getString("appSelectCategoryJson2", "");
        try {
            if (!StringUtils.isEmpty(categoryJsonS)) {
                Category savedCategory = Json2Bean.getT(categoryJsonS, Category.class);
                if (savedCategory.appMallStoreId == parentCategory.appMallStoreId) {
                    cat3 = savedCategory;
                }
            }
        } catch (Exception ignored) {
        }

        // Reading the local table instead of the server keeps this working while `loadCategories`
        // is still filling the table.
        List<Category> categories = StoreDatabase.getInstance().findCategories(KFTApplication.getInstance().getAppMallStoreId(),
                0, parentCategory.sid, 0, 99999);
        if (categories == null || ListUtils.isEmpty(categories)) {
            toggleRightDrawer(frameRight, true);
            if (closeLeftMenu) {
                //jump to product list
                closeLeftDrawer();
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId", parentCategory.sid);
                bundle.putInt("parentId", parentCategory.parentId);
                UIHelper.jumpActivityWithBundleForResult(activity, StoreProductsActivity.class, bundle, 10);
            }
            return;
        }
        if (isCategoryMode) {
            toggleRightDrawer(frameRight, true);
            if (closeLeftMenu) {
                // The picker lists an extra "all" row first. It carries the parent's id and count,
                // and its image comes from the parent's image, then the parent's image JSON, and
                // otherwise the store logo URL.
                Category all = new Category();
                all.name = getString(R.string.all);
                all.sid = parentCategory.sid;
                all.productCount = parentCategory.productCount;
                if (parentCategory.image != null) {
                    all.image = parentCategory.image;
                } else if (!StringUtils.isEmpty(parentCategory.imageJson)) {
                    all.image = Json2Bean.getT(parentCategory.imageJson, ImageInfo.class);
                } else {
                    all.url = KFTApplication.getInstance().getAppStorePrefs().getString("storeLogoUrl", "");
                }
                categories.add(0, all);
                showCategoryPicker(appMallStoreUrl, parentCategory, categories);
            }
        } else {
            // With `closeLeftMenu` false, as when restoring a saved choice, the right panel is
            // left as it is and only its content is prepared.
            if (closeLeftMenu) {
                toggleRightDrawer(frameRight, false);
            }
            // The first call creates the list with local data and icons and places it in the right
            // frame. Later calls only pass it the new parent and selection.
            if (categoryListFragment == null) {
                categoryListFragment = SubCategoryListFragment.newInstance(appMallStoreUrl, false);
                categoryListFragment.setOffline(true);
                categoryListFragment.setShowIcon(true);
                categoryListFragment.setParentCategory(parentCategory, true);
                categoryListFragment.setSelectedCategory(cat3);
                //加入Fragment
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_right, categoryListFragment);
                transaction.commit();

                categoryListFragment.setItemClickListener(new SubCategoryListFragment.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position, Category category) {
                        if (category == null) {
                            return;
                        }
                        // Remembers the second-level choice so `setupRightCategories` can
                        // preselect it next time, then opens that category's products (request
                        // 10).
                        appStorePrefs.put("appSelectCategoryJson2", Json2Bean.toJsonFromBean(category)).commit();

                        //转入产品列表
                        Bundle bundle = new Bundle();
                        bundle.putInt("categoryId", category.sid);
                        bundle.putInt("parentId", category.parentId);
                        UIHelper.jumpActivityWithBundleForResult(activity, StoreProductsActivity.class, bundle, 10);
                    }
                });
            } else {
                categoryListFragment.setParentCategory(parentCategory, true);
                categoryListFragment.setSelectedCategory(cat3);
                categoryListFragment.setSearchKey(appMallStoreUrl, false);
                categoryListFragment.enableRefreshMove();
            }
        }
    }

    private KAlertDialog blockedDialog;

    /**
     * Builds a new left list for the store and restores the first-level choice if it belongs to
     * this store, also preparing the right side without opening it. The left frame starts at full
     * screen width with the right panel closed. `offline` means the local table had no categories;
     * the list receives the inverted value.
     */
    private void setupLeftDrawer(final String appMallStoreUrl, long appMallStoreId, boolean offline) {
        //上次选择的分类
        Category cat1 = null;
        String categoryJsonS = appStorePrefs.getString("appSelectCategoryJson1", "");
        try {
            if (!StringUtils.isEmpty(categoryJsonS)) {
                Category savedCategory = Json2Bean.getT(categoryJsonS, Category.class);
                if (savedCategory.appMallStoreId == appMallStoreId) {
                    cat1 = savedCategory;
                }
            }
        } catch (Exception ignored) {
        }
        //更新子分类
        if (cat1 != null) {
            setupRightCategories(appMallStoreUrl, cat1, false);
        }

        //左侧分类
        categoryDrawer = CategoryListFragment.newInstance(appMallStoreUrl, false);
        categoryDrawer.setOffline(!offline);
        categoryDrawer.setSelectedCategory(cat1, false);
        // 侧滑图标
        categoryDrawer.setShowIcon(true);

        frameLeft.getLayoutParams().width = (int) DensityUtil.getScreenWidth(activity);
        final Category parentCategory = cat1;
        // `parentCategory` is captured when the list is set up. Only when nothing was restored
        // does a selection reported by the list get saved, highlighted and used to fill the right
        // side; a restored choice is never overwritten here.
        categoryDrawer.setSelectListener(new CategoryListFragment.CategorySelectListener() {
            @Override
            public void onCategorySelected(Category category) {
                //首次加载子分类
                if (parentCategory == null) {
                    //保存选择
                    appStorePrefs.put("appSelectCategoryJson1", Json2Bean.toJsonFromBean(category)).commit();
                    //更新选择
                    categoryDrawer.setSelectedCategory(category, false);
                    //更新子分类
                    setupRightCategories(appMallStoreUrl, category, false);

                }
            }

            @Override
            public void onCategoryListLoaded() {

            }
        });

        //加入Fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_left, categoryDrawer);
        transaction.commit();

        // A tap on a left row saves it with its position and opens the right side with
        // `closeLeftMenu` true.
        categoryDrawer.setItemClickListener((position, category) -> onCategoryChosen(appMallStoreUrl, position, category));
        closeLeftDrawer();

        ivClose.setOnClickListener(view -> onCloseDrawerClicked(view));
    }

    /**
     * Returns the left list to full screen width and hides the mask and right panel.
     * `toggleRightDrawer` narrows the left list to 120 dp, and this undoes that.
     */
    private void closeLeftDrawer() {
        frameLeft.getLayoutParams().width = DensityUtil.getScreenWidth(activity);
        mask.setVisibility(View.GONE);
        frameRight.setVisibility(View.GONE);
        if (categoryDrawer != null) {
            categoryDrawer.setShowIcon(true);
        }
    }

    /**
     * Clears the login data, all per-store preferences and the login keys in global preferences,
     * finishes every activity except the last, and opens the login page with a "logout" flag.
     */
    private void logout() {
        KFTApplication.getInstance().clearLoginData();
        KFTApplication.getInstance().getAppStorePrefs().clear().commit();
        KFTApplication.getInstance().getGlobalPrefs().remove("userProfile")
                .remove("phone")
                .remove("password")
                .remove("areaCode")
                .remove("areaName")
                .remove("isLogin")
                .remove("appUserId")
                .commit();
        AppUtil.getAppManager().finishALLExceptLastActivity();
        //到登录页面
        Bundle bundle = new Bundle();
        bundle.putBoolean("logout", true);
        UIHelper.jumpActivityWithBundle(activity, LoginActivity.class, bundle);
    }

    /**
     * Saves the tapped first-level category and its position, then opens its children, or its
     * products if it has none.
     */
    private void onCategoryChosen(final String appMallStoreUrl, int position, Category category) {
        appStorePrefs.put("appSelectCategoryJson1", Json2Bean.toJsonFromBean(category)).put("appSelectCategoryIndex", position).commit();
        setupRightCategories(appMallStoreUrl, category, true);
    }

    /**
     * The blocked flag is saved per user in the "APP" preferences either way. A blocked store is
     * removed from preferences, the database and the list, and the home tab is shown. Otherwise
     * the store object is parsed from JSON if needed; without one nothing opens. With cached
     * settings the page opens at once and the settings refresh silently; without them the page
     * opens only after the settings load.
     */
    private void selectStore(UserStore store) {
        new SharePreferenceUtils(activity, "APP").put("storeBlockUser" + loginUserId, store.storeBlockUser).commit();
        if (store.storeBlockUser) {
            ToastUtil.getInstance().showToast(activity, getString(R.string.app_user_blocked), true);
            appStorePrefs.remove("appMallStore").remove("storeName").remove("mallStoreId").remove("storeUrl")
                    .remove("storeLogoUrl").remove("storeIntro").commit();
            DaoHelper.getInstance().removeUserStore(store);
            AppMallStoreSettings settings = DaoHelper.getInstance().getAppMallStoreSettings(store.appMallStoreId);
            if (settings != null) {
                DaoHelper.getInstance().delete(settings);
            }
            selectTab(0);
            if (storeListFragment != null) {
                // Removes the row at the last list position chosen. When the store arrived through
                // search or a scanned code, that position still refers to the last row picked in
                // the list.
                storeListFragment.removeItem(selectedIndex);
            }
        } else {
            long appMallStoreId = store.appMallStoreId;
            MallStore mallStore = store.appMallStore;
            if (mallStore == null && !StringUtils.isEmpty(store.appMallStoreJson)) {
                mallStore = Json2Bean.getT(store.appMallStoreJson, MallStore.class);
                store.appMallStore = mallStore;
            }
            if (mallStore == null) {
                ToastUtil.getInstance().showToast(activity, getString(R.string.no_select_supplier));
                return;
            }
            AppMallStoreSettings settings = DaoHelper.getInstance().getAppMallStoreSettings(appMallStoreId);
            if (settings != null) {
                saveStorePrefs(mallStore, settings);
                applyStoreSettings(store, settings);
                loadStoreSettings(store, false);

            } else {
                loadStoreSettings(store, true);
            }
            // Both run for every store that opens, whether or not its settings were cached.
            uploadDeviceInfo(appMallStoreId);
            fetchStoreConfig(appMallStoreId);
        }
    }

    /**
     * Fetches the user's profile for this store on the one-host API and hands the result to
     * `BlockedUserCallback`.
     */
    private void fetchStoreConfig(long appMallStoreId) {
        AccountApi api = new AccountApi(ConfigManager.getInstance().oneHost());
        rxManager.add(api.getProfileByStore(appMallStoreId)
                .compose(RxTransformers.ioMain())
                .subscribe(new BlockedUserCallback(this, activity, appMallStoreId)));
    }

    private void onStoreChosen(int position, UserStore store) {
        selectedIndex = position;
        selectStore(store);
    }

    /**
     * Without network it shows a toast and stops, so a store with no cached settings cannot be
     * opened offline. Otherwise it loads the store's settings in the background. The progress
     * dialog shows only when `showProgress` is true.
     */
    public void loadStoreSettings(UserStore store, boolean showProgress) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.getInstance().showToast(activity, getString(R.string.no_network), true);
            return;
        }
        MallStore mallStore = store.appMallStore;
        if (mallStore == null) {
            mallStore = Json2Bean.getT(store.appMallStoreJson, MallStore.class);
        }
        long storeId = mallStore.sid;
        rxManager.add(Observable.just("storeSettings")
                .map(new MallStoreSettingsLoader(this, storeId, store, showProgress, mallStore))
                .compose(RxTransformers.<AppSettingResult>ioMainSafe())
                .subscribe(new ProgressSubscriber<AppSettingResult>(activity, getString(R.string.init_wait), showProgress, 0) {
                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(activity, message);
                    }

                    @Override
                    protected void _onNext(AppSettingResult result, int index) {
                        // Only the `showProgress` call applies the result. The silent refresh
                        // after cached settings would otherwise rebuild the page a second time.
                        if (showProgress && result.success) {
                            applyStoreSettings(store, result.settings);
                        }
                    }

                }));
    }

    /**
     * Order matters here. Store fields are written first because the cart summary and category
     * code read them. `currentStoreId` is set before the banner and category load, which compare
     * against it. The category page replaces the home page with no tab highlighted.
     */
    private void applyStoreSettings(UserStore store, AppMallStoreSettings settings) {
        MallStore appMallStore = store.appMallStore;
        appStorePrefs.put("appMallStore", Json2Bean.toJsonFromBean(appMallStore))
                .put("storeName", appMallStore.storeName)
                .put("mallStoreId", appMallStore.sid)
                .put("storeUrl", appMallStore.url)
                .put("storeLogoUrl", StringUtils.isEmpty(appMallStore.logoUrl) ? "" : appMallStore.logoUrl)
                .put("storeIntro", StringUtils.isEmpty(appMallStore.intro) ? "" : appMallStore.intro)
                .commit();
        refreshCartSummary();
        if (categoryDrawer != null) {
            categoryDrawer.clearData();
        }
        if (categoryListFragment != null) {
            categoryListFragment.clearData();
        }
        currentStoreId = store.appMallStoreId;
        tvStoreName.setText(store.storeName);
        // `offline` is true when the local table has no categories for this store. In that case
        // the left list is rebuilt once `loadCategories` finishes.
        boolean offline = StoreDatabase.getInstance().countCategories(store.appMallStoreId) <= 0;
        showStoreBannerFor(store.appMallStoreId, settings);
        setupLeftDrawer(appMallStore.url, store.appMallStoreId, offline);
        selectTabView(-1);
        tabPageCategory.setVisibility(View.VISIBLE);
        tabPageHome.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);
        loadCategories(offline, store.url, store.appMallStoreId);
    }

    /**
     * Requests every category for the store (limit 9999) and saves them to the local table.
     * Products without a category get an extra "other" entry with id -1; for example, 3 categories
     * plus 5 uncategorized products save 4 entries, the last with a count of 5. Error responses
     * and failures save nothing.
     */
    private void loadCategories(boolean offline, String url, long appMallStoreId) {
        rxManager.add(Observable.just("getCategories")
                .map(new Func1<String, ClearCacheResult>() {
                    @Override
                    public ClearCacheResult call(String args) {
                        ReqCategory req = new ReqCategory();
                        req.appMallStoreId = appMallStoreId;
                        req.limit = 9999;
                        req.pull = false;
                        req.all = true;
                        StoreApi salDate = new StoreApi(url);
                        salDate.listCategories(req).subscribe(new ProgressSubscriber<ResData<CategoriesData>>(activity) {
                            @Override
                            protected void _onNext(ResData<CategoriesData> resData, int id) {
                                if (resData.error.code == 0) {
                                    List<Category> categoryList = new ArrayList<>();
                                    if (resData.data.productCategories.size() > 0) {
                                        categoryList.addAll(resData.data.productCategories);
                                    }
                                    if (resData.data.productCountWithoutCategory > 0) {
                                        Category other = new Category();
                                        other.sid = -1;
                                        other.name = getString(R.string.category_other);
                                        other.productCount = resData.data.productCountWithoutCategory;
                                        categoryList.add(other);
                                    }
                                    if (categoryList.size() > 0) {
                                        StoreDatabase.getInstance().saveCategories(categoryList, req.appMallStoreId);
                                    }
                                }

                            }

                            @Override
                            protected void _onError(String message) {

                            }
                        });
                        // The server request is only subscribed inside this map, so the map
                        // returns null straight away and the outer subscriber runs without waiting
                        // for the save.
                        return null;
                    }
                })
                .compose(RxTransformers.<ClearCacheResult>ioMainSafe())
                .subscribe(new ProgressSubscriber<ClearCacheResult>(activity) {
                    @Override
                    protected void _onNext(ClearCacheResult o, int id) {
                        // The left list is rebuilt only if this store is still on screen and had
                        // no local categories when loading began.
                        if (currentStoreId == appMallStoreId && offline) {
                            setupLeftDrawer(url, appMallStoreId, false);
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }

    /**
     * Reads the system "android_id" and turns it into a name-based UUID of its UTF-8 bytes.
     * Returns "" when the id is empty or equals the fixed constant below, and null if the lookup
     * throws.
     */
    private String getSystemAndroidId(Context context) {
        final String ANDROID_ID = "9774d56d682e549c";
        // skip the known constant id
        try {
            String androidId = Settings.System.getString(context.getContentResolver(), "android_id");
            if (!TextUtils.isEmpty(androidId) && !ANDROID_ID.equals(androidId)) {
                return UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Order of sources: the in-memory value, then "android_id" in per-store preferences, then the
     * system id, then a random UUID. Only the first dash-separated group is kept;
     * "3f2a9c1e-7b40-..." becomes "3f2a9c1e". `logout` clears per-store preferences, so a random
     * id is replaced after logout.
     */
    public String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = appStorePrefs.getString("android_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getSystemAndroidId(context);
            // fall back to a random UUID
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
            // keep only the first segment
            String[] deviceIdAsStringArray = deviceId.split("-");
            if (deviceIdAsStringArray.length > 0) {
                deviceId = deviceIdAsStringArray[0];
            }
            // 保存起来，保证同一设备同一个ID
            appStorePrefs.put("android_id", deviceId).commit();
        }
        return deviceId;
    }

    private void onScanClicked(View view) {
        requestScanPermission();
    }

    /**
     * Opens this package's "install unknown apps" screen with request 7, so `onActivityResult` can
     * retry the pending install.
     */
    private void openUnknownSourceSettings() {
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 7);
    }

    /**
     * Starts the scanner with request 5. `onActivityResult` reads the "barCode" extra it returns.
     */
    private void openScanner() {
        Bundle bundle = new Bundle();
        bundle.putString("customRemind", getString(R.string.support_store_more));
        UIHelper.jumpActivityWithBundleForResult(activity, CaptureActivity.class, bundle, 5);
    }

    /**
     * From Android M on, camera and external storage must both be allowed before the scanner
     * opens; otherwise both are requested under code 200. Earlier versions grant them at install
     * time.
     */
    private void requestScanPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_DENIED
                    && checkSelfPermission(permissions[1]) != PackageManager.PERMISSION_DENIED) {
                openScanner();
            } else {
                this.requestPermissions(permissions, 200);
            }
        } else {
            openScanner();
        }
    }

    /**
     * Each shortcut tab clears the saved "SEARCH_ORDER_BY" sort before opening the product list
     * with its filter. Request 9 restores the category selection afterwards.
     */
    private void onNewArrivalClicked(View view) {
        globalPrefs.remove("SEARCH_ORDER_BY").commit();

        Bundle bundle = new Bundle();
        bundle.putString("tab", "onlyNewArrival");
        UIHelper.jumpActivityWithBundleForResult(activity, StoreProductsActivity.class, bundle, 9);
    }

    private void onRecommendedClicked(View view) {
        globalPrefs.remove("SEARCH_ORDER_BY").commit();

        Bundle bundle = new Bundle();
        bundle.putString("tab", "onlyRecommended");
        UIHelper.jumpActivityWithBundleForResult(activity, StoreProductsActivity.class, bundle, 9);
    }

    private void onPromoClicked(View view) {
        globalPrefs.remove("SEARCH_ORDER_BY").commit();

        Bundle bundle = new Bundle();
        bundle.putString("tab", "onlySpecialPrice");
        UIHelper.jumpActivityWithBundleForResult(activity, StoreProductsActivity.class, bundle, 9);
    }

    private void onHistoryClicked(View view) {
        globalPrefs.remove("SEARCH_ORDER_BY").commit();

        Bundle bundle = new Bundle();
        bundle.putString("tab", "sort");
        UIHelper.jumpActivityWithBundleForResult(activity, StoreProductsActivity.class, bundle, 9);
    }

    /**
     * Closes the picker, then handles the chosen row like a left-list tap, with `closeLeftMenu`
     * true.
     */
    private void onCategoryDialogChosen(Dialog dialog, String appMallStoreUrl, int position, Category category) {
        dialog.dismiss();
        setupRightCategories(appMallStoreUrl, category, true);
    }

    private void onCloseDrawerClicked(View view) {
        closeLeftDrawer();
    }

    /**
     * Sends the scanned web-login code. A zero error code with status "Done" (any case) shows the
     * logged-in toast, another status is shown as text, and a non-zero error code shows the
     * server's message.
     */
    private void confirmWebLogin(String code) {
        rxManager.add(new AccountApi("one.acmemall.example").confirmCodeLogin(code)
                .compose(RxTransformers.<ResData<SimpleData2>>ioMainSafe())
                .subscribe(new ProgressSubscriber<ResData<SimpleData2>>(activity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(activity, message);
                    }

                    @Override
                    protected void _onNext(ResData<SimpleData2> resData, int id) {
                        if (resData != null && resData.error.code == 0) {
                            if (resData.data.status.equalsIgnoreCase("Done")) {
                                ToastUtil.getInstance().showToast(activity, getString(R.string.logged));
                            } else {
                                ToastUtil.getInstance().showToast(activity, resData.data.status);
                            }
                        } else {
                            _onError(resData.error.message);
                        }
                    }
                }));
    }

    /**
     * Shows `categories` in a dialog anchored bottom-right, as wide as the screen minus 130 dp. On
     * a 1080 px screen at density 3 that is 1080 - 390 = 690 px. The title is the parent's
     * localized name.
     */
    private void showCategoryPicker(final String appMallStoreUrl, Category parentCategory, List<Category> categories) {
        View bottomSheetView = View.inflate(activity, R.layout.bottom_sheet_listview2, null);
        final Dialog dialog = new Dialog(activity, R.style.StandardDialog);
        dialog.setContentView(bottomSheetView);
        dialog.show();

        Window window = dialog.getWindow();
        int width = (int) DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 130.0F);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        window.setWindowAnimations(R.style.RightInAndOutStyle);

        TextView tvTitle = bottomSheetView.findViewById(R.id.tv_title);
        String title = new LocalizedNames().getCategoryName(parentCategory);

        tvTitle.setText(title);

        bottomSheetView.findViewById(R.id.iv_close).setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recycleView);
        recyclerView.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.lineColor)));
        CategoryAdapter adapter = new CategoryAdapter(activity, categories);
        recyclerView.setAdapter(adapter);
        adapter.setOnCategoryClickListener((position, category) -> onCategoryDialogChosen(dialog, appMallStoreUrl, position, category));
    }

    /**
     * The right panel is always resized to the screen width minus 120 dp. With `onlyHide`, or when
     * it is already open, nothing else happens. Otherwise the left list narrows to 120 dp and the
     * panel slides in. On a 1080 px screen at density 3 the panel is 720 px wide and moves from x
     * = 720 to 0 over 200 ms.
     */
    private void toggleRightDrawer(LinearLayout layout, boolean onlyHide) {
        int startMargin = 0;
        int endMarginX = (int) DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 120.0F);
        frameRight.getLayoutParams().width = endMarginX;

        if (onlyHide) {
            frameRight.setVisibility(View.GONE);
            return;
        }
        // already open: nothing to animate
        if (frameRight.getVisibility() == View.VISIBLE) {
            return;
        }
        if (categoryDrawer != null) {
            categoryDrawer.setShowIcon(false); // 滑动图标
        }
        frameLeft.getLayoutParams().width = (int) DensityUtil.dip2px(activity, 120.0F);

        mask.setVisibility(View.GONE);
        frameRight.setVisibility(View.VISIBLE);

        // slide in from the right edge
        TranslateAnimation translateAction = new TranslateAnimation(-(startMargin - endMarginX), 0, 0, 0);
        translateAction.setInterpolator(new LinearInterpolator());
        translateAction.setRepeatCount(0);
        translateAction.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAction);
        animationSet.setDuration(200);

        layout.startAnimation(animationSet);
    }

    /**
     * Callback for a tab change. The only implementation here is `tabListener`.
     */
    public interface TabChangeListener {
        void onTabSelected(int tabIndex);
    }

    /**
     * Tab 0 shows the home page; any other tab shows the fragment container. Both hide the
     * category page. The index is persisted so `onResume` can restore it, and home has no fragment
     * of its own, so it only hides the others.
     */
    private TabChangeListener tabListener = new TabChangeListener() {
        @Override
        public void onTabSelected(int tabIndex) {

            currentTabIndex = tabIndex;

            if(currentTabIndex==0){
                tabPageHome.setVisibility(View.VISIBLE);
                tabPageCategory.setVisibility(View.GONE);
                mContainer.setVisibility(View.GONE);
            }else{
                tabPageHome.setVisibility(View.GONE);
                tabPageCategory.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
            }

            KFTApplication.getInstance().getGlobalPrefs().put("tabCurrentIndex", currentTabIndex).commit();
            showTabFragment(tabIndex);
        }
    };

    /**
     * Hides every tab fragment, then adds the requested one on first use or shows it after that,
     * all in one transaction. Index 0 only hides.
     */
    private void showTabFragment(int tabIndex) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        switch (tabIndex) {
            case 1:
                if (cartFragment == null) {
                    cartFragment = CartContainerFragment.newInstance();
                    cartFragment.setUserVisibleHint(true);
                    transaction.add(R.id.container, cartFragment);
                } else {
                    transaction.show(cartFragment);
                }
                break;
            case 2:
                if (orderFragment == null) {
                    orderFragment = OrderTabFragment.newInstance();
                    orderFragment.setUserVisibleHint(true);
                    transaction.add(R.id.container, orderFragment);
                } else {
                    transaction.show(orderFragment);
                }
                break;
            case 3:
                if (settingsFragment == null) {
                    settingsFragment = SettingsFragment.newInstance();
                    transaction.add(R.id.container, settingsFragment);
                } else {
                    transaction.show(settingsFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Asks the update API about the buyer app. A current version below `preVersionCode` forces an
     * update: with current 40 and pre 42, the dialog cannot be dismissed. Below `versionCode` an
     * optional update is offered. A manual check (`showTip`) also compares against
     * `apkLastVersionCode` and otherwise reports that the version is up to date.
     */
    public void checkForUpdate(final boolean showTip) {
        if (!KFTApplication.getInstance().hasNetwork()) {
            return;
        }
        final int currentVersion = Conf.getVersionCode(activity);
        UpdateApi api = new UpdateApi("one.acmemall.example", "");
        rxManager.add(api.update(
                null,
                "androidappbuyer",
                0,
                null
        ).compose(RxTransformers.<ResData<UpdateEntity>>ioMainSafe())
                .subscribe(new ProgressSubscriber<ResData<UpdateEntity>>(activity, getString(R.string.version_checking), showTip, 0) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(ResData<UpdateEntity> resData, int id) {
                        UpdateEntity update = resData.data;

                        String updateLog = update.updateLog;
                        // The server sends line breaks as the two characters backslash and n,
                        // which are turned into real newlines here. Empty notes fall back to a
                        // default text.
                        String releaseProcedure = StringUtils.isEmpty(updateLog) ? "PTU2,马上体验！" : updateLog.replace("\\n", "\n");

                        boolean showUpdate = false;
                        if (currentVersion < update.preVersionCode) {
                            showUpdate = true;
                        }
                        if (!showUpdate) {
                            if (currentVersion < update.versionCode) {
                                showUpdate = true;
                            } else if (showTip && update.apkLastVersionCode > 0) {
                                if (currentVersion < update.apkLastVersionCode) {
                                    showUpdate = true;
                                }
                            }
                        }
                        if (showUpdate) {
                            String apkUrl = "https://be.acmemall.example/download/app.apk";
                            String apkName = "ptu2.2.0.apk";
                            showUpgradeDialog(
                                    apkUrl,
                                    apkName,
                                    getString(R.string.version_update),
                                    releaseProcedure, update.preVersionCode > currentVersion
                            );
                        } else {
                            if (showTip)
                                showToast(R.string.latest_version);
                        }
                    }
                }));
    }

    /**
     * The confirm button toggles between start and cancel. The first tap, with no tag and the
     * progress hidden, starts a download into "Downloads" on external storage and locks the
     * dialog. After the first progress update sets the "cancel" tag, a tap cancels the task and
     * closes the dialog.
     */
    public void showUpgradeDialog(
            final String updateUrl,
            final String apkName,
            String title,
            String message,
            boolean mustUpdate) {
        upgradeDialog = new CommonDialog(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_upgrade, null);
        upgradeDialog.setCustomView(dialogView);
        upgradeDialog.setIcon(R.mipmap.ic_launcher);
        upgradeDialog.setTitleAndContent(title, message);
        upgradeDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showDounloading = false;
                if (v.getTag() == null) {
                    if (progressLayout == null || progressLayout.getVisibility() != View.VISIBLE) {
                        showDounloading = true;
                    }
                }
                if (!showDounloading) {
                    if (downloadTask != null) {
                        downloadTask.cancel(true);
                    }
                    showToast(R.string.cancelled);
                    progressLayout = null;
                    upgradeDialog.dismiss();
                    return;
                }
                //下载数据
                if (upgradeDialog != null) {
                    progressLayout = upgradeDialog.getView().findViewById(R.id.rl_progress);
                    progressBar = (ProgressBar) progressLayout.findViewById(R.id.progressBar);
                    progressText = (TextView) progressLayout.findViewById(R.id.tv_progress);
                }
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.VISIBLE);
                }
                upgradeDialog.setCancelable(false);
                upgradeDialog.setCanceledOnTouchOutside(false);

                String extDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                File targetDir = new File(extDir + "/Downloads");
                targetDir.mkdirs();

                final String zhengshuName = targetDir.getAbsolutePath() + "/" + apkName;
                downloadTask = new DownloadApkTask();
                downloadTask.execute(zhengshuName, updateUrl);
            }
        }, R.drawable.selector_dl_single_btn);
        // A forced update cannot be cancelled or dismissed by tapping outside.
        if (mustUpdate) {
            upgradeDialog.setCancelable(false);
            upgradeDialog.setCanceledOnTouchOutside(false);
        }
        upgradeDialog.show();

        // The extra link opens the app's download website in a browser chooser, or shows a toast
        // when no browser can handle it.
        dialogView.findViewById(R.id.tv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://shopapp.example"));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, getString(R.string.please_select_browser)));
                } else {
                    showToast(getString(R.string.please_download_browser));
                }
            }
        });
    }

    private CommonDialog upgradeDialog;
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private DownloadApkTask downloadTask;

    private Handler handler;

    /**
     * Downloads `params[1]` into the file `params[0]`, creating it and its folders first. Each
     * 2048-byte read publishes a percentage: 512000 of 2048000 bytes gives 25. An `IOException`
     * returns null, which shows an empty path and skips the install.
     */
    private class DownloadApkTask extends AsyncTask<String, Integer, File> {

        @Override
        protected File doInBackground(String... params) {
            try {
                File file = new File(params[0]);
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                int bufSize = 2048;
                byte[] buf = new byte[bufSize];
                int size = -1;
                URL url = new URL(params[1]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.connect();
                BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                FileOutputStream fos = new FileOutputStream(file.getAbsoluteFile());
                long fileSize = conn.getContentLength(), downloaded = 0;
                while ((size = bis.read(buf)) != -1) {
                    downloaded += size;
                    fos.write(buf, 0, size);
                    publishProgress((int) (downloaded * 100 / fileSize));
                }
                fos.close();
                bis.close();
                conn.disconnect();

                return file;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);
            if (upgradeDialog != null) {
                String msg = result != null ? result.getAbsolutePath() : "";
                upgradeDialog.updateMessage(getString(R.string.download_completed) + "\n" + msg);
            }
            if (handler == null)
                handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (upgradeDialog != null) {
                        upgradeDialog.dismiss();
                        upgradeDialog = null;
                    }
                    if (result != null && result.exists()) {
                        pendingApkPath = result.getAbsolutePath();
                        // 安装
                        installApk(pendingApkPath);
                    }
                }
            }, 1500);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];
            if (progressLayout != null) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
            if (progressText != null) {
                progressText.setText(progress + "/" + 100);
            }
            if (upgradeDialog != null) {
                upgradeDialog.getPositiveButton().setText(R.string.cancel);
                upgradeDialog.getPositiveButton().setTag("cancel");
            }
            Log.e("PROGRESS", "==Progress---" + progress + "===");
        }
    }

    /**
     * Installs only if the package has the same name and signing certificates as this app. From
     * API 24 it shares a FileProvider content URI with read permission. From API 26, without
     * install permission it opens the settings screen and stops; `onActivityResult` retries. It
     * starts the installer only if some activity can handle the intent.
     */
    private void installApk(String apkPath) {
        ToastUtil.getInstance().showToast(activity, getString(R.string.saved_to) + "：" + apkPath);
        if (apkPath != null) {
            try {
                if (!isSignedLikeThisApp(apkPath)) {
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                File file = new File(apkPath);
                if (Build.VERSION.SDK_INT >= 24) {
                    install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
                    install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    if (Build.VERSION.SDK_INT >= 26) {
                        boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                        if (!hasInstallPermission) {
                            openUnknownSourceSettings();
                            return;
                        }
                    }
                } else {
                    install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                List<ResolveInfo> apps = getPackageManager().queryIntentActivities(install, 0);
                if (apps.size() > 0) {
                    startActivity(install);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the archive's package name and its signature array, element by element in order,
     * with the installed app's. A package that cannot be parsed, a different name or an empty
     * signature list fails.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && archive.signatures != null
                    && archive.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Copies in 1024-byte chunks. Errors are printed, not thrown, and both streams are closed in
     * `finally`.
     */
    public void copyFile(File sourceFile, File descFile) {

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(descFile);
            byte[] buff = new byte[1024];
            int len;
            while ((len = fis.read(buff)) > 0) {
                fos.write(buff, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Wraps `currency` in a new `CurrencySettings` as its entity.
     */
    final CurrencySettings createCurrencySettings(Currency currency) {
        CurrencySettings m = new CurrencySettings();
        m.entity = currency;
        return m;
    }

    /**
     * Device MAC, id and model are worked out once and cached in global preferences, which
     * `logout` does not clear. The model falls back to the brand. The version string looks like
     * "android_11_30", plus "_v" and the version name when package info is available. The
     * store-view record is sent in the background and its result is ignored.
     */
    private void uploadDeviceInfo(long appMallStoreId) {
        try {
            String phoneIMEI = globalPrefs.getString("PHONE_IMEI", "");
            String phoneMAC = globalPrefs.getString("PHONE_MAC", "");
            String devices = globalPrefs.getString("PHONE_DEVICE", "");
            if (StringUtils.isEmpty(phoneMAC)) {
                phoneMAC = new MacAddressReader().getMacAddress(activity);
                globalPrefs.put("PHONE_MAC", phoneMAC).commit();
            }
            if (StringUtils.isEmpty(phoneIMEI)) {
                phoneIMEI = getDeviceId(activity);
                globalPrefs.put("PHONE_IMEI", phoneIMEI).commit();
            }
            if (StringUtils.isEmpty(devices)) {
                devices = Build.MODEL;
                if (StringUtils.isEmpty(devices)) {
                    devices = Build.BRAND;
                }
                globalPrefs.put("PHONE_DEVICE", devices).commit();
            }
            String systems = "android_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
            PackageInfo pi = CoreApp.getInstance().getLocalPackageInfo();
            String appVersion = (pi != null) ? (systems + "_v" + pi.versionName) : systems;

            StoreOrderApi api = StoreOrderApi.getInstance();
            rxManager.add(api.recordStoreView(appMallStoreId, phoneIMEI, phoneMAC, devices, appVersion)
                    .compose(RxTransformers.ioMain())
                    .subscribe(new ProgressSubscriber(activity) {
                        @Override
                        protected void _onError(String message) {

                        }

                        @Override
                        protected void _onNext(Object resData, int id) {

                        }
                    }));
        } catch (Exception ex) {
            ToastUtil.getInstance().showToast(activity, ex.getMessage());
        }
    }

    /**
     * 同步购物车信息到服务器
     */
    private void syncCart(final long cartId) {
        rxManager.add(Observable.just("syncCart")
                .map(new Func1<String, ClearCacheResult>() {
                    @Override
                    public ClearCacheResult call(String syncTime) {
                        Cart cart = DaoHelper.getInstance().getCart(cartId);
                        if (cart != null) {
                            StoreOrderApi storeOrderApi = new StoreOrderApi();
                            List<CartDetail> cartDetails = DaoHelper.getInstance().getCartDetails(cart.appMallStoreId, cart.appUserId);
                            if (ListUtils.isEmpty(cartDetails)) {
                                return null;
                            }
                            List<ReqCartDetail> list = new ArrayList<>();
                            for (int i = 0; i < cartDetails.size(); i++) {
                                CartDetail detail = cartDetails.get(i);
                                ReqCartDetail detail2 = new ReqCartDetail();
                                detail2.productId = detail.productId;
                                detail2.color = detail.color;
                                detail2.size = detail.size;
                                detail2.soPrice = detail.soPrice;
                                detail2.basePrice = detail.basePrice;
                                detail2.number = detail.number;
                                detail2.boxNumber = detail.boxNumber;
                                detail2.bigBagNumber = detail.bigBagNumber;
                                detail2.bagNumber = detail.bagNumber;
                                detail2.unitNumber = detail.unitNumber;
                                detail2.memo = detail.memo;
                                detail2.currencyType = StringUtils.isEmpty(cart.currencyType) ? "BaseCurrency" : cart.currencyType;
                                detail2.currencyId = cart.currencyId;
                                list.add(detail2);
                            }
                            storeOrderApi.updateCartDetails("", cart.appMallStoreId, list).subscribe(new ProgressSubscriber(activity) {
                                @Override
                                protected void _onError(String message) {
                                }

                                @Override
                                protected void _onNext(Object resData, int id) {
                                }
                            });
                            DaoHelper.getInstance().insertOrReplace(cart, true);
                        }
                        return null;
                    }
                })
                .compose(RxTransformers.<ClearCacheResult>ioMain())
                .subscribe(new ProgressSubscriber<ClearCacheResult>(activity) {
                    @Override
                    protected void _onNext(ClearCacheResult resData, int id) {
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    /**
     * Uploads the local crash logs of the given log folders and deletes each file once it is uploaded.
     */
    private void uploadLocalLogs(String[] dirNames) {
        rxManager.add(Observable.just("0")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        for (String dirName : dirNames) {
                            File dir = new File(Logger.getLogRoot(), dirName);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            File[] files;
                            if (dir.isDirectory()) {
                                files = dir.listFiles();
                            } else {
                                files = null;
                            }
                            for (int i = 0; i < files.length; i++) {
                                File logFile = files[i];
                                if (logFile != null && logFile.exists()) {
                                    try {
                                        byte[] bytes = new byte[Long.valueOf(logFile.length()).intValue()];
                                        FileInputStream stream = new FileInputStream(logFile);
                                        stream.read(bytes);
                                        stream.close();
                                        String content;
                                        try {
                                            content = new String(bytes, "UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                            System.err.println("The OS does not support " + "UTF-8");
                                            e.printStackTrace();
                                            content = "";
                                        }
                                        if (StringUtils.isEmpty(content)) {
                                            return null;
                                        }
                                        new UpdateApi("one.acmemall.example", "").crashLogBody(90001, "", "PTU2", content)
                                                .subscribe(new ProgressSubscriber<ResData<LogData>>(KFTApplication.getInstance()) {
                                                    @Override
                                                    protected void _onError(String message) {
                                                        Logger.e(logTag, "POS Log上传错误：" + message);
                                                    }

                                                    @Override
                                                    protected void _onNext(ResData<LogData> resData, int id) {
                                                        KFTApplication.getInstance().getGlobalPrefs().put(CoreConst.PREFS_CRASH, 0).commit();
                                                        Logger.d(logTag, "POS Log上传完成");
                                                        logFile.delete();
                                                    }
                                                });
                                    } catch (Exception e) {
                                        Logger.e(logTag, "POS Log上传错误:" + e.getMessage());
                                    }
                                }
                            }
                        }
                        return null;
                    }
                })
                .compose(RxTransformers.<Object>ioMainSafe())
                .subscribe(new ProgressSubscriber<Object>(activity) {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(Object o, int id) {
                    }
                }));
    }

    /**
     * Registers the scanned store code with the server, stores the returned store locally with the
     * current time as its last click, and reloads the list. A blocked store gets a plain notice.
     * Any other store gets a dialog with its logo and name. A server error, or a failed request,
     * shows the register-store dialog.
     */
    private void registerStoreByCode(String code) {
        StoreOrderApi api = new StoreOrderApi();
        rxManager.add(api.addStore(code, 0L)
                .compose(RxTransformers.<ResData<UserStore>>ioMainSafe())
                .subscribe(new ProgressSubscriber<ResData<UserStore>>(activity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        KAlertDialog.create(activity, getString(R.string.register_app_store), getString(R.string.confirm), null).show();

                    }

                    @Override
                    protected void _onNext(ResData<UserStore> resData, int id) {
                        if (resData == null || resData.error.code != 0) {
                            _onError(resData.error.message);
                            return;
                        }
                        if (resData.data != null) {
                            List<UserStore> list = new ArrayList<>();
                            resData.data.lastClickTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                            list.add(resData.data);
                            DaoHelper.getInstance().saveUserStores(list);
                            if (storeListFragment != null) {
                                storeListFragment.reloadLocal();
                            }
                            final UserStore store = resData.data;
                            if (store.storeBlockUser) {
                                Dialog notice = new Dialog(activity, R.style.StandardDialog);
                                View view2 = activity.getLayoutInflater().inflate(R.layout.dialog_tip, null);
                                notice.setContentView(view2);
                                view2.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        notice.dismiss();
                                    }
                                });
                                notice.show();
                            } else {
                                final Dialog notice = new Dialog(activity, R.style.StandardDialog);
                                View view = activity.getLayoutInflater().inflate(R.layout.dialog_tip, null);
                                notice.setContentView(view);
                                TextView btn = (TextView) view.findViewById(R.id.btn);
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        notice.dismiss();
                                    }
                                });

                                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                                GlideRoundTransform glideTransform = new GlideRoundTransform(activity, 5);
                                Glide.with(activity).load(store.logoUrl).transform(glideTransform)
                                        .placeholder(R.mipmap.placeholder_shop).error(R.mipmap.placeholder_shop).into(iv);

                                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                                TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
                                tvTitle.setText(store.storeName);
                                tvMsg.setText(R.string.store_authorized);
                                btn.setText(R.string.go_order);
                                notice.show();
                                // This listener replaces the dismiss-only one set above, so the
                                // button both closes the dialog and opens the new store through
                                // `selectStore`.
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        notice.dismiss();
                                        selectStore(store);
                                    }
                                });
                            }
                        }
                    }
                }));
    }
}
