/*
 * Fetches the available services as an RxJava map step and saves them through ConfigManager. call
 * resets the shared services list and subscribes ServicesSubscriber, which may replace that list;
 * then it saves and returns whatever the field holds once subscribe returns.
 */
package com.priratix.buyer.activity;

import android.app.Activity;

import com.priratix.api.sso.SessionApi;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.global.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

class ServicesLoader implements Func1<String, List<ServiceInfo>> {
    /**
     * Shared with ServicesSubscriber, which writes a non-empty fetch result here.
     */
    List<ServiceInfo> services;
    final Activity activity;

    ServicesLoader(HomeActivity home, Activity activity) {
        this.activity = activity;
    }

    ServicesLoader(HomeActivity0 homeActivity, Activity act) {
        this.activity = act;
    }

    @Override
    public List<ServiceInfo> call(String tenant) {
        // A fresh empty list is set each call, so a failed or empty fetch saves and returns an
        // empty list.
        services = new ArrayList<>();
        SessionApi.getInstance().fetchSessions()
                .subscribe(new ServicesSubscriber(this, activity));
        ConfigManager.getInstance().saveServers(services);
        return services;
    }
}
