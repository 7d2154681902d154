/*
 * Fixed app strings: default area code, app name, version-check key, host, and the installer's
 * download address and file name.
 */
package com.brivofen.ptutu.global;

public class WdConst {

    public final static String APP_AREA_CODE = "+86";
    public final static String APP_NAME = "PTU2";

    public final static String APK_CHECK_VERSION = "androidappbuyer";

    public final static String M_HOST = "one.vendor.example";
    public final static String APK_DOWNLOAD_URL = "https://be.vendor.example/download/ptu2.apk";
    public final static String APK_NAME = "ptu2.2.0.apk";
}
