/*
 * Rx mapping step that resets the activity's banner lists and starts an app settings request to
 * the configured host, whose response SystemSettingsCallback handles. It then returns the banner
 * paths already saved under mainBannerPaths.
 */
package com.priratix.ui;

import com.brivofen.core.util.SharePreferenceUtils;
import com.priratix.global.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import app.api.StoreApi;

import rx.functions.Func1;

class StoreBannerLoader implements Func1<String, List<String>> {

    final MainActivity activity;
    final SharePreferenceUtils prefs;

    StoreBannerLoader(MainActivity activity, SharePreferenceUtils prefs){
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public List<String> call(String baseUrl0) {
        activity.bannerPaths = new ArrayList<>();
        activity.storeImageInfos = new ArrayList<>();
        StoreApi storeApi = new StoreApi(ConfigManager.getInstance().oneHost());
        storeApi.getAppSettings("")
            .subscribe(new SystemSettingsCallback(this, activity.activity));
        // The return value comes from paths saved earlier, not from the request started above.
        return activity.loadExistingBannerPaths(prefs, "mainBannerPaths");
    }
}
