/*
 * Persists a mall store and its sales settings into the application's store preferences, and
 * rebuilds a store object from its cached JSON. saveStore writes every value through one chained
 * sequence of puts that ends in commit. Those values include the unit-enable flags that
 * PriceCalculator reads in its constructor, so a calculator created before a save keeps the old
 * flags. getAppMallStore parses the JSON held on a UserStore lazily and caches the result on that
 * object, so later calls return the same instance without parsing again.
 */
package com.priratix.ui.common;

import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.global.KFTApplication;

public class MallStoreConfig {
    /**
     * A null store writes nothing. settings has no check, and any exception raised while building
     * the chain or committing is swallowed, so the caller gets no sign that the save failed.
     */
    public void saveStore(MallStore mallStore, AppMallStoreSettings settings) {
        if (mallStore == null) return;
        try {
            // The whole store is kept as JSON under appMallStore, next to a few of its fields
            // stored individually. appSelectCurrency is given the base currency JSON, so each save
            // resets the selected currency to the base one. Empty logo and intro values are stored
            // as "".
            KFTApplication.getInstance().getAppStorePrefs()
                    .put("appMallStore", Json2Bean.toJsonFromBean(mallStore))
                    .put("storeName", mallStore.storeName)
                    .put("mallStoreId", mallStore.sid)
                    .put("storeUrl", mallStore.url)
                    .put("storeLogoUrl", StringUtils.isEmpty(mallStore.logoUrl) ? "" : mallStore.logoUrl)
                    .put("storeIntro", StringUtils.isEmpty(mallStore.intro) ? "" : mallStore.intro)

                    .put("appEnableBoxUnit", settings.enableBox)
                    .put("appEnableBigBagUnit",settings.enableBigBag)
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
        } catch (Exception ex) {
            // saving the settings is best effort
        }
    }

    public MallStore getAppMallStore(UserStore userStore) {
        MallStore store = userStore.appMallStore;
        // Returns the cached object when it is present. Otherwise it parses appMallStoreJson, and
        // it returns null when that JSON is empty too.
        if(store == null && !StringUtils.isEmpty(userStore.appMallStoreJson)) {
            store = Json2Bean.getT(userStore.appMallStoreJson, MallStore.class);
            userStore.appMallStore = store;
        }
        return store;
    }
}
