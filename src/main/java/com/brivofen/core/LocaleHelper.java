/*
 * Applies the app's chosen locale, taken from CoreApp, to contexts and resources. On Android N and
 * later, wrapContext returns a new configuration context carrying that locale. Earlier versions
 * instead update the application resources in place through applyLocale and return the given
 * context.
 */
package com.brivofen.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.brivofen.core.global.CoreApp;

import java.util.Locale;

public class LocaleHelper {

    @TargetApi(Build.VERSION_CODES.N)
    private Context createLocaleContext(Context context) {
        // Sets the locale on the configuration read from the context, then builds a new context
        // from that configuration.
        Configuration config = context.getResources().getConfiguration();
        Locale locale = CoreApp.getInstance().getLocale();
        config.setLocale(locale);
        context = context.createConfigurationContext(config);
        return context;
    }

    public Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context);
        } else {
            applyLocale();
        }
        return context;
    }

    public void applyLocale() {
        Locale last = CoreApp.getInstance().getLocale();
        Configuration config = CoreApp.getInstance().getResources().getConfiguration();
        // setLocale needs API 17; older versions assign the public locale field instead.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(last);
        } else {
            config.locale = last;
        }
        Resources res = CoreApp.getInstance().getResources();
        // Pushes the edited configuration into the application resources, keeping the current
        // display metrics.
        res.updateConfiguration(config, res.getDisplayMetrics());

    }
}
