/*
 * Rx mapping step that loads the stored settings record for a store and sets its VAT rate from the
 * user's store. When the device has network or offline use is allowed, it also requests the mall's
 * app settings from the store's own URL, and MallSettingsCallback fills in the record. It returns
 * an AppSettingResult holding that record; only the callback sets its success flag.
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

class MallStoreSettingsLoader implements Func1<String, AppSettingResult> {
    final MainActivity activity;
    final long storeId;
    final UserStore userStore;
    final boolean allowOffline;
    final MallStore mallStore;

    MallStoreSettingsLoader(MainActivity activity, long storeId
            , UserStore userStore, boolean allowOffline, MallStore mallStore){
        this.activity = activity;
        this.storeId = storeId;
        this.userStore = userStore;
        this.allowOffline = allowOffline;
        this.mallStore = mallStore;
    }

    /**
     * The input string is not used.
     */
    @Override
    public AppSettingResult call(String s) {
        AppSettingResult result = new AppSettingResult();
        AppMallStoreSettings storeSettings = DaoHelper.getInstance().getAppMallStoreSettings2(storeId);

        String vatRate = userStore.vatRate;
        // An empty VAT rate is stored as 0, and "21" is stored as 21.0. A non-numeric value throws
        // NumberFormatException out of call.
        double saveVatRate = Double.parseDouble(StringUtils.isEmpty(vatRate) ? "0" : vatRate);
        storeSettings.vatRate = saveVatRate;

        // allowOffline makes the request even when no network is reported.
        if (KFTApplication.getInstance().hasNetwork() || allowOffline) {
            //read the mall settings
            StoreApi storeApi = new StoreApi(mallStore.url);
            storeApi.getAppSettings(userStore.groupPrice)
                .subscribe(new MallSettingsCallback(MallStoreSettingsLoader.this, activity.activity
                        , storeSettings, result));

            // Both branches return the same record; only this branch can also get success flagged
            // by the callback.
            result.settings = storeSettings;
        } else {
            result.settings = storeSettings;
        }
        return result;
    }
}
