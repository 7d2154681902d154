/*
 * Publishes itself as the static instance when constructed, records the default locale into
 * CoreConst.LOCALE on start, and reads or clears the login id and token through a fresh
 * preferences wrapper each time.
 */
package com.brivofen.core.global;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorvatia.core.utils.NetUtil;
import com.brivofen.core.util.SharePreferenceUtils;

import java.util.Locale;

/**
 * Application base: the running instance, the package info, the network state and the login
 * kept in the "APP_GLOBAL" preferences.
 */
public class CoreApp extends Application {
    private static CoreApp instance;

    public CoreApp() {
        // Set in the constructor, so getInstance works even before onCreate.
        instance = this;
    }

    public static CoreApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Locale.toString gives language and country joined by an underscore, for example en_US.
        CoreConst.LOCALE = getLocale().toString();
    }

    /** This app's package info, or null if the package manager does not know it. */
    public PackageInfo getLocalPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    public boolean hasNetwork() {
        return NetUtil.isNetworkAvailable(this);
    }

    /** The logged-in user's id, 0 when nobody is logged in. */
    public int getLoginUserID() {
        return prefs().getInt(CoreConst.PREFS_LOGIN_ID, 0);
    }

    public void clearLoginData() {
        // Removes the user id and the token together in one commit.
        prefs().remove(CoreConst.PREFS_LOGIN_ID).remove(CoreConst.PREFS_AUTH_TOKEN).commit();
    }

    private SharePreferenceUtils prefs() {
        return new SharePreferenceUtils(this, "APP_GLOBAL");
    }
}
