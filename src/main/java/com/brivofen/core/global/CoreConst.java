/*
 * Holds the names of preference keys and the current locale code; LOCALE is a non-final static
 * field, so any code can overwrite it.
 */
package com.brivofen.core.global;

/**
 * Preference keys shared by the app, and the locale code in use ("zh_CN", "es_ES", ...).
 */
public class CoreConst {
    public static final String PREFS_AUTH_TOKEN = "authToken";
    public static final String PREFS_LOGIN_ID = "loginId";
    public static final String PREFS_CRASH = "crash";
    /** Set from the app's locale at start. */
    public static String LOCALE = "zh_CN";
}
