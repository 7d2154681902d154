/*
 * Produces an AppSettingResult for one store on the rx map step. It reads the stored settings,
 * applies the user's VAT rate and, when a network is present or the load is forced, requests
 * server settings through StoreSettingsSubscriber, which fills the same settings and result
 * objects.
 */
package com.priratix.ui;

import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.bean.AppSettingResult;

import app.api.StoreApi;

import rx.functions.Func1;

class StoreSettingsLoader implements Func1<String, AppSettingResult> {
    final CartDetailsActivity cartActivity;
    final long storeId;
    final UserStore userStore;
    final boolean forceLoad;
    final MallStore mallStore;
    StoreSettingsLoader(CartDetailsActivity cartActivity, long storeId, UserStore userStore, boolean forceLoad, MallStore mallStore) {
        this.cartActivity = cartActivity;
        this.storeId = storeId;
        this.userStore = userStore;
        this.forceLoad = forceLoad;
        this.mallStore = mallStore;
    }

    @Override
    public AppSettingResult call(String s) {
        AppSettingResult retResult=new AppSettingResult();
        AppMallStoreSettings storeSetting = DaoHelper.getInstance().getAppMallStoreSettings2(storeId);//query db
        String vatRate = userStore.vatRate;
        // An empty VAT string counts as 0, and "12.5" becomes 12.5. The settings row from
        // getAppMallStoreSettings2 is used without a null check.
        storeSetting.vatRate=Double.parseDouble(StringUtils.isEmpty(vatRate)?"0":vatRate);
        if(KFTApplication.getInstance().hasNetwork() || forceLoad) {
            StoreApi storeApi=new StoreApi(mallStore.url);
            storeApi.getAppSettings(userStore.groupPrice).subscribe(new StoreSettingsSubscriber(this,cartActivity.activity,storeSetting,retResult));
        }
        // The returned result holds this settings object. success is set to true only by the
        // subscriber.
        retResult.settings=storeSetting;
        return retResult;
    }
}
