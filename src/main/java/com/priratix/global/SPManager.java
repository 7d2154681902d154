/*
 * Keeps one process-wide instance that hands out SharePreferenceUtils objects by file name, all
 * built on the application context. The app-global file is cached in a field, and its entries set
 * the names of the per-store and per-user files. getSaleGlobal adds a prefix built from Host and
 * PosStoreId, and getUserGlobal adds the UserId. Any other name is served from a static map when
 * present, else as a new wrapper on each call.
 */
package com.priratix.global;

import android.content.Context;

import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.ptutu.global.KFTApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared Preference Manager
 */

public class SPManager {
    private static SPManager instance = null;
    private Context mContext;

    private static Map<String, SharePreferenceUtils> mMapPrefs;

    public SharePreferenceUtils appGlobal;          //App全局变量
    public SharePreferenceUtils saleGlobal;         //销售全局变量
    public SharePreferenceUtils sysGlobal;          //系统全局变量

    private SPManager(Context context) {
        mContext = context;
        mMapPrefs = new HashMap<>();
    }

    /**
     * Builds the instance on first call from KFTApplication.getInstance(); the second null check
     * inside the lock stops two racing first callers from both constructing it.
     */
    public static SPManager getInstance() {
        if (instance == null) {
            synchronized (SPManager.class) {
                if (instance == null) {
                    instance = new SPManager(KFTApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Takes the text before the first dot of Host, then _store_, then the store id: Host
     * "alpha.beta" with id 7 gives "alpha_store_7". A Host made only of dots splits to an empty
     * array, so index 0 throws, and every exception is rethrown as IllegalArgumentException
     * without its cause.
     */
    private String getPrefix() {
        try {
            String host = getAppGlobal().getString("Host", "");
            long storeId = getAppGlobal().getLong("PosStoreId", 0);
            return host.split("\\.")[0] + "_store_" + storeId;
        } catch (Exception e) {
            throw new IllegalArgumentException("prefix is not null");
        }
    }

    /**
     * Nulling appGlobal makes the next getAppGlobal build a fresh wrapper.
     */
    public void clear() {
        mMapPrefs.clear();
        appGlobal = null;
        sysGlobal = null;
    }

    public SharePreferenceUtils getAppGlobal() {
        return getSp(mContext, "SP_AppGlobal");
    }

    public SharePreferenceUtils getDeviceGlobal() {
        return getSp(mContext, "SP_DeviceGlobal");
    }

    public SharePreferenceUtils getSaleGlobal() {
        String prefix = getPrefix();
        return getSp(mContext, "SP_SaleGlobal_" + prefix);
    }

    public SharePreferenceUtils getServiceGlobal() {
        return getSp(mContext, "SP_ServiceGlobal");
    }

    /**
     * SP_AppGlobal is matched ignoring case and is cached with mContext, not the argument; any
     * other name returns the map entry or a new wrapper.
     */
    public SharePreferenceUtils getSp(Context context, String name) {
        if (name.equalsIgnoreCase("SP_AppGlobal")) {
            if ((appGlobal == null))
                appGlobal = new SharePreferenceUtils(mContext, name);
            return appGlobal;
        } else if (mMapPrefs.containsKey(name)) {
            return mMapPrefs.get(name);
        } else {
            return new SharePreferenceUtils(context, name);
        }
    }

    public SharePreferenceUtils getUserGlobal() {
        // UserId 42 gives "SP_UserGlobal_uid_42"; with no stored UserId the default 0 is used.
        String userKey = "uid_" + getAppGlobal().getLong("UserId", 0);
        return getSp(mContext, "SP_UserGlobal_" + userKey);
    }
}
