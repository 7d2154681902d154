/*
 * Provides one shared profile client through a lazily built, double-checked getInstance.
 * resetInstance drops the cached instance, so the next getInstance call builds a new one against
 * whatever host ConfigManager holds at that moment. The constructor sets no token itself;
 * setAuthToken writes it into the inherited mAuthToken.
 */
package my.api;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.priratix.global.ConfigManager;

import java.util.HashMap;

import rx.Observable;

public class MyProfileApi extends Api<MyProfileService> {
    private static MyProfileApi instance;

    public static MyProfileApi getInstance() {
        if (instance == null) {
            synchronized (MyProfileApi.class) {
                if (instance == null) {
                    instance = new MyProfileApi();
                }
            }
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    public MyProfileApi() {
        super(ConfigManager.getInstance().getHost(), 0, 0, true);
    }

    @Override
    public Context getContext() {
        return ConfigManager.getInstance().getContext();
    }

    @Override
    public void setAuthToken(String mAuthToken) {
        this.mAuthToken = mAuthToken;
    }

    /**
     * Sends an empty query map, so this client passes no parameters to the profile endpoint.
     */
    public Observable getProfile() {
        HashMap<String, Object> params = new HashMap<>();

        return getApiService().getProfile(params);
    }
}
