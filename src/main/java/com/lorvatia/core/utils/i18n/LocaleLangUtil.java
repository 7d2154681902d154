/*
 * Keeps the app's chosen language in the i18n preferences through SpUtil and applies it to
 * resources. changeAppLanguage applies a locale now and can save it. attachBaseContext builds a
 * context with the saved locale. isSameWithSetting tells whether a context already shows that
 * choice.
 */
package com.lorvatia.core.utils.i18n;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Switches the app language. The chosen language and country are kept in SpUtil under
 * "locale_language" and "locale_country"; with none saved the system locale applies.
 */
public class LocaleLangUtil {
    private static final String LANGUAGE = "locale_language";
    private static final String COUNTRY = "locale_country";

    private static Locale getSetLocale(Context context) {
        String language = SpUtil.getString(context, LANGUAGE);
        // An empty saved language means nothing has been chosen. Country can still be empty, which
        // gives a language-only locale such as new Locale("en", "").
        return TextUtils.isEmpty(language) ? Locale.getDefault() : new Locale(language, SpUtil.getString(context, COUNTRY));
    }

    /** True when context already shows the saved language and country. */
    public static boolean isSameWithSetting(Context context) {
        // Only language and country are compared, so script or variant differences count as the
        // same.
        Locale current = context.getResources().getConfiguration().locale;
        Locale set = getSetLocale(context);
        return current.getLanguage().equals(set.getLanguage()) && current.getCountry().equals(set.getCountry());
    }

    /** Applies locale to context's resources; with persist it is also saved as the setting. */
    public static void changeAppLanguage(Context context, Locale locale, boolean persist) {
        Resources resources = context.getResources();
        // The Resources' own Configuration is changed in place and pushed back with
        // updateConfiguration, so later lookups on context's resources use the new locale. Text
        // already shown stays as it is.
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        if (persist) {
            SpUtil.putString(context, LANGUAGE, locale.getLanguage());
            SpUtil.putString(context, COUNTRY, locale.getCountry());
        }
    }

    /** A context showing the saved language, for attachBaseContext. */
    public static Context attachBaseContext(Context context) {
        // A copy leaves the base context's configuration untouched. createConfigurationContext
        // returns a new context whose resources use the saved locale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getSetLocale(context));
        return context.createConfigurationContext(config);
    }
}
