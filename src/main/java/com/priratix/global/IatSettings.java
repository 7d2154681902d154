/*
 * Holds two string constants: an app identifier and a preference-file name.
 */
package com.priratix.global;

public class IatSettings {
    // 应用标识
    public static final String app_id = "YOUR_IFLYTEK_APP_ID";
    public static final String PREFER_NAME = "com.iflytek.setting";
}
