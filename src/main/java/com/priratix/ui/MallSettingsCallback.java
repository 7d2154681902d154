/*
 * Handles the app settings response for one mall store. On a zero error code it copies the server
 * settings into the store's AppMallStoreSettings record and builds up to three currency settings.
 * It then saves the record to the database and to the activity's store prefs, and marks the shared
 * AppSettingResult as successful. The slider images are posted to the activity's UI thread for
 * display. The loader supplies the activity and the MallStore whose ID, name and URL go into the
 * record. The record and result are the same objects the loader returns.
 */
package com.priratix.ui;

import android.content.Context;

import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.settings.SystemSettings;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.priratix.bean.AppSettingResult;

import java.util.ArrayList;
import java.util.List;

class MallSettingsCallback extends ProgressSubscriber<ResData<SystemSettings>> {

    final MallStoreSettingsLoader loader;
    final AppMallStoreSettings storeSettings;
    final AppSettingResult result;

    MallSettingsCallback(MallStoreSettingsLoader loader, Context context, AppMallStoreSettings storeSettings, AppSettingResult result){
        super(context);
        this.loader = loader;
        this.storeSettings = storeSettings;
        this.result = result;
    }

    @Override
    protected void _onNext(ResData<SystemSettings> settingsResData, int post) {
        // Only a zero error code counts as success; any other code writes nothing.
        if (settingsResData.error.code == 0) {
            SystemSettings settings = settingsResData.data;
            // A null or empty slider list becomes an empty list, so both the stored JSON and the
            // banner update get a list rather than null.
            if (ListUtils.isEmpty(settings.AppSliderImages)) {
                settings.AppSliderImages = new ArrayList<>();
            }

            storeSettings.bannerUrlsJson = Json2Bean.toJsonFromBean(settings.AppSliderImages);
            // The banner update is posted to the activity's UI thread. The fields below are filled
            // in without waiting for it to run.
            loader.activity.runOnUiThread(new SliderImagesUpdater(MallSettingsCallback.this, settings));

            storeSettings.companyName = settings.CompanyName;
            storeSettings.saleType = settings.SaleType;
            storeSettings.mallMinOrderPrice = settings.AppMallMinOrderPrice;
            storeSettings.enableGroupPrice = settings.AppEnableGroupPrice;
            // The default price group is kept only when group pricing is enabled; otherwise it is
            // stored as an empty string.
            if (settings.AppEnableGroupPrice) {
                storeSettings.defaultGroupPrice = settings.AppDefaultPriceGroup;
            } else {
                storeSettings.defaultGroupPrice = "";
            }

            storeSettings.enableHelixPrice = settings.AppEnableHelixPrice;
            storeSettings.enableOverSale = settings.AppMallEnableOverSale;
            storeSettings.enableShowStock = settings.AppMallShowStock;
            storeSettings.appOrderNeedCompanyRUT = settings.AppOrderNeedCompanyRUT;
            storeSettings.defaultSalePackageType = settings.AppMallDefaultSalePackage;

            storeSettings.enableTax = settings.EnableSaleOrderTax;
            storeSettings.defaultTax = settings.DefaultTax;
            storeSettings.enableColor = settings.EnableColor;
            storeSettings.enableSize = settings.EnableSize;
            storeSettings.appMallShowArtNo = settings.AppMallShowArtNo;
            storeSettings.appMallShowCatCount = settings.AppMallShowCatCount;

            // Each packaging unit (box, big bag, bag and unit) is enabled only when the server
            // also sends its unit name. An empty name stores "" and forces the flag off whatever
            // the server's enable flag says. For example, BoxUnit "" with AppMallEnableBox true
            // still saves enableBox as false.
            if (!StringUtils.isEmpty(settings.BoxUnit)) {
                storeSettings.boxUnit = settings.BoxUnit;
                storeSettings.enableBox = settings.AppMallEnableBox;
            } else {
                storeSettings.boxUnit = "";
                storeSettings.enableBox = false;
            }

            if (!StringUtils.isEmpty(settings.BigBagUnit)) {
                storeSettings.bigBagUnit = settings.BigBagUnit;
                storeSettings.enableBigBag = settings.AppMallEnableBigBag;
            } else {
                storeSettings.bigBagUnit = "";
                storeSettings.enableBigBag = false;
            }

            if (!StringUtils.isEmpty(settings.BagUnit)) {
                storeSettings.bagUnit = settings.BagUnit;
                storeSettings.enableBag = settings.AppMallEnableBag;
            } else {
                storeSettings.bagUnit = "";
                storeSettings.enableBag = false;
            }

            if (!StringUtils.isEmpty(settings.UnitUnit)) {
                storeSettings.unitUnit = settings.UnitUnit;
                storeSettings.enableUnit = settings.AppMallEnableUnit;
            } else {
                storeSettings.unitUnit = "";
                storeSettings.enableUnit = false;
            }

            // Collects currencies in base, second, third order. Absent ones are skipped, so the
            // list holds zero to three entries.
            List<CurrencySettings> currencies = new ArrayList<>();
            com.brivofen.api.bean.store.Currency baseCurrencyID = settings.BaseCurrencyID;
            if (baseCurrencyID != null) {
                // The type string records which slot the currency came from before
                // createCurrencySettings converts it.
                baseCurrencyID.type = "BaseCurrencyID";
                settings.BaseCurrencySettings = loader.activity.createCurrencySettings(baseCurrencyID);
                currencies.add(settings.BaseCurrencySettings);

                storeSettings.baseCurrencyJson = Json2Bean.toJsonFromBean(settings.BaseCurrencySettings);
                // The base exchange rate is taken from the converted settings. Without a base
                // currency, the JSON is empty and the rate defaults to 1.0.
                storeSettings.baseCurrencyExchangeRate = settings.BaseCurrencySettings.entity.exchangeRate;

            } else {
                storeSettings.baseCurrencyJson = "";
                storeSettings.baseCurrencyExchangeRate = 1.0;
            }

            com.brivofen.api.bean.store.Currency secondCurrencyID = settings.SecondCurrencyID;
            if (secondCurrencyID != null) {
                secondCurrencyID.type = "SecondCurrencyID";
                settings.SecondCurrencySettings = loader.activity.createCurrencySettings(secondCurrencyID);
                currencies.add(settings.SecondCurrencySettings);

                storeSettings.secondCurrencyJson = Json2Bean.toJsonFromBean(settings.SecondCurrencySettings);
            } else {
                storeSettings.secondCurrencyJson = "";
            }

            com.brivofen.api.bean.store.Currency thirdCurrencyID = settings.ThirdCurrencyID;
            if (thirdCurrencyID != null) {
                thirdCurrencyID.type = "ThirdCurrencyID";
                settings.ThirdCurrencySettings = loader.activity.createCurrencySettings(thirdCurrencyID);
                currencies.add(settings.ThirdCurrencySettings);

                storeSettings.thirdCurrencyJson = Json2Bean.toJsonFromBean(settings.ThirdCurrencySettings);
            } else {
                storeSettings.thirdCurrencyJson = "";
            }

            // Replaces the response's currency list with the one built here, so it holds only the
            // currencies that were present.
            settings.Currencies = currencies;

            // The store's identity comes from the loader's MallStore, not from the response.
            storeSettings.appMallStoreId = loader.mallStore.sid;
            storeSettings.storeName = loader.mallStore.storeName;
            storeSettings.storeUrl = loader.mallStore.url;
            storeSettings.mallStoreJson = Json2Bean.toJsonFromBean(loader.mallStore);

            // The record is written to the database before the activity saves the store prefs.
            // Success is flagged last, after both.
            DaoHelper.getInstance().insertOrReplace(storeSettings);
            loader.activity.saveStorePrefs(loader.mallStore, storeSettings);
            result.success = true;
        }
    }

    /**
     * Failures are ignored here, and this callback never sets result.success on them.
     */
    @Override
    protected void _onError(String message) {

    }
}
