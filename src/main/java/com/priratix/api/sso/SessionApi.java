/*
 * Client for session calls against the sso server, built on the shared Api base with
 * SessionService. Login, password change and QR status updates send a body made by transferBody,
 * while info and the two session queries hand a raw parameter map to the service. A lazily created
 * shared instance is reached through getInstance and can be dropped with clearInstance, so that
 * the next call builds a new one.
 */
package com.priratix.api.sso;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;
import com.priratix.global.ConfigManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class SessionApi extends Api<SessionService> {

    private static SessionApi instance;

    @Override
    public Context getContext() {
        return ConfigManager.getInstance().getContext();
    }

    public static SessionApi getInstance() {
        if (instance == null) {
            synchronized (SessionApi.class) {
                if (instance == null) {
                    instance = new SessionApi();
                }
            }
        }
        return instance;
    }

    public SessionApi() {
        super(ConfigManager.getInstance().sso(), 0, 0);
    }

    /**
     * Takes any base URL in place of the sso address and passes false as a fourth argument to the
     * base.
     */
    public SessionApi(String baseUrl, boolean flag) {
        super(baseUrl, 0, 0, false);
    }

    public Observable fetchInfo() {

        Map<String, Object> params = new HashMap<>();

        // The empty map goes straight to the service without transferBody, unlike
        // AccountApi.fetchInfo, which wraps it in a body.
        return getApiService().fetchInfo(params);
    }

    public Observable changePassword(String oldPassword, String newPassword) {
        Map<String, Object> params = new HashMap<>();

        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        // confirmPassword is always set to newPassword, so the confirmation sent always matches
        // the new password.
        params.put("confirmPassword", newPassword);

        RequestBody body = transferBody(params);

        return getApiService().changePassword(body);
    }

    @Override
    public void setAuthToken(String authToken) {
        mAuthToken = authToken;
    }

    public void clearInstance() {
        // Clears only the static reference; a caller already holding the old instance keeps using
        // it, and the next getInstance creates a fresh one.
        instance = null;
    }

    public Observable login(ReqSso reqSso) {
        RequestBody body = transferBody(reqSso);

        return getApiService().login(body);
    }

    public Observable updateQrcodeStatus(String qrcode, String status) {
        Map<String, Object> params = new HashMap<>();

        params.put("qrcode", qrcode);
        params.put("status", status);

        RequestBody body = transferBody(params);

        return getApiService().updateQrcodeStatus(body);
    }

    public Observable fetchSessions() {
        Map<String, Object> params = new HashMap<>();

        return getApiService().fetchSessions(params);
    }

    public Observable listSessions(ReqCommon common) {
        Map<String, Object> params = new HashMap<>();

        params.put("sw", common.sw);
        params.put("orderBy", "expires");
        params.put("order", "asc");
        // Sorting by expires ascending and a limit of 9999 are fixed, so only the search word
        // comes from common.sw; a null common throws NullPointerException at the sw read.
        params.put("limit", 9999);

        return getApiService().listSessions(params);
    }
}
