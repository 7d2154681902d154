/*
 * Looks up one region's service entry and caches every region's host and title in the app's shared
 * preferences. Each call starts an empty list that ServiceListSubscriber fills from the session
 * list. It stores each host under the lower-cased code and each title under SiteTitle_ plus that
 * code, then returns the entry whose code matches targetCode ignoring case, or null.
 */
package com.priratix.buyer.activity.purchase;

import android.app.Activity;

import com.brivofen.core.util.SharePreferenceUtils;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.api.sso.SessionApi;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

class ServiceInfoFetcher implements Func1<String, ServiceInfo> {
    final Activity activity;
    final String targetCode;
    List<ServiceInfo> services;

    ServiceInfoFetcher(PurchaseScanActivity owner, Activity activity, String serverChar) {
        this.activity = activity;
        this.targetCode = serverChar;
    }

    @Override
    public ServiceInfo call(String s) {
        // Reset on every call, so if the subscriber delivers nothing, the loop is skipped and null
        // is returned.
        services = new ArrayList<>();
        SessionApi.getInstance().fetchSessions()
                .subscribe(new ServiceListSubscriber(this, activity));
        SharePreferenceUtils appGlobal = SPManager.getInstance().getAppGlobal();
        ServiceInfo target = null;
        for (ServiceInfo info : services) {
            String server = info.code.toLowerCase();
            appGlobal.put(server, ConfigManager.getInstance().getHost(info.server))
                    .put("SiteTitle_" + server, info.title);
            if (targetCode.equalsIgnoreCase(server)) {
                target = info;
            }
        }
        appGlobal.commit();
        return target;
    }
}
