/*
 * Applies store settings fetched from the server onto the AppMallStoreSettings and
 * AppSettingResult passed in by StoreSettingsLoader. It copies the server fields, normalises unit
 * labels and the group price, and converts up to three currencies into JSON tagged with their
 * slot. It then saves the settings to the database and, through
 * CartDetailsActivity.saveStoreSettings, to preferences. Only a response with error code 0 reaches
 * these steps.
 */
package com.priratix.ui;

import android.content.Context;

import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.settings.SystemSettings;
import com.brivofen.api.bean.store.Currency;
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

class StoreSettingsSubscriber extends ProgressSubscriber<ResData<SystemSettings>> {
    StoreSettingsLoader loader;
    AppMallStoreSettings settings;
    AppSettingResult result;
    StoreSettingsSubscriber(StoreSettingsLoader loader, Context activity, AppMallStoreSettings settings, AppSettingResult result) {
        super(activity);
        this.loader = loader;
        this.settings = settings;
        this.result = result;
    }

    @Override
    protected void _onNext(ResData<SystemSettings> ret, int requestCode) {
        // A non-zero error code returns here, leaving the settings unchanged, unsaved and not
        // marked as successful.
        if(ret.error.code!=0){
            return;
        }
            SystemSettings cloudSettings=ret.data;
            // A missing slider image list is stored as an empty JSON list.
            if(ListUtils.isEmpty(cloudSettings.AppSliderImages)){
                cloudSettings.AppSliderImages=new ArrayList<>();
            }
            settings.bannerUrlsJson= Json2Bean.toJsonFromBean(cloudSettings.AppSliderImages);
            settings.companyName=cloudSettings.CompanyName;
            settings.saleType=cloudSettings.SaleType;
            settings.mallMinOrderPrice =cloudSettings.AppMallMinOrderPrice;
            settings.enableGroupPrice=cloudSettings.AppEnableGroupPrice;
            // The default price group is kept only when group pricing is on. Otherwise it becomes
            // "", which changeCartCurrency2 later reads as the default group.
            if(cloudSettings.AppEnableGroupPrice){
                settings.defaultGroupPrice =cloudSettings.AppDefaultPriceGroup;
            }else{
                settings.defaultGroupPrice="";
            }
            settings.enableHelixPrice =cloudSettings.AppEnableHelixPrice;
            settings.enableOverSale=cloudSettings.AppMallEnableOverSale;
            settings.enableShowStock=cloudSettings.AppMallShowStock;
            settings.appOrderNeedCompanyRUT=cloudSettings.AppOrderNeedCompanyRUT;
            settings.defaultSalePackageType=cloudSettings.AppMallDefaultSalePackage;
            settings.enableTax=cloudSettings.EnableSaleOrderTax;
            settings.defaultTax=cloudSettings.DefaultTax;
            settings.enableColor=cloudSettings.EnableColor;
            settings.enableSize=cloudSettings.EnableSize;

            // Each package unit is enabled only when the server gives it a label. A blank label
            // stores "" and turns the unit off, whatever the server's enable flag says.
            if(!StringUtils.isEmpty(cloudSettings.BoxUnit)){
                settings.boxUnit=cloudSettings.BoxUnit;
                settings.enableBox=cloudSettings.AppMallEnableBox;
            }else{
                settings.boxUnit="";
                settings.enableBox=false;
            }
            if(!StringUtils.isEmpty(cloudSettings.BigBagUnit)){
                settings.bigBagUnit=cloudSettings.BigBagUnit;
                settings.enableBigBag=cloudSettings.AppMallEnableBigBag;
            }else{
                settings.bigBagUnit="";
                settings.enableBigBag=false;
            }
            if(!StringUtils.isEmpty(cloudSettings.BagUnit)){
                settings.bagUnit=cloudSettings.BagUnit;
                settings.enableBag=cloudSettings.AppMallEnableBag;
            }else{
                settings.bagUnit="";
                settings.enableBag=false;
            }
            if(!StringUtils.isEmpty(cloudSettings.UnitUnit)){
                settings.unitUnit=cloudSettings.UnitUnit;
                settings.enableUnit=cloudSettings.AppMallEnableUnit;
            }else{
                settings.unitUnit="";
                settings.enableUnit=false;
            }
            List<CurrencySettings> currencies=new ArrayList<>();
            // Each currency present is tagged with its slot name in type. CurrencyAdapter and
            // changeCartCurrency2 use this type, and changeCartCurrency2 strips the "ID" suffix
            // from it.
            if(cloudSettings.BaseCurrencyID!=null){
                cloudSettings.BaseCurrencyID.type="BaseCurrencyID";
                CurrencySettings currencySettings=loader.cartActivity.newCurrencySettings(cloudSettings.BaseCurrencyID);
                cloudSettings.BaseCurrencySettings=currencySettings;
                currencies.add(currencySettings);
                settings.baseCurrencyJson=Json2Bean.toJsonFromBean(cloudSettings.BaseCurrencySettings);
                settings.baseCurrencyExchangeRate=cloudSettings.BaseCurrencySettings.entity.exchangeRate;
            }else {
                settings.baseCurrencyJson="";
                settings.baseCurrencyExchangeRate=1.0;
            }
            if(cloudSettings.SecondCurrencyID!=null){
                cloudSettings.SecondCurrencyID.type="SecondCurrencyID";
                CurrencySettings currencySettings=loader.cartActivity.newCurrencySettings(cloudSettings.SecondCurrencyID);
                cloudSettings.SecondCurrencySettings=currencySettings;
                currencies.add(currencySettings);
                settings.secondCurrencyJson=Json2Bean.toJsonFromBean(cloudSettings.SecondCurrencySettings);
            }else {
                settings.secondCurrencyJson="";
            }
            if(cloudSettings.ThirdCurrencyID!=null){
                cloudSettings.ThirdCurrencyID.type="ThirdCurrencyID";
                CurrencySettings currencySettings=loader.cartActivity.newCurrencySettings(cloudSettings.ThirdCurrencyID);
                cloudSettings.ThirdCurrencySettings=currencySettings;
                currencies.add(currencySettings);
                settings.thirdCurrencyJson=Json2Bean.toJsonFromBean(cloudSettings.ThirdCurrencySettings);
            }else {
                settings.thirdCurrencyJson="";
            }
            cloudSettings.Currencies=currencies;

            // The store's id, name, URL and JSON come from the loader's store, not from the server
            // response.
            settings.appMallStoreId=loader.mallStore.sid;
            settings.storeName= loader.mallStore.storeName;
            settings.storeUrl=loader.mallStore.url;
            settings.mallStoreJson=Json2Bean.toJsonFromBean(loader.mallStore);

            // The settings are saved to the database first and then to preferences. This lets
            // loadStoreSettings find the row, and makes the preference "mallStoreId" match this
            // store the next time the cart screen opens.
            DaoHelper.getInstance().insertOrReplace(settings);
            /**
             * 保存到缓存
             */
            loader.cartActivity.saveStoreSettings(loader.mallStore,settings);
            // Only reaching this point marks the fetch as successful.
            result.success=true;



    }

    @Override
    protected void _onError(String message) {

    }
}
