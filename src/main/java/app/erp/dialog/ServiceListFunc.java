/*
 * Rx map function that fetches the service list through the session API and caches each service's
 * host and title in app-wide preferences before returning the list. ServiceListSubscriber writes
 * the fetched list into the services field, and the caching loop and the return then read that
 * field.
 */
package app.erp.dialog;

import android.app.Activity;

import com.brivofen.core.util.SharePreferenceUtils;
import com.priratix.api.sso.SessionApi;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

class ServiceListFunc implements Func1<String, List<ServiceInfo>> {

    List<ServiceInfo> services;

    final Activity activity;

    ServiceListFunc(ServiceSelectDialog dialog, Activity activity) {
        this.activity = activity;
    }

    @Override
    public List<ServiceInfo> call(String s) {
        // Reset on each call, so a fetch that delivers nothing leaves an empty list.
        services = new ArrayList<>();
        SessionApi.getInstance().fetchSessions().subscribe(new ServiceListSubscriber(this, activity));
        SharePreferenceUtils prefs = SPManager.getInstance().getAppGlobal();
        // cache each service's host and title under its lower-case code
        for (ServiceInfo x : services) {
            String code = x.code.toLowerCase();
            // For example, a service with code "CN" stores its host under "cn" and its title under
            // "SiteTitle_cn".
            prefs.put(code, ConfigManager.getInstance().getHost(x.server))
                 .put("SiteTitle_" + code, x.title);
        }
        prefs.commit();
        return services;
    }

}
