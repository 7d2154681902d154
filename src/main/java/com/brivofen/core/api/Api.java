/*
 * Adds a token rule to the shared Api base: a token given to the constructor or to setAuthToken is
 * kept for good, otherwise each getContext call reloads the login token from the "APP_GLOBAL"
 * preferences before returning the application context. Subclasses supply resetRoot.
 */
package com.brivofen.core.api;

import android.content.Context;

import com.brivofen.core.global.CoreApp;
import com.brivofen.core.global.CoreConst;
import com.brivofen.core.util.SharePreferenceUtils;

/**
 * Client base of the app's own servers: the service of type argument T is built by
 * com.lorvatia.core.api.Api; here the token may be given up front and the root can be reset.
 */
public abstract class Api<T> extends com.lorvatia.core.api.Api<T> {
    /**
     * True once setAuthToken has run, even with null, which stops getContext from reading the
     * preferences.
     */
    private boolean ownToken;

    public Api(String baseUrl) {
        super(baseUrl, 0, 0);
    }

    public Api(String baseUrl, boolean passToken) {
        super(baseUrl, 0, 0, passToken);
    }

    public Api(String baseUrl, String token) {
        this(baseUrl, token, 0, 0);
    }

    public Api(String baseUrl, String token, int connectTimeout, int readTimeout) {
        super(baseUrl, connectTimeout, readTimeout);
        setAuthToken(token);
    }

    public abstract void resetRoot(String root);

    /**
     * Called first by the request interceptor: without a token of its own, each request takes
     * the login token saved in "APP_GLOBAL" at that moment.
     */
    @Override
    public Context getContext() {
        if (!ownToken) {
            // No saved token gives an empty string.
            mAuthToken = new SharePreferenceUtils(CoreApp.getInstance(), "APP_GLOBAL")
                    .getString(CoreConst.PREFS_AUTH_TOKEN, "");
        }
        return CoreApp.getInstance();
    }

    @Override
    public void setAuthToken(String token) {
        mAuthToken = token;
        ownToken = true;
    }
}
