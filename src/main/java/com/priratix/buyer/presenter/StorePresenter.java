/*
 * Refreshes store-level data for the buyer app and reports through ErrorReportView. getStoreBanner
 * fetches the store's banner ads and caches them as JSON in the sale preferences.
 * loadStoreSettings fetches the store record, saves it to the local database and preferences, and
 * brings the sale currency and cart currency in line with the store's currencies. Both run their
 * network call inside an Observable map step that resets the presenter's errData and lets the
 * inner subscriber write into it. The step emits errData as it stands when the inner subscribe
 * returns, and the outer subscriber then notifies the view.
 */
package com.priratix.buyer.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.bean.CurrencyOption;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.api.bean.order.Cart;
import com.priratix.api.mall.store.bean.AdsenseData;
import com.priratix.api.mall.store.bean.AdsenseResourceBean;
import com.priratix.bean.BannerItem;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.helper.StoreHelper;
import com.priratix.db.greendao.StoreSettings;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import adsense.api.AdsenseApi;
import app.buyer.api.StoreService;
import app.order.view.ErrorReportView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class StorePresenter extends BasePresenter<ErrorReportView> {

   
    /**
     * The slot key "ptu_store_banner" is used both for the request, paired with the store id from
     * ConfigManager, and for the preference entry. When the outer chain emits, the view's dialog
     * is dismissed whatever errData holds; only an error in the outer chain becomes a toast.
     */
    public void getStoreBanner(AppCompatActivity activity) {
        getRxManager().add(Observable
                .just("banner").map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {

                        errData = new ErrData();
                        long storeId = ConfigManager.getInstance().getStoreId();
                        new AdsenseApi().getAdsense("ptu_store_banner", storeId)
                                .subscribe(new RxSubscriber<ResData<AdsenseData>>(activity) {

                                    @Override
                                    protected void _onNext(ResData<AdsenseData> datas, int ttt) {
                                        
                                        // caches the banner items, or drops the cache when there are none
                                        List<BannerItem> bannerItemList = new ArrayList<>();
                                        // Only resources carrying a nested resource object become
                                        // items, with name as title and link as link. With three
                                        // resources of which one has a null resource, two items
                                        // are written; if all are null, an empty JSON list is
                                        // written rather than the key being removed. A reply
                                        // error, missing data or an empty resource list removes
                                        // the cached entry instead.
                                        if (datas.error.code == 0 && datas.data != null && !ListUtils.isEmpty(datas.data.resource)) {

                                            BannerItem item;

                                            for (AdsenseResourceBean resource :
                                                    datas.data.resource) {
                                                if (resource.resource != null) {
                                                    item = new BannerItem(resource.resource.url);
                                                    item.setTitle(resource.name)
                                                            .setLink(resource.link);
                                                    bannerItemList.add(item);
                                                }

                                            }
                                            SPManager.getInstance().getSaleGlobal()
                                                    .put("ptu_store_banner", Json2Bean.toJsonFromBean(bannerItemList))
                                                    .commit();
                                            
                                        } else {
                                            SPManager.getInstance().getSaleGlobal().remove("ptu_store_banner").commit();
                                        }

                                    }

                                    @Override
                                    protected void _onError(ErrData err) {
                                        // Stored rather than shown, so the error reaches the outer
                                        // subscriber only through the value the map step returns.
                                        StorePresenter.this.errData = err;
                                    }
                                });
                        return errData;

                    }

                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity) {
                    @Override
                    protected void _onNext(ErrData err, int ttt) {
                        getView().dismissDialog();
                    }

                    @Override
                    protected void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                }));

    }

    /**
     * Server and existStoreId, together with the current user id, pick the store record. Whatever
     * errData holds at the end, code 0 included, is passed to showError, as is any error of the
     * outer chain, so the view must tell success from failure by the code.
     */
    public void loadStoreSettings(final AppCompatActivity activity, final long existStoreId, final String Server) {
        getRxManager().add(Observable
                .just("settings").map(new Func1<String, ErrData>() {

                    // Locally saved settings for this server, user and store, read before the
                    // network call; null when none were saved.
                    StoreSettings storeSettings;

                    // Switches the saved cart to the BaseCurrency option when the cart's
                    // currencyId differs from that option's id. It runs only after the sale
                    // currency was reset, and any exception is swallowed, so a cart problem never
                    // stops the settings load.
                    private void checkCart() {
                        try {
                            long appUserId = ConfigManager.getInstance().getUserId();
                            Cart cart = BuyerDaoHelper.getInstance().getCart(Server, appUserId, existStoreId);

                            if (cart != null) {
                                CurrencyOption currency = ConfigManager.getInstance().getCurrencyOption("BaseCurrency");
                                if (cart.currencyId != currency.id) {
                                    BuyerDaoHelper.getInstance().changeCartCurrency(activity, currency);
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }

                    // The store's first currency becomes the base currency. With multiple
                    // currencies enabled, the current sale currency is kept only if its id matches
                    // currency1, currency2 or currency3. For store ids 1, 2 and 3 and a sale
                    // currency id of 5, or no sale currency at all, it is reset to the base
                    // currency and the cart is checked. With multiple currencies off, the reset
                    // and cart check always happen.
                    private void checkSaleCurrency(StoreSettings settings) {
                        try {

                            ConfigManager.getInstance().setBaseCurrency(settings.currency1);

                            if (ConfigManager.getInstance().enableAppMultipleCurrency()) {

                                // the sale currency must be one of the store's currencies
                                boolean isValid = false;
                                CurrencyInfo currency = ConfigManager.getInstance().getSaleCurrency();
                                if (currency != null) {

                                    if (settings.currency1.id == currency.id) {
                                        isValid = true;
                                    }

                                    if (settings.currency2.id == currency.id) {
                                        isValid = true;
                                    }

                                    if (settings.currency3.id == currency.id) {
                                        isValid = true;
                                    }
                                }

                                if (!isValid) {
                                    ConfigManager.getInstance().setSaleCurrency("BaseCurrency");
                                    checkCart();
                                }
                            } else {
                                ConfigManager.getInstance().setSaleCurrency("BaseCurrency");
                                checkCart();
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public ErrData call(String s) {

                        errData = new ErrData();

                        long appUserId = ConfigManager.getInstance().getUserId();
                        storeSettings = BuyerDaoHelper.getInstance().getStoreSettings(Server, appUserId, existStoreId);

                        new StoreService().getStore(existStoreId)
                                .subscribe(new RxSubscriber<ResData<StoreSettings>>(activity) {

                                    @Override
                                    protected void _onNext(ResData<StoreSettings> data, int ttt) {
                                        StorePresenter.this.errData = data.error;
                                        if (data.error.code == 0) {
                                            if (data.data == null) {
                                                // A missing store record is reported as code 1000
                                                // with message storeBlockUser, the same as a blocked
                                                // store, and nothing is saved.
                                                StorePresenter.this.errData = new ErrData(1000, "storeBlockUser");
                                            } else {
                                                // Here errData is the same object as data.error, so
                                                // marking a blocked store edits the reply's error in
                                                // place. The blocked record is still saved and its
                                                // currencies applied below.
                                                if (data.data.status.equalsIgnoreCase("Blocked")) {
                                                    StorePresenter.this.errData.code = 1000;
                                                    StorePresenter.this.errData.message = "storeBlockUser";
                                                }
                                                // Stamps the record with the same server and user id
                                                // passed to getStoreSettings above.
                                                data.data.server = Server;
                                                data.data.appUserId = appUserId;

                                                // keep the local row id so the stored settings are replaced
                                                if (storeSettings != null) {
                                                    // Reusing the local row id makes insertOrReplace
                                                    // overwrite the saved settings instead of adding a
                                                    // second row.
                                                    data.data.ID = storeSettings.ID;
                                                }
                                                BuyerDaoHelper.getInstance().insertOrReplace(data.data);

                                                // A failed preference write is only printed, so the
                                                // currency check below still runs.
                                                try {
                                                    new StoreHelper().storeSettingsToPrefs(SPManager.getInstance().getSaleGlobal(), data.data);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                checkSaleCurrency(data.data);
                                            }
                                        }
                                    }

                                    @Override
                                    protected void _onError(ErrData err) {
                                        StorePresenter.this.errData = err;
                                    }

                                });
                        return errData;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity) {
                    @Override
                    protected void _onNext(ErrData err, int ttt) {
                        getView().showError(err);
                    }

                    @Override
                    protected void _onError(ErrData err) {
                        getView().showError(err);
                    }
                }));

    }
}
