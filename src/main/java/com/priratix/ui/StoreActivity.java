/*
 * Shows one mall store's home screen: a banner, a category tree on the left and, for categories
 * with children, a sub-category panel on the right. On start it looks up the current store in the
 * local database, fetching it from the server first when it is absent. It then shows any cached
 * store settings and refreshes them from the server, saving the merged settings and the full
 * category list locally. The category panels are built from that local category data, and the last
 * chosen first- and second-level categories are kept as JSON in the store preferences so the
 * screen can reopen on them. Search tabs, the scanner and category picks lead to the product list
 * screen, and a device conflict reported by the registrar removes the store and closes the screen.
 */
package com.priratix.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.UserProfile;
import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.api.bean.rep.CategoriesData;
import com.brivofen.api.bean.req.ReqCategory;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.settings.SystemSettings;
import com.brivofen.api.bean.store.Category;
import com.brivofen.api.bean.store.Currency;
import com.brivofen.core.BaseActivity;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.priratix.bean.AppSettingResult;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.global.ConfigManager;
import com.priratix.ui.adapter.CategoryAdapter;
import com.priratix.ui.common.LocalizedNames;
import com.priratix.ui.list.CategoryListFragment;
import com.priratix.ui.list.SubCategoryListFragment;
import com.priratix.ui.store.DeviceRegistrar;
import com.priratix.ui.common.MallStoreConfig;
import com.scan.CaptureActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import app.base.result.ClearCacheResult;
import app.image.BannerFallbackLoader;
import app.model.enums.Region;
import app.api.AccountApi;
import app.api.StoreApi;
import app.api.StoreOrderApi;
import app.cart.unit.StoreDatabase;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Acts as the view for DeviceRegistrar, which calls onDeviceConflict. The presenter is registered
 * only from initView, and only when cached settings already existed.
 */
