/*
 * Wraps AdsenseService calls against the host held by ConfigManager, copying the current access
 * token from ConfigManager into the inherited mAuthToken when built and whenever refreshAuthToken
 * is called. getAdsense packs its arguments into a query map and returns the service's Observable,
 * leaving subscription to the caller.
 */
package adsense.api;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.priratix.global.ConfigManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class AdsenseApi extends Api<AdsenseService> {

    public AdsenseApi() {
        super(ConfigManager.getInstance().getHost(), 0, 0, true);

        this.refreshAuthToken();
    }

    /**
     * Rereads the token from ConfigManager and returns this, so a refresh can be chained straight
     * into getAdsense after the token changes.
     */
    public AdsenseApi refreshAuthToken() {
        String accessToken = ConfigManager.getInstance().getAccessToken();
        this.setAuthToken(accessToken);
        return this;
    }

    @Override
    public Context getContext() {
        return ConfigManager.getInstance().getContext();
    }

    @Override
    public void setAuthToken(String mAuthToken) {
        this.mAuthToken = mAuthToken;
    }

    public Observable getAdsense(String type, long storeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", type);
        params.put("storeId", storeId);
        return getApiService().getAdsense(params);
    }
}
