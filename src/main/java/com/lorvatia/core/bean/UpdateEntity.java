/*
 * Plain data holder with public fields and no logic, so every rule about these values lives in the
 * code that fills or reads them.
 */
package com.lorvatia.core.bean;

/**
 * App version check result: the latest apk, an optional hot patch, and how to offer them.
 */
public class UpdateEntity {
    public int versionCode;
    public String versionName;
    public int minVersionCode;
    /** Version codes that skip this update, each followed by ';'. */
    public String ignoreVersionCodes;
    /**
     * For ignoreVersionCodes above, "12;15;" names codes 12 and 15.
     */
    public String apkUrl;
    public String log;
    public int tinkerId;
    public String patch;
    public boolean silent;
    public boolean showUpgradeDialog;
    public boolean enableCrash;
    /** Below this version the update is required. */
    public int preVersionCode;
    /** Latest apk offered when the user checks by hand. */
    public int apkLastVersionCode;
    /** Release notes; line breaks may come as a literal backslash-n. */
    public String updateLog;
}