public class StoreActivity extends BaseActivity<DeviceRegistrar> implements DeviceRegistrar.DeviceRegisterView {
    @BindView(R.id.store_banner)
    Banner mStoreBanner;
    @BindView(R.id.frame_left)
    FrameLayout frameLeft;
    @BindView(R.id.ll_frame_right)
    LinearLayout frameRight;
    @BindView(R.id.mask)
    FrameLayout mask;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_subTitle)
    TextView tvSubTitle;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.pb)
    ProgressBar pb;

    /**
     * Turns a UserStore into a MallStore and saves it together with its settings. It is created in
     * initView before any settings load uses it.
     */
    MallStoreConfig mallStoreConverter;

    private SharePreferenceUtils globalPrefs;
    /**
     * Taken from the application at start, not from the intent. openCategory reads the application
     * value again rather than this field.
     */
    private long appMallStoreId;//当前页面的门店id
    /**
     * Null until it is found in the local database. loadUserStore replaces it after the server
     * returns the store.
     */
    private UserStore userStore;
    /**
     * Chooses in openCategory between a bottom-sheet listing (true) and the right-hand
     * SubCategoryListFragment (false).
     */
    private boolean isTwoPane;
    private CategoryListFragment categoryTreeFragment;//分类树列表
    private SubCategoryListFragment categoryListFragment;//二级和三级分类列表
    /**
     * Per-store preferences holding the selected category JSON under appSelectCategoryJson1 (first
     * level) and appSelectCategoryJson2 (second level), plus appSelectCategoryIndex and
     * storeLogoUrl.
     */
    private SharePreferenceUtils appStorePrefs;
    /**
     * Used with the store id to look up the UserStore row, and to remove that row when the store
     * is gone.
     */
    private int loginUserId;
    /**
     * Settings row for this store. loadStoreSettings fills it from the server response field by
     * field and writes it back.
     */
    private AppMallStoreSettings storeSettings;
    /**
     * Name from the launching intent, shown until the UserStore name replaces it.
     */
    private String storeName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store;
    }

    /**
     * Resolves the store from the application and the intent, then branches. If the UserStore is
     * not cached, loadUserStore fetches it and continues into loadStoreSettings itself. If it is
     * cached, the name and settings are loaded now.
     */
    @Override
    protected void initView() {
        globalPrefs = KFTApplication.getInstance().getGlobalPrefs();
        appStorePrefs = KFTApplication.getInstance().getAppStorePrefs();
        loginUserId = KFTApplication.getInstance().getLoginUserID();
        appMallStoreId = KFTApplication.getInstance().getAppMallStoreId();
        Intent intent = this.getIntent();
        if (intent != null) {
            // The name extra is optional; a missing intent or extra leaves storeName null, and
            // setText(null) shows an empty label.
            storeName = intent.getStringExtra("name");
        }
        tvStoreName.setText(storeName);
        mallStoreConverter = new MallStoreConfig();
        userStore = new UserStore();
        userStore.appUserId = loginUserId;
        userStore.appMallStoreId = appMallStoreId;
        // The probe holds only the user and store ids. The result replaces it and is null when no
        // row matches.
        userStore = DaoHelper.getInstance().getUserStore(userStore);//获取门店
        if (userStore == null) {
            loadUserStore(appMallStoreId);
        } else {
            showStoreName(userStore);
            loadStoreSettings(userStore);
        }
        // When the store has to come from the server instead, loadUserStore's callback drives the
        // rest, so nothing more happens here.
        if (userStore != null) {
            // loadStoreSettings sets needsSettingsLoad just above. True means no settings were
            // cached, so its outer subscriber loads the categories after the server call.
            if (needsSettingsLoad) return;//在loadStoreSettings时会加载分类
            // With cached settings, categories are refreshed without a progress dialog and the
            // device registrar is started for this store.
            loadCategories(false, userStore.url, userStore.appMallStoreId);
            presenter.register(activity, userStore.appMallStoreId);
        }
    }

    /**
     * Set to true at the start of each loadStoreSettings call. It is cleared only when a saved
     * settings row with a positive ID exists.
     */
    private boolean needsSettingsLoad;//是否显示进度环,是否需要重新加载设置信息

    /**
     * Shows cached settings at once when present. Then, in a background map step, it asks the
     * account API for the user's profile in this store and the store API for its app settings,
     * copies the latter into storeSettings and saves it. The progress dialog and the follow-up
     * category load happen only when no cached row was found.
     */
    public void loadStoreSettings(UserStore store) {
        needsSettingsLoad = true;
        long storeId = store.appMallStoreId;
        storeSettings = DaoHelper.getInstance().getAppMallStoreSettings(storeId);
        // A missing row, or one with an ID of zero or less, counts as no cache. A fresh object is
        // used and the progress path stays on.
        if (storeSettings == null || storeSettings.ID <= 0) {
            storeSettings = new AppMallStoreSettings();
        } else {
            needsSettingsLoad = false;
            // The cached banner and categories appear right away, before the server refresh below.
            setBannerUrlsJson(storeSettings.bannerUrlsJson);
            showCategories(store.url, storeId, false);
        }

        // Captured as final so the anonymous subscriber sees the value from this call, not a later
        // change to the field.
        final boolean needsLoad = needsSettingsLoad;
        // The string only starts the chain. The map body does the work on the scheduler chosen by
        // applySchedulers.
        rxManager.add(
                Observable.just("appStoreSettings")
                        .map(new Func1<String, AppSettingResult>() {
                            @Override
                            public AppSettingResult call(String s) {
                                // Profile request for the blocked flag, the VAT rate and the price
                                // group. Its callback writes into the same store object that is
                                // used below.
                                new AccountApi(ConfigManager.getInstance().oneHost()).getProfileByStore(storeId).subscribe(new ProgressSubscriber<ResData<UserProfile>>(activity) {
                                    @Override
                                    protected void _onNext(ResData<UserProfile> s, int id) {
                                        // A null response is ignored, leaving the store's VAT rate
                                        // and price group as they were.
                                        if (s == null) {
                                            return;
                                        }
                                        UserProfile profile = s.data;
                                        // A blocked user gets a toast and the screen closes. This
                                        // is posted to the UI thread because the callback may run
                                        // off it.
                                        if (profile.storeBlockUser) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.getInstance().showToast(activity, getString(R.string.app_user_blocked));
                                                    terminate(null);
                                                }
                                            });
                                        } else {
                                            //更新VAT税率
                                            store.vatRate = profile.vatRate;
                                            //客户级别(价格)
                                            store.groupPrice = profile.groupPrice;
                                        }
                                    }

                                    @Override
                                    protected void _onError(String message) {
                                    }
                                });

                                // Carries the settings back to the outer subscriber. success is
                                // set to true only by the settings callback below.
                                AppSettingResult result = new AppSettingResult();
                                MallStore mallStore = mallStoreConverter.getAppMallStore(store);

                                // The store is saved now only when a settings row already existed.
                                // Otherwise saving waits for the server settings.
                                if (storeSettings.ID != null && storeSettings.ID > 0) {
                                    mallStoreConverter.saveStore(mallStore, storeSettings);
                                }

                                // An empty VAT string becomes "0" before parsing. For example, ""
                                // gives 0.0 and "21" gives 21.0.
                                String vatRate = store.vatRate;
                                if (StringUtils.isEmpty(vatRate)) {
                                    vatRate = "0";
                                }
                                storeSettings.vatRate = Double.parseDouble(vatRate);
                                // Offline, the cached or fresh settings are returned as they are,
                                // without the success flag being set.
                                if (!KFTApplication.getInstance().hasNetwork()) {
                                    result.settings = storeSettings;
                                    return result;
                                }
                                // Settings are requested from the store's own URL, for the user's
                                // price group.
                                new StoreApi(mallStore.url).getAppSettings(store.groupPrice).subscribe(new ProgressSubscriber<ResData<SystemSettings>>(activity) {
                                    @Override
                                    protected void _onNext(ResData<SystemSettings> s, int id) {
                                        // Any non-zero error code skips the update, leaving
                                        // storeSettings unchanged.
                                        if (s.error.code != 0) return;

                                        final SystemSettings systemSettings = s.data;

                                        // A missing slider list becomes empty so it can still be
                                        // serialized, and showBanner then hides the banner.
                                        if (ListUtils.isEmpty(systemSettings.AppSliderImages)) {
                                            systemSettings.AppSliderImages = new ArrayList<>();
                                        }
                                        //显示banner
                                        storeSettings.bannerUrlsJson = Json2Bean.toJsonFromBean(systemSettings.AppSliderImages);
                                        // Banner views are changed on the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showBanner(systemSettings.AppSliderImages);
                                            }
                                        });

                                        storeSettings.companyName = systemSettings.CompanyName;
                                        storeSettings.saleType = systemSettings.SaleType;
                                        storeSettings.mallMinOrderPrice = systemSettings.AppMallMinOrderPrice;
                                        storeSettings.enableGroupPrice = systemSettings.AppEnableGroupPrice;
                                        // The default price group is kept only when group pricing
                                        // is on; otherwise it is cleared to an empty string.
                                        if (storeSettings.enableGroupPrice) {
                                            storeSettings.defaultGroupPrice = systemSettings.AppDefaultPriceGroup;
                                        } else {
                                            storeSettings.defaultGroupPrice = "";
                                        }
                                        storeSettings.enableHelixPrice = systemSettings.AppEnableHelixPrice;
                                        storeSettings.enableOverSale = systemSettings.AppMallEnableOverSale;
                                        storeSettings.enableShowStock = systemSettings.AppMallShowStock;
                                        storeSettings.appOrderNeedCompanyRUT = systemSettings.AppOrderNeedCompanyRUT;
                                        storeSettings.defaultSalePackageType = systemSettings.AppMallDefaultSalePackage;
                                        storeSettings.enableTax = systemSettings.EnableSaleOrderTax;
                                        storeSettings.defaultTax = systemSettings.DefaultTax;
                                        storeSettings.enableColor = systemSettings.EnableColor;
                                        storeSettings.enableSize = systemSettings.EnableSize;
                                        storeSettings.appMallShowArtNo = systemSettings.AppMallShowArtNo;
                                        storeSettings.appMallShowCatCount = systemSettings.AppMallShowCatCount;
                                        // Each packaging unit (box, big bag, bag, unit) is enabled
                                        // only if the server names it. An empty name forces both
                                        // the name to empty and the flag to false. For example,
                                        // BoxUnit "" gives enableBox false even if
                                        // AppMallEnableBox is true.
                                        if (!StringUtils.isEmpty(systemSettings.BoxUnit)) {
                                            storeSettings.boxUnit = systemSettings.BoxUnit;
                                            storeSettings.enableBox = systemSettings.AppMallEnableBox;
                                        } else {
                                            storeSettings.boxUnit = "";
                                            storeSettings.enableBox = false;
                                        }
                                        if (!StringUtils.isEmpty(systemSettings.BigBagUnit)) {
                                            storeSettings.bigBagUnit = systemSettings.BigBagUnit;
                                            storeSettings.enableBigBag = systemSettings.AppMallEnableBigBag;
                                        } else {
                                            storeSettings.bigBagUnit = "";
                                            storeSettings.enableBigBag = false;
                                        }
                                        if (!StringUtils.isEmpty(systemSettings.BagUnit)) {
                                            storeSettings.bagUnit = systemSettings.BagUnit;
                                            storeSettings.enableBag = systemSettings.AppMallEnableBag;
                                        } else {
                                            storeSettings.bagUnit = "";
                                            storeSettings.enableBag = false;
                                        }
                                        if (!StringUtils.isEmpty(systemSettings.UnitUnit)) {
                                            storeSettings.unitUnit = systemSettings.UnitUnit;
                                            storeSettings.enableUnit = systemSettings.AppMallEnableUnit;
                                        } else {
                                            storeSettings.unitUnit = "";
                                            storeSettings.enableUnit = false;
                                        }
                                        // Up to three currencies are wrapped, tagged with their
                                        // slot name and collected in base, second, third order.
                                        List<CurrencySettings> currencies = new ArrayList<>();
                                        if (systemSettings.BaseCurrencyID != null) {
                                            systemSettings.BaseCurrencyID.type = "BaseCurrencyID";
                                            systemSettings.BaseCurrencySettings = toCurrencySettings(systemSettings.BaseCurrencyID);
                                            currencies.add(systemSettings.BaseCurrencySettings);
                                            storeSettings.baseCurrencyJson = Json2Bean.toJsonFromBean(systemSettings.BaseCurrencySettings);
                                            // Only the base currency carries an exchange rate into
                                            // the settings. Without a base currency the rate
                                            // defaults to 1.0 and its JSON to an empty string.
                                            storeSettings.baseCurrencyExchangeRate = systemSettings.BaseCurrencySettings.entity.exchangeRate;
                                        } else {
                                            storeSettings.baseCurrencyJson = "";
                                            storeSettings.baseCurrencyExchangeRate = 1.0;
                                        }
                                        if (systemSettings.SecondCurrencyID != null) {
                                            systemSettings.SecondCurrencyID.type = "SecondCurrencyID";
                                            systemSettings.SecondCurrencySettings = toCurrencySettings(systemSettings.SecondCurrencyID);
                                            currencies.add(systemSettings.SecondCurrencySettings);
                                            storeSettings.secondCurrencyJson = Json2Bean.toJsonFromBean(systemSettings.SecondCurrencySettings);
                                        } else {
                                            storeSettings.secondCurrencyJson = "";
                                        }
                                        if (systemSettings.ThirdCurrencyID != null) {
                                            systemSettings.ThirdCurrencyID.type = "ThirdCurrencyID";
                                            systemSettings.ThirdCurrencySettings = toCurrencySettings(systemSettings.ThirdCurrencyID);
                                            currencies.add(systemSettings.ThirdCurrencySettings);
                                            storeSettings.thirdCurrencyJson = Json2Bean.toJsonFromBean(systemSettings.ThirdCurrencySettings);
                                        } else {
                                            storeSettings.thirdCurrencyJson = "";
                                        }
                                        systemSettings.Currencies = currencies;
                                        // Identity fields come from the converted MallStore, so
                                        // the saved row matches the store that is saved next.
                                        storeSettings.appMallStoreId = mallStore.sid;
                                        storeSettings.storeName = mallStore.storeName;
                                        storeSettings.storeUrl = mallStore.url;
                                        storeSettings.mallStoreJson = Json2Bean.toJsonFromBean(mallStore);
                                        // Persists the settings for this store. The next
                                        // loadStoreSettings call finds this row and skips the
                                        // progress path.
                                        DaoHelper.getInstance().insertOrReplace(storeSettings);
                                        mallStoreConverter.saveStore(mallStore, storeSettings);

                                        //同步全局的超卖开关
                                        ConfigManager.getInstance().setEnableOverSale(storeSettings.enableOverSale);

                                        result.success = true;
                                    }

                                    @Override
                                    protected void _onError(String message) {
                                    }
                                });

                                result.settings = storeSettings;
                                return result;
                            }
                        })
                        .compose(RxTransformers.applySchedulers())
                        .subscribe(new ProgressSubscriber<AppSettingResult>(activity, getString(R.string.init_wait), needsLoad, 0) {
                            @Override
                            protected void _onError(String message) {
                                // Any error in the settings chain shows its message and closes the
                                // screen.
                                ToastUtil.getInstance().showToast(activity, message);
                                terminate(null);
                            }

                            @Override
                            protected void _onNext(AppSettingResult s, int id) {
                                // With cached settings the categories were already shown, so
                                // nothing more is done.
                                if (!needsLoad) return;

                                // Without a cache, categories load with a progress dialog only if
                                // the server settings arrived; otherwise the screen closes.
                                if (s.success) {
                                    loadCategories(true, store.url, store.appMallStoreId);
                                } else {
                                    terminate(null);
                                }
                            }
                        }));
    }

    /**
     * Wraps a currency as the entity of a new CurrencySettings and sets no other field.
     */
    private CurrencySettings toCurrencySettings(Currency currency) {
        CurrencySettings settings = new CurrencySettings();
        settings.entity = currency;
        return settings;
    }

    /**
     * Requests every category of the store from its URL and adds an "other" entry for products
     * without a category. It saves them in StoreDatabase, then rebuilds the category panels from
     * that database.
     */
    private void loadCategories(final boolean showProgress, final String url, final long storeId) {
        rxManager.add(
                Observable.just("getCategories")
                        .map(new Func1<String, ClearCacheResult>() {
                            @Override
                            public ClearCacheResult call(String s) {
                                final ReqCategory category = new ReqCategory();
                                category.appMallStoreId = storeId;
                                // A limit of 9999 with all set asks for the whole list in one
                                // page.
                                category.limit = 9999;
                                category.pull = false;
                                category.all = true;
                                new StoreApi(url).listCategories(category).subscribe(new ProgressSubscriber<ResData<CategoriesData>>(activity) {
                                    @Override
                                    protected void _onNext(ResData<CategoriesData> s, int id) {
                                        if (s.error.code != 0)
                                            return;

                                        List<Category> cats = new ArrayList<>();
                                        if (s.data.productCategories.size() > 0) {
                                            cats.addAll(s.data.productCategories);
                                        }
                                        // Products without a category get a synthetic entry with
                                        // sid -1 and the localized "other" name. For example, 12
                                        // such products give one extra row with productCount 12.
                                        if (s.data.productCountWithoutCategory > 0) {
                                            Category cat = new Category();
                                            cat.sid = -1;
                                            cat.name = getString(R.string.category_other);
                                            cat.productCount = s.data.productCountWithoutCategory;
                                            cats.add(cat);
                                        }
                                        // An empty result leaves the previously saved categories
                                        // untouched.
                                        if (cats.size() > 0) {
                                            StoreDatabase.getInstance().saveCategories(cats, category.appMallStoreId);
                                        }
                                    }

                                    @Override
                                    protected void _onError(String message) {
                                    }
                                });
                                // The map emits null; the subscriber below uses the emission only
                                // as a signal to rebuild the panels.
                                return null;
                            }
                        })
                        .compose(RxTransformers.applySchedulers())
                        .subscribe(new ProgressSubscriber<ClearCacheResult>(activity, showProgress) {
                            @Override
                            protected void _onNext(ClearCacheResult s, int id) {
                                // The panels are rebuilt from local data with showSheet false.
                                showCategories(url, storeId, false);
                            }

                            @Override
                            protected void _onError(String message) {
                            }
                        }));
    }

    @OnClick({2131296638, 2131297021, 2131297026, 2131297025, 2131297017, 2131296430, 2131296689})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                openProductSearch("", "");
                break;
            case R.id.iv_back:
                terminate(null);
                break;
            case R.id.iv_scan:
                checkScanPermission();
                break;
            case R.id.tab_new:
                openProductSearch("onlyNewArrival", "");
                break;
            case R.id.tab_recommended:
                openProductSearch("onlyRecommended", "");
                break;
            case R.id.tab_promo:
                openProductSearch("onlySpecialPrice", "");
                break;
            case R.id.tab_history:
                // The history tab passes "sort" as its tab value.
                openProductSearch("sort", "");
                break;
        }
    }

    /**
     * On Android 6.0 (API 23) and above, camera and storage access must be granted at runtime. If
     * either is missing, both are requested with code 200 and the scanner is not opened by this
     * call.
     */
    private void checkScanPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 200);
            } else {
                openScanner();
            }
        } else {
            openScanner();
        }
    }

    /**
     * Fetches the store from the server when it is not cached, saves it, reads it back through the
     * DAO and continues with loadStoreSettings.
     */
    private void loadUserStore(final long storeId) {
        rxManager.add(
                StoreOrderApi.getInstance().getStore(storeId)
                        .compose(RxTransformers.applySchedulers())
                        .subscribe(new ProgressSubscriber<ResData<UserStore>>(activity, true) {
                            @Override
                            protected void _onError(String message) {
                                // A request failure shows the error and closes the screen, since
                                // there is no store to show.
                                ToastUtil.getInstance().showToast(activity, new ErrData(message));
                                terminate(null);
                            }

                            @Override
                            protected void _onNext(ResData<UserStore> s, int id) {
                                if (s.error.code == 0) {
                                    // A success with no data means the store no longer exists for
                                    // this user. Its local row is removed, receivers of the
                                    // refresh action are notified and the screen closes.
                                    if (s.data == null) {
                                        showToast(getString(R.string.user_deleted_store));
                                        BuyerDaoHelper.getInstance().removeUserStore(Region.ONE.getLabel(), storeId, loginUserId);//删除本地数据
                                        sendBroadcast(new Intent("act.action.refresh.userStores"));
                                        terminate(null);
                                    } else {
                                        List<UserStore> stores = new ArrayList<>();
                                        stores.add(s.data);
                                        // The store is saved first and then read back, so
                                        // userStore is the stored row for the current user, the
                                        // same shape initView gets from the cache.
                                        DaoHelper.getInstance().saveUserStores(stores);
                                        userStore = new UserStore();
                                        userStore.appUserId = loginUserId;
                                        userStore.appMallStoreId = storeId;
                                        userStore = DaoHelper.getInstance().getUserStore(userStore);//获取门店
                                        // If the row still cannot be read, the screen closes
                                        // rather than continuing with a null store.
                                        if (userStore == null) {
                                            terminate(null);
                                            return;
                                        }
                                        showStoreName(userStore);
                                        loadStoreSettings(userStore);
                                    }
                                } else {
                                    // A server error code only shows a toast. The screen stays
                                    // open with no store loaded.
                                    ToastUtil.getInstance().showToast(activity, s.error);
                                }
                            }
                        }));
    }

    private void showStoreName(UserStore store) {
        tvStoreName.setText(store.storeName);
    }

    /**
     * Request code 1 ties the scan result to onActivityResult. customRemind is a hint text passed
     * to the capture screen.
     */
    private void openScanner() {
        Bundle bundle = new Bundle();
        bundle.putString("customRemind", getString(R.string.support_store_more));
        UIHelper.jumpActivityWithBundleForResult(activity, CaptureActivity.class, bundle, 1);
    }

    /**
     * A non-empty tab clears the saved SEARCH_ORDER_BY value before the tab is passed on. A search
     * with an empty tab, such as a barcode search, keeps it. The product list opens with request
     * code 2.
     */
    private void openProductSearch(String tab, String barCode) {
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(tab)) {
            globalPrefs.remove("SEARCH_ORDER_BY").commit();
            bundle.putString("tab", tab);
        }
        bundle.putString("searchWord", barCode);
        bundle.putBoolean("search", true);
        UIHelper.jumpActivityWithBundleForResult(activity, StoreProductsActivity.class, bundle, 2);
    }


    /**
     * Only RESULT_OK with request code 1 is handled, and a non-empty barCode then starts a search
     * for it. The banner preview also uses code 1, so its result lands here too and does nothing
     * unless it carries a barCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 扫描二维码/条码回传
                    if (intent != null) {
                        String barCode = intent.getStringExtra("barCode");
                        if (!StringUtils.isEmpty(barCode)) {
                            openProductSearch("", barCode);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Restores the saved first-level category if it belongs to this store and opens its sub-panel.
     * Then it installs a fresh CategoryListFragment in the left frame at full screen width.
     */
    private void showCategories(String url, long storeId, boolean showSheet) {
        String selectedCategoryJson = appStorePrefs.getString("appSelectCategoryJson1", "");
        Category category = null;
        // Saved JSON that cannot be parsed is ignored and treated as no selection.
        try {
            if (!StringUtils.isEmpty(selectedCategoryJson)) {
                Category cat = Json2Bean.getT(selectedCategoryJson, Category.class);
                if (cat.appMallStoreId == storeId) {//缓存内的数据属于当前门店
                    category = cat;
                }
            }
        } catch (Exception e) {

        }
        if (category != null) {
            // Opened with showSheet false, so restoring a category that has no children does not
            // jump to the product list.
            openCategory(url, category, false);
        }
        categoryTreeFragment = CategoryListFragment.newInstance(url, false);
        // setOffline gets the inverse of showSheet. Every call of this method passes false, so the
        // tree is set offline.
        categoryTreeFragment.setOffline(!showSheet);
        categoryTreeFragment.setSelectedCategory(category, false);
        categoryTreeFragment.setShowIcon(true);

        // The tree starts at full width. animateRightFrame narrows it to 120dp when the right
        // panel opens.
        frameLeft.getLayoutParams().width = DensityUtil.getScreenWidth(activity);

        final String _url = url;
        final Category _category = category;
        // The select listener acts only when nothing was restored (_category null). In that case
        // the choice is saved as the first-level selection, marked in the tree and opened without
        // the sheet.
        categoryTreeFragment.setSelectListener(new CategoryListFragment.CategorySelectListener() {
            @Override
            public void onCategorySelected(Category category) {
                //选择某一分类
                if (_category == null) {
                    appStorePrefs.put("appSelectCategoryJson1", Json2Bean.toJsonFromBean(category)).commit();
                    categoryTreeFragment.setSelectedCategory(category, false);
                    openCategory(_url, category, false);
                }
            }

            @Override
            public void onCategoryListLoaded() {
                // Hides the progress ring once the tree has loaded its list.
                pb.setVisibility(View.GONE);
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_left, categoryTreeFragment);
        transaction.commit();

        // Taps on tree items go through onLeftCategorySelected, which opens the category with
        // showSheet true.
        categoryTreeFragment.setItemClickListener((position, category1) -> onLeftCategorySelected(_url, position, category1));

        resetLeftPanel();

        // The close icon collapses the right panel back to the full-width tree.
        ivClose.setOnClickListener(this::onCloseClick);
    }

    /**
     * Saves the tapped category and its index, then opens it with showSheet true, so a category
     * with no children goes straight to the product list.
     */
    private void onLeftCategorySelected(String _url, int position, Category category1) {
        appStorePrefs.put("appSelectCategoryJson1", Json2Bean.toJsonFromBean(category1))//第一层级分类,选中左边列表项
                .put("appSelectCategoryIndex", position).commit();
        openCategory(_url, category1, true);
    }

    private void onCloseClick(View view) {
        resetLeftPanel();
    }

    /**
     * Returns to the one-pane layout: the tree at full width, the mask and right panel hidden, and
     * tree icons shown again.
     */
    private void resetLeftPanel() {
        frameLeft.getLayoutParams().width = DensityUtil.getScreenWidth(activity);
        mask.setVisibility(View.GONE);
        frameRight.setVisibility(View.GONE);
        if (categoryTreeFragment != null) {
            categoryTreeFragment.setShowIcon(true);
        }
    }

    /**
     * The banner is hidden first and shown only for a non-empty list. Images rotate every 3000 ms,
     * and a tap opens a preview of all banners at the tapped position.
     */
    public void showBanner(final List<String> banners) {
        // Returns without doing anything when the banner view is not bound.
        if (mStoreBanner == null) return;
        mStoreBanner.setVisibility(View.GONE);
        if (!ListUtils.isEmpty(banners)) {
            mStoreBanner.setVisibility(View.VISIBLE);
            mStoreBanner.setDelayTime(3000).setImages(banners).setImageLoader(new BannerFallbackLoader()).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        ArrayList<ImageItem> imageItems = new ArrayList<>();
                        for (int i = 0; i < banners.size(); i++) {
                            ImageItem item = new ImageItem();
                            item.path = banners.get(i);
                            imageItems.add(item);
                        }

                        if (ListUtils.isEmpty(imageItems)) {
                            ToastUtil.getInstance().showToast(activity, R.string.no_data);
                        } else {
                            Intent intent = new Intent(activity, ImagePreviewDelActivity.class);
                            intent.putExtra("extra_image_items", imageItems);
                            intent.putExtra("selected_image_position", position);
                            intent.putExtra("extra_from_items", true);
                            // The delete button is turned off, so the preview only views the
                            // images, and the store name is shown as its title.
                            intent.putExtra("extra_show_btn_del", false);
                            intent.putExtra("extra_show_append_title", tvStoreName.getText().toString());
                            startActivityForResult(intent, 1);
                        }

                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }


    /**
     * Empty JSON shows no banner. Otherwise the URL list written by the settings load is parsed
     * and shown.
     */
    private void setBannerUrlsJson(String bannerUrlsJson) {
        List<String> urls = new ArrayList<>();
        if (!StringUtils.isEmpty(bannerUrlsJson)) {
            urls = Json2Bean.toList(bannerUrlsJson, String.class);
        }
        showBanner(urls);
    }

    /**
     * Closes the sheet before opening the chosen category with showSheet true.
     */
    private void onSheetCategorySelected(Dialog bottomSheetDialog, String _url, int position, Category category1) {
        bottomSheetDialog.dismiss();
        openCategory(_url, category1, true);
    }

    /**
     * Shows a dialog anchored to the bottom right, titled with the parent's localized name and
     * listing the given categories. Its width is the screen width minus 130dp; for example, a
     * 1080px-wide screen at density 3 gives 1080 - 390 = 690px.
     */
    private void showCategorySheet(final String _url, Category category1, List<Category> categories) {
        View outerView = View.inflate(activity, R.layout.bottom_sheet_listview2, null);
        Dialog bottomSheetDialog = new Dialog(activity, R.style.StandardDialog);
        bottomSheetDialog.setContentView(outerView);
        bottomSheetDialog.show();

        Window window = bottomSheetDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 130);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.windowAnimations = R.style.RightInAndOutStyle;//设置dialog的动画
        window.setAttributes(lp);

        TextView tvTitle = outerView.findViewById(R.id.tv_title);
        tvTitle.setText(new LocalizedNames().getCategoryName(category1));
        outerView.findViewById(R.id.iv_close).setOnClickListener(view -> {
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss();
            }
        });

        RecyclerView recyclerView = outerView.findViewById(R.id.recycleView);
        recyclerView.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.lineColor)));
        CategoryAdapter categoryAdapter = new CategoryAdapter(activity, categories);
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setOnCategoryClickListener((position, category) -> onSheetCategorySelected(bottomSheetDialog, _url, position, category));
    }

    /**
     * Loads the children of a category from StoreDatabase. With none, the right panel is hidden
     * and, if showSheet is true, the product list opens for that category with request code 3.
     * With children, either a sheet lists them with an "All" entry first (two-pane), or the
     * SubCategoryListFragment is created once and then reused with each new parent.
     */
    private void openCategory(final String _url, Category category, boolean showSheet) {
        String selectedSubCategoryJson = appStorePrefs.getString("appSelectCategoryJson2", "");
        Category category2 = null;
        try {
            if (!StringUtils.isEmpty(selectedSubCategoryJson)) {
                Category cat = Json2Bean.getT(selectedSubCategoryJson, Category.class);
                if (cat.appMallStoreId == category.appMallStoreId) {//缓存内的数据属于当前门店
                    category2 = cat;
                }
            }
        } catch (Exception e) {

        }

        // The application's store id is used here, not the category's own appMallStoreId.
        List<Category> categories = StoreDatabase.getInstance().findCategories(KFTApplication.getInstance().getAppMallStoreId(), 0, category.sid, 0, 99999);
        // A null list and an empty list both count as a category with no children.
        if (categories == null || ListUtils.isEmpty(categories)) {
            animateRightFrame(frameRight, true);
            if (showSheet) {
                resetLeftPanel();
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId", category.sid);
                bundle.putInt("parentId", category.parentId);
                UIHelper.jumpActivityWithBundleForResult(activity, StoreProductsActivity.class, bundle, 3);
            }
            return;
        }

        if (isTwoPane) {
            animateRightFrame(frameRight, true);
            if (showSheet) {
                // The synthetic "All" row reuses the parent's sid and product count. Its image
                // falls back from the parent's image, to imageJson, to the saved store logo URL.
                Category all = new Category();
                all.name = getString(R.string.all);
                all.sid = category.sid;
                all.productCount = category.productCount;
                if (category.image != null) {
                    all.image = category.image;
                } else if (!StringUtils.isEmpty(category.imageJson)) {
                    all.image = Json2Bean.getT(category.imageJson, ImageInfo.class);
                } else {
                    SharePreferenceUtils storePrefs = KFTApplication.getInstance().getAppStorePrefs();
                    all.url = storePrefs.getString("storeLogoUrl", "");
                }
                categories.add(0, all);
                showCategorySheet(_url, category, categories);
            }
        } else {
            // Single-pane path: the right panel slides in only on a user tap (showSheet true), not
            // on restore.
            if (showSheet) {
                animateRightFrame(frameRight, false);
            }
            // The fragment is created and committed once. Later calls only update its parent, its
            // selection and its key.
            if (categoryListFragment == null) {
                categoryListFragment = SubCategoryListFragment.newInstance(_url, false);
                categoryListFragment.setOffline(true);
                categoryListFragment.setShowIcon(true);
                categoryListFragment.setParentCategory(category, true);//第一层级分类
                categoryListFragment.setSelectedCategory(category2);//第二层级分类
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_right, categoryListFragment);
                transaction.commit();
                categoryListFragment.setItemClickListener(new SubCategoryListFragment.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position, Category category) {
                        // A null pick is ignored.
                        if (category == null) {
                            return;
                        }
                        appStorePrefs.put("appSelectCategoryJson2", Json2Bean.toJsonFromBean(category)).commit();//第二层级分类,选中子类别列表项
                        Bundle bundle = new Bundle();
                        bundle.putInt("categoryId", category.sid);
                        bundle.putInt("parentId", category.parentId);
                        // The product list opens with request code 3, which onActivityResult here
                        // does not handle.
                        UIHelper.jumpActivityWithBundleForResult(activity, StoreProductsActivity.class, bundle, 3);
                    }
                });
            } else {
                categoryListFragment.setParentCategory(category, true);
                categoryListFragment.setSelectedCategory(category2);
                categoryListFragment.setSearchKey(_url, false);
                categoryListFragment.enableRefreshMove();
            }
        }
    }

    /**
     * Sets the right panel to the screen width minus 120dp. With hide true, it only makes the
     * panel gone, with no animation. Otherwise, if the panel is not already visible, it shrinks
     * the tree to 120dp, hides the tree icons, shows the panel and slides it in over 200 ms.
     */
    private void animateRightFrame(LinearLayout frameRight, boolean hide) {
        int fullWidth = DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 120);
        ViewGroup.LayoutParams params = frameRight.getLayoutParams();
        params.width = fullWidth;
        if (hide) {
            frameRight.setVisibility(View.GONE);
            return;
        }
        int from = 0, to = 0;
        // Already open: no re-layout and no animation.
        if (frameRight.getVisibility() == View.VISIBLE) {//右边已经打开了
            return;
        } else {
            from = 0;
            to = fullWidth;
            if (categoryTreeFragment != null) {
                categoryTreeFragment.setShowIcon(false);
            }
            frameLeft.getLayoutParams().width = DensityUtil.dip2px(activity, 120);
            mask.setVisibility(View.GONE);
            frameRight.setVisibility(View.VISIBLE);
        }

        // TranslateAnimation(to, from) moves the panel from x = fullWidth to 0, so it enters from
        // the right. For example, on a 1080px screen at density 3 it starts 1080 - 360 = 720px to
        // the right.
        TranslateAnimation translateAnimation = new TranslateAnimation(to, from, 0, 0);
        if (hide) {
            translateAnimation = new TranslateAnimation(from, to, 0, 0);
        }
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimation);
        set.setDuration(200);
        frameRight.startAnimation(set);
    }

    /**
     * Called through DeviceRegisterView with the store id. It shows the blocked message, removes
     * the local store row, and broadcasts act.action.delete.store with the region label and store
     * id before closing the screen.
     */
    @Override
    public void onDeviceConflict(long storeId) {
        ErrData error = new ErrData(1, activity.getString(R.string.app_user_blocked));
        ToastUtil.getInstance().showToast(activity, error);

        BuyerDaoHelper.getInstance().removeUserStore(Region.ONE.getLabel(), storeId, loginUserId);//删除本地数据

        Intent intent = new Intent("act.action.delete.store");
        intent.putExtra("server", Region.ONE.getLabel());
        intent.putExtra("storeId", storeId);
        activity.sendBroadcast(intent);

        terminate(null);
    }
}
