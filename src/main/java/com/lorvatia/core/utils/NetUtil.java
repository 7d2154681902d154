/*
 * Offers two checks. isNetworkAvailable asks ConnectivityManager whether a network is connected,
 * which reflects link state only. isNetWorkAvailableOfGet makes a real request on a new thread and
 * reports back on the main thread.
 */
package com.lorvatia.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.priratix.global.ConfigManager;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {
    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Checks the internet with a GET to the sign-in host in the background and hands the result to callback.compareTo
     * on the main thread.
     */
    public static void isNetWorkAvailableOfGet(Comparable<Boolean> callback) {
        new Thread(() -> {
            boolean ok;
            try {
                // The host comes from ConfigManager's sso(); any exception, including a timeout or
                // a malformed host, ends as false.
                HttpURLConnection conn = (HttpURLConnection) new URL("https://" + ConfigManager.getInstance().sso() + "/").openConnection();
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);
                // Any status below 400 counts as reachable; connect and read are each limited to
                // 3000 ms.
                ok = conn.getResponseCode() < 400;
                conn.disconnect();
            } catch (Exception e) {
                ok = false;
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            boolean result = ok;
            // compareTo's int result is ignored; the Comparable serves only as a one-argument
            // callback.
            new Handler(Looper.getMainLooper()).post(() -> callback.compareTo(result));
        }).start();
    }
}
