/*
 * Drives the buyer cart screen's store data. It refreshes a cart's store link and logo, resets
 * carts whose detail lines are duplicated, and pulls two kinds of store settings from the network
 * into the local database and preferences. Every method wraps its work in an Rx chain registered
 * with the base presenter's RxManager. The two settings loaders start inner requests inside a map
 * step and share state with those callbacks through presenter fields (errData,
 * appMallStoreSettings, userVatRate, userGroupPrice). What each chain emits therefore depends on
 * which callbacks have already run when the map step returns.
 */
package com.priratix.buyer.presenter;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.api.bean.UserProfile;
import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.settings.SystemSettings;
import com.brivofen.api.bean.store.Currency;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.bean.AppSettingResult;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.helper.CartHelper;
import com.priratix.buyer.helper.StoreHelper;
import com.priratix.db.greendao.StoreSettings;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.priratix.ui.common.MallStoreConfig;

import app.api.AccountApi;
import app.api.StoreApi;
import app.api.StoreOrderApi;
import app.buyer.api.StoreService;
import app.model.enums.Region;
import app.order.view.UserStoreView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CartDetailsPresenter extends BasePresenter<UserStoreView> {
    /**
     * True when no usable cached AppMallStoreSettings row exists for the store; decided again on
     * each call of the cart-based loadStoreSettings and handed to its subscriber together with the
     * init_wait message.
     */
    private boolean mustWait;
    /**
     * Settings row for the current store, either loaded from DaoHelper or newly created; the
     * app-settings callback fills this same object in place, persists it, and it is also the
     * object returned in AppSettingResult.
     */
    private AppMallStoreSettings appMallStoreSettings;
    /**
     * VAT rate from the store profile response; stays null until a profile response for a user who
     * is not blocked arrives, and keeps its last value across calls.
     */
    private String userVatRate;
    /**
     * Price group sent to getAppSettings; reset to unitPrice on each cart-based settings load and
     * replaced by the profile's groupPrice when the user is not blocked.
     */
    private String userGroupPrice;
    /**
     * Fetches the cart's store by appMallStoreId. On code 0 with data, it copies the store's url
     * and logo into the cart, saves the cart and records the store as the current POS store in the
     * global preferences. A code 0 response without data is passed to the view as
     * showUserStore(null). An error code or a failed request only shows a toast.
     */
    public void getStore(Activity context, Cart cart) {
        getRxManager().add(StoreOrderApi.getInstance().getStore(cart.appMallStoreId)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<UserStore>>(context, true){

                    @Override
                    protected void _onNext(ResData<UserStore> result, int id) {
                        if (result.error.code == 0) {
                            if (result.data == null) {
                                getView().showUserStore(null);
                            } else {
                                MallStore mallStore = result.data.appMallStore;
                                cart.storeUrl = mallStore.url;
                                cart.storeLogoUrl = mallStore.logoUrl;
                                BuyerDaoHelper.getInstance().insertOrReplace(cart);
                                // SiteType and PosStoreId are set through one chained put sequence
                                // and a single commit.
                                SPManager.getInstance().getAppGlobal()
                                        .put("SiteType", Region.ONE.getLabel())
                                        .put("PosStoreId", cart.appMallStoreId)
                                        .commit();
                            }
                        } else {
                            ToastUtil.getInstance().showToast(context, result.error.message);
                        }
                    }

                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }
                })
        );
    }

    /**
     * Looks for duplicate detail lines for the cart's server, store and user; merge is passed to
     * that check unchanged. When duplicates are found, the cart for that server is reset and its
     * details are marked through setIsSyncDetails. The check runs inside map, so it executes on
     * the scheduler that normalSchedulers assigns. The loading message comes from
     * R.string.loading.
     */
    public void checkDetails(AppCompatActivity context, Cart cart, boolean merge) {
        getRxManager().add(Observable.just("checkDetails")
                .map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                boolean clearCartFlag = BuyerDaoHelper.getInstance().checkDuplicateCartDetails(merge, cart.serv, cart.appMallStoreId, cart.appUserId);
                // 存在重复明细时重置购物车
                if (clearCartFlag) {
                    CartHelper mCartHelper = new CartHelper();
                    mCartHelper.resetCart(cart.serv);
                    BuyerDaoHelper.getInstance().setIsSyncDetails(cart);
                }
                return clearCartFlag;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Boolean>(context, context.getString(R.string.loading)) {
            @Override
            protected void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(context, errData);
            }

            @Override
            protected void _onNext(Boolean result, int id) {
                // Runs for both true and false results, so the view shows its empty state even
                // when no reset happened.
                CartDetailsPresenter.this.getView().showEmpty();
            }
        }));
    }

    /**
     * Loads the buyer-side StoreSettings for the configured server, user and store and saves them
     * locally. The resulting ErrData goes to view.showError on both the success and the error
     * path, so the view has to tell code 0 apart from real failures. A code 0 response without
     * data becomes error code 1000 with the message storeBlockUser.
     */
    public void loadStoreSettings(AppCompatActivity activity, long appMallStoreId) {
        getRxManager().add(Observable.just("settings")
                .map(new Func1<String, ErrData>() {
                    // Local row for this server, user and store, looked up before the request so
                    // its ID can be reused when the fresh settings are saved.
                    StoreSettings storeSettings;
                    @Override
                    public ErrData call(String s) {
                        // Resets the shared errData to a fresh ErrData; if the inner request has
                        // not answered by the time this map step returns, this fresh object is
                        // what reaches the view.
                        CartDetailsPresenter.this.errData = new ErrData();
                        String serv = ConfigManager.getInstance().serv();
                        long appUserId = ConfigManager.getInstance().getUserId();
                        storeSettings = BuyerDaoHelper.getInstance().getStoreSettings(serv, appUserId, appMallStoreId);
                        StoreService service = new StoreService();
                        // The inner subscription writes its outcome into the presenter's errData
                        // field, and the map step returns that same field.
                        service.getStore(appMallStoreId).subscribe(new RxSubscriber<com.lorvatia.core.api.ResData<StoreSettings>>(activity) {
                            @Override
                            protected void _onError(ErrData errData) {
                                CartDetailsPresenter.this.errData = errData;
                            }

                            @Override
                            protected void _onNext(com.lorvatia.core.api.ResData<StoreSettings> result, int id) {
                                CartDetailsPresenter.this.errData = result.error;
                                if(result.error.code == 0){
                                    if (result.data == null) {
                                        CartDetailsPresenter.this.errData = new ErrData(1000, "storeBlockUser");
                                    } else {
                                        // Stamps the server and user id so the saved row matches
                                        // the server, user and store lookup used above.
                                        result.data.server = serv;
                                        result.data.appUserId = appUserId;
                                        if (storeSettings != null) {
                                            // Copying the existing row's ID makes insertOrReplace
                                            // overwrite that row rather than adding a second one
                                            // for the same store; with no local row the ID is left
                                            // as the response set it.
                                            result.data.ID = storeSettings.ID;
                                        }
                                        // currency1 from the response becomes the app-wide base
                                        // currency before the row is saved.
                                        ConfigManager.getInstance().setBaseCurrency(result.data.currency1);
                                        BuyerDaoHelper.getInstance().insertOrReplace(result.data);
                                        // Copying the settings into the sale preferences is
                                        // guarded on its own, so a failure there only prints a
                                        // stack trace and leaves the saved row and errData as
                                        // already set.
                                        try {
                                            new StoreHelper().storeSettingsToPrefs(SPManager.getInstance()
                                                    .getSaleGlobal(), result.data);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                        // Returns the field as it stands after subscribing; for a request that
                        // answers synchronously this is the response's error or the 1000 code.
                        return  CartDetailsPresenter.this.errData;

                        }
                }).compose(RxSchedulers.normalSchedulers())

                .subscribe(new RxSubscriber<ErrData>(activity) {
                    @Override
                    protected void _onError(ErrData errData) {
                        getView().showError(errData);
                    }

                    @Override
                    protected void _onNext(ErrData result, int id) {
                        getView().showError(result);
                    }
                })
        );
    }

    /**
     * Loads the store-level app settings for the cart's store in two steps. First it fetches the
     * user's profile in that store for the block flag, VAT rate and price group. Then, when the
     * device is online, it fetches the store's SystemSettings from the store's own url. Those
     * settings are mapped onto appMallStoreSettings, saved, and applied to the app configuration.
     * When a cached row exists, it is saved to MallStoreConfig before any fresh settings arrive.
     */
    public void loadStoreSettings(AppCompatActivity context, UserStore user, Cart cart) {
        final MallStore finalMallStore = user.appMallStore;
        final long appMallStoreId = finalMallStore.sid;
        mustWait = true;
        // A row counts as cached only when it exists and its ID is positive; otherwise a blank row
        // is created here, and the settings callback later fills and inserts it.
        appMallStoreSettings = DaoHelper.getInstance().getAppMallStoreSettings(appMallStoreId);

        if(appMallStoreSettings!= null && appMallStoreSettings.ID >0){
            mustWait = false;
        }else {
            appMallStoreSettings = new AppMallStoreSettings();
        }

        // Snapshot of mustWait taken before the chain starts and passed to the subscriber with the
        // init_wait message.
        final boolean finalMustWait = mustWait;
        userGroupPrice = "0";
        // Default price group for getAppSettings; the profile callback replaces it when the user
        // is not blocked.
        userGroupPrice = "unitPrice";
        getRxManager().add(Observable.just("appStoreSettings")
                .map(new Func1<String, AppSettingResult>() {

                    // Wraps a Currency as the entity of a new CurrencySettings so each currency
                    // slot can be serialized to JSON.
                    private CurrencySettings toCurrencySettings(Currency c1) {
                        CurrencySettings currencySettings = new CurrencySettings();
                        currencySettings.entity = c1;
                        return currencySettings;
                    }

                    @Override
                    public AppSettingResult call(String s) {
                        // 先加载此用户是否被屏蔽
                        AccountApi service = new AccountApi(ConfigManager.getInstance().oneHost());
                        // The profile callback records the response's error code and message in
                        // errData and, for users who are not blocked, the VAT rate and price group
                        // used further down. A null response returns without touching errData. The
                        // error callback is empty, so a failed profile request leaves all of these
                        // fields unchanged.
                        service.getProfileByStore(appMallStoreId)
                                .subscribe(new ProgressSubscriber<ResData<UserProfile>>(context) {
                                    @Override
                                    protected void _onNext(ResData<UserProfile> data, int id) {
                                        if (data == null) {
                                            return;
                                        }
                                        CartDetailsPresenter.this.errData = new ErrData();
                                        CartDetailsPresenter.this.errData.message = data.error.message;
                                        CartDetailsPresenter.this.errData.code = data.error.code;

                                        // A blocked user replaces the copied error with code 1000
                                        // and the blocked-user message, and keeps the previous VAT
                                        // rate and price group.
                                        if (data.data.storeBlockUser) {
                                            CartDetailsPresenter.this.errData = new ErrData(1000, context.getString(R.string.app_user_blocked));
                                        }else {
                                            userVatRate = data.data.vatRate;
                                            userGroupPrice = data.data.groupPrice;
                                        }
                                    }

                                    @Override
                                    protected void _onError(String message) {

                                    }
                                });
                        //获取移商商城店铺配置
                        AppSettingResult appSettingResult = new AppSettingResult();
                        MallStoreConfig saveStoreHelper = new MallStoreConfig();

                        // ID is checked for null before the comparison because a newly created row
                        // may have no ID yet, and comparing a null Long with > would throw.
                        if (appMallStoreSettings.ID != null && appMallStoreSettings.ID > 0) {
                            saveStoreHelper.saveStore(finalMallStore, appMallStoreSettings);
                        }

                        // Reads userVatRate as it stands now; a profile response that arrives
                        // later does not change this value within this call.
                        appMallStoreSettings.vatRate = NumericFormat.getValue(userVatRate);
                        // Without a network the cached or blank row is returned as it is, and
                        // success stays false.
                        if (KFTApplication.getInstance().hasNetwork()){
                            StoreApi storeApi = new StoreApi(finalMallStore.url);
                            // Every field copy below runs only when the response code is 0; a
                            // failed request has an empty error callback and changes nothing.
                            storeApi.getAppSettings(userGroupPrice)
                                    .subscribe(new ProgressSubscriber<ResData<SystemSettings>>(context) {
                                        @Override
                                        protected void _onNext(ResData<SystemSettings> result, int id) {
                                            if (result.error.code == 0) {
                                                SystemSettings settings = result.data;
                                                // When ListUtils reports the slider list empty, a
                                                // new empty list is put in its place before it is
                                                // serialized into bannerUrlsJson.
                                                if (ListUtils.isEmpty(settings.AppSliderImages)) {
                                                    settings.AppSliderImages = new ArrayList<>();
                                                }
                                                appMallStoreSettings.bannerUrlsJson =
                                                        Json2Bean.toJsonFromBean(settings.AppSliderImages);
                                                appMallStoreSettings.companyName = settings.CompanyName;
                                                appMallStoreSettings.saleType = settings.SaleType;
                                                appMallStoreSettings.mallMinOrderPrice = settings.AppMallMinOrderPrice;
                                                appMallStoreSettings.enableGroupPrice = settings.AppEnableGroupPrice;
                                                // A default price group is kept only while group
                                                // pricing is enabled; with group pricing off an
                                                // empty string is stored.
                                                if (appMallStoreSettings.enableGroupPrice) {
                                                    appMallStoreSettings.defaultGroupPrice = settings.AppDefaultPriceGroup;
                                                } else {
                                                    appMallStoreSettings.defaultGroupPrice = "";
                                                }
                                                appMallStoreSettings.enableHelixPrice = settings.AppEnableHelixPrice;
                                                appMallStoreSettings.enableOverSale = settings.AppMallEnableOverSale;
                                                appMallStoreSettings.enableShowStock = settings.AppMallShowStock;
                                                appMallStoreSettings.appOrderNeedCompanyRUT = settings.AppOrderNeedCompanyRUT;
                                                appMallStoreSettings.defaultSalePackageType = settings.AppMallDefaultSalePackage;
                                                appMallStoreSettings.enableTax = settings.EnableSaleOrderTax;
                                                appMallStoreSettings.defaultTax = settings.DefaultTax;
                                                appMallStoreSettings.enableColor = settings.EnableColor;
                                                appMallStoreSettings.enableSize = settings.EnableSize;
                                                appMallStoreSettings.appMallShowArtNo = settings.AppMallShowArtNo;
                                                appMallStoreSettings.appMallShowCatCount = settings.AppMallShowCatCount;
                                                // Box, big bag, bag and unit follow the same rule: a
                                                // packing unit is enabled only when its unit name is
                                                // non-empty. For example, an empty BoxUnit gives
                                                // boxUnit "" and enableBox false even if
                                                // AppMallEnableBox is true.
                                                if(!StringUtils.isEmpty(settings.BoxUnit)){
                                                    appMallStoreSettings.boxUnit = settings.BoxUnit;
                                                    appMallStoreSettings.enableBox = settings.AppMallEnableBox;
                                                }
                                                else {
                                                    appMallStoreSettings.boxUnit = "";
                                                    appMallStoreSettings.enableBox = false;
                                                }

                                                if(!StringUtils.isEmpty(settings.BigBagUnit)){
                                                    appMallStoreSettings.bigBagUnit = settings.BigBagUnit;
                                                    appMallStoreSettings.enableBigBag = settings.AppMallEnableBigBag;
                                                }
                                                else {
                                                    appMallStoreSettings.bigBagUnit = "";
                                                    appMallStoreSettings.enableBigBag = false;
                                                }
                                                if(!StringUtils.isEmpty(settings.BagUnit)){
                                                    appMallStoreSettings.bagUnit = settings.BagUnit;
                                                    appMallStoreSettings.enableBag = settings.AppMallEnableBag;
                                                }
                                                else {
                                                    appMallStoreSettings.bagUnit = "";
                                                    appMallStoreSettings.enableBag = false;
                                                }
                                                if(!StringUtils.isEmpty(settings.UnitUnit)){
                                                    appMallStoreSettings.unitUnit = settings.UnitUnit;
                                                    appMallStoreSettings.enableUnit = settings.AppMallEnableUnit;
                                                }
                                                else {
                                                    appMallStoreSettings.unitUnit = "";
                                                    appMallStoreSettings.enableUnit = false;
                                                }
                                                // currency

                                                List<CurrencySettings> currencySettingsList = new ArrayList<>();
                                                // Up to three currency slots are handled the same
                                                // way. Each is tagged with its slot name, wrapped,
                                                // added to currencySettingsList and stored as JSON.
                                                // A slot whose code matches the cart's currencyCode
                                                // ignoring case (cart USD against slot usd) is saved
                                                // as appSelectCurrency and made the sale currency.
                                                // If more than one slot matches, the later slot wins
                                                // because it is written last.
                                                if (settings.BaseCurrencyID != null) {
                                                    settings.BaseCurrencyID.type = "BaseCurrencyID";
                                                    settings.BaseCurrencySettings = toCurrencySettings(settings.BaseCurrencyID);
                                                    currencySettingsList.add(settings.BaseCurrencySettings);

                                                    appMallStoreSettings.baseCurrencyJson =
                                                            Json2Bean.toJsonFromBean(settings.BaseCurrencySettings);
                                                    appMallStoreSettings.baseCurrencyExchangeRate =
                                                            settings.BaseCurrencySettings.entity.exchangeRate;

                                                    if (cart.currencyCode.equalsIgnoreCase(settings.BaseCurrencyID.code)) {
                                                        KFTApplication.getInstance().getAppStorePrefs()
                                                                .put("appSelectCurrency",
                                                                        appMallStoreSettings.baseCurrencyJson)
                                                                .commit();
                                                        ConfigManager.getInstance().setSaleCurrency(settings.BaseCurrencyID);
                                                    }
                                                } else {
                                                    // With no base currency the JSON is cleared and the
                                                    // exchange rate falls back to 1.
                                                    appMallStoreSettings.baseCurrencyJson = "";
                                                    appMallStoreSettings.baseCurrencyExchangeRate = 1;
                                                }

                                                if (settings.SecondCurrencyID != null) {
                                                    settings.SecondCurrencyID.type = "SecondCurrencyID";
                                                    settings.SecondCurrencySettings = toCurrencySettings(settings.SecondCurrencyID);
                                                    currencySettingsList.add(settings.SecondCurrencySettings);

                                                    appMallStoreSettings.secondCurrencyJson =
                                                            Json2Bean.toJsonFromBean(settings.SecondCurrencySettings);

                                                    if (cart.currencyCode.equalsIgnoreCase(settings.SecondCurrencyID.code)) {
                                                        KFTApplication.getInstance().getAppStorePrefs()
                                                                .put("appSelectCurrency",
                                                                        appMallStoreSettings.secondCurrencyJson)
                                                                .commit();
                                                        ConfigManager.getInstance().setSaleCurrency(settings.SecondCurrencyID);
                                                    }
                                                } else {
                                                    appMallStoreSettings.secondCurrencyJson = "";
                                                }

                                                if (settings.ThirdCurrencyID != null) {
                                                    settings.ThirdCurrencyID.type = "ThirdCurrencyID";
                                                    settings.ThirdCurrencySettings = toCurrencySettings(settings.ThirdCurrencyID);
                                                    currencySettingsList.add(settings.ThirdCurrencySettings);

                                                    appMallStoreSettings.thirdCurrencyJson =
                                                            Json2Bean.toJsonFromBean(settings.ThirdCurrencySettings);

                                                    if (cart.currencyCode.equalsIgnoreCase(settings.ThirdCurrencyID.code)) {
                                                        KFTApplication.getInstance().getAppStorePrefs()
                                                                .put("appSelectCurrency",
                                                                        appMallStoreSettings.thirdCurrencyJson)
                                                                .commit();
                                                        ConfigManager.getInstance().setSaleCurrency(settings.ThirdCurrencyID);
                                                    }
                                                } else {
                                                    appMallStoreSettings.thirdCurrencyJson = "";
                                                }

                                                // The assembled list is kept only on the response
                                                // object; appMallStoreSettings stores each slot
                                                // separately as JSON.
                                                settings.Currencies = currencySettingsList;
                                                // Store identity fields come from the MallStore
                                                // passed in, not from the settings response.
                                                appMallStoreSettings.appMallStoreId = finalMallStore.sid;
                                                appMallStoreSettings.storeName = finalMallStore.storeName;
                                                appMallStoreSettings.storeUrl = finalMallStore.url;
                                                appMallStoreSettings.mallStoreJson = Json2Bean.toJsonFromBean(finalMallStore);
                                                // The row is written to the database first, then to
                                                // MallStoreConfig, and then over-sale is applied to
                                                // the global configuration.
                                                DaoHelper.getInstance().insertOrReplace(appMallStoreSettings);
                                                saveStoreHelper.saveStore(finalMallStore, appMallStoreSettings);
                                                ConfigManager.getInstance().setEnableOverSale(appMallStoreSettings.enableOverSale);

                                                // success is set only here, so the returned
                                                // AppSettingResult shows it only if this callback
                                                // ran before the map step returned.
                                                appSettingResult.success = true;
                                            }
                                        }

                                        @Override
                                        protected void _onError(String message) {

                                        }
                                    });
                        }
                        // The same settings object is returned whether or not the online update
                        // has run.
                        appSettingResult.settings = appMallStoreSettings;
                        return appSettingResult;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<AppSettingResult>(context,
                        context.getString(R.string.init_wait), finalMustWait, 0) {
                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }

                    // The result is not used; all saving already happened inside the map step or
                    // its callbacks, and only a failure of the chain itself shows a toast.
                    @Override
                    protected void _onNext(AppSettingResult result, int id) {

                    }
                }));
    }
}
