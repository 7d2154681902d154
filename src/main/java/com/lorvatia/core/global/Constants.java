/*
 * Holds the app's shared preference file names and keys, the list of selectable languages, and the
 * code that stores, reads and applies the app locale. setLocale writes a language code and its
 * display name to the SP_AppGlobal preferences. getLocale reads that code back and turns it into a
 * Locale, and setLanguage pushes that Locale into the context's resource configuration. getLocale
 * and getLocaleStr both overwrite the static LOCALE field on each call, and a stored change
 * reaches the resources only when setLanguage runs after setLocale.
 */
package com.lorvatia.core.global;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.brivofen.api.bean.LangBean;
import com.brivofen.core.util.SharePreferenceUtils;

import app.core.res.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Constants {
    public static final String TAG = "FGY";

    public static final boolean HTTP_PRINT_LOG = true;//是否打印HTTP的日志信息

    /**
     * Names of preference files passed to SharePreferenceUtils; the locale keys below are kept in
     * the SP_AppGlobal file.
     */
    public static final String SP_ServiceGlobal = "SP_ServiceGlobal";

    public static final String SP_DeviceGlobal = "SP_DeviceGlobal";
    public static final String SP_StoreGlobal = "SP_StoreGlobal";
    public static final String SP_AppGlobal = "SP_AppGlobal";
    public static final String SP_UserGlobal = "SP_UserGlobal";
    public static final String SP_SaleGlobal = "SP_SaleGlobal";

    /**
     * This value is an apk file name, whereas the neighbouring PREFS constants are key names.
     */
    public static final String PREFS_APK_NAME = "pos2.0_auto.apk";
    public static final String PREFS_APK_URL = "ApkUrl";
    public static final String PREFS_MIN_APK_CODE = "MinApkCode";
    public static final String PREFS_LAST_APK_CODE = "LastApkCode";
    public static final String PREFS_IGNORE_APK_CODE = "IgnoreApkCode";
    public static final String PREFS_LAST_APK_INFO = "LastApkInfo";
    public static final String PREFS_TINKER_ID = "TinkerId";
    public static final String PREFS_LATEST_VERSION = "LatestVersion";
    public static final String PREFS_IGNORE_VERSION = "IgnoreVersion";
    public static final String PREFS_SHOW_UPGRADE_DIALOG = "ShowUpgradeDialog";//是否开启检查升级

    /**
     * Keys inside the preference files; setLocale writes SP_AppLocale and SP_AppLocaleName
     * together.
     */
    public static final String SP_X_StoreId = "X-StoreId";
    public static final String SP_AccessToken = "AccessToken";
    public static final String SP_AppLocale = "AppLocale";
    public static final String SP_AppLocaleName = "AppLocaleName";
    public static final String SP_AppLocaleIndex = "AppLocaleIndex";
    public final static String ACT_USB_CHANGE =  "UsbChange";
    public final static String ACT_TINKER_PATCH =  "TinkerPatch";
    public static final String KEY_OrderDailySerialNumber ="KEY_OrderDailySerialNumber";
    /**
     * Last code read by getLocale or getLocaleStr; each call overwrites it, so it reflects
     * whichever ran most recently.
     */
    private static String LOCALE;
    /**
     * Public and mutable. The last argument of each entry follows the format getLocale parses: a
     * language, then an optional region after an underscore.
     */
    public static List<LangBean> Languages = new ArrayList<>();
    static {
        // An empty code means follow the system language; getLocale turns it into the system
        // locale.
        Languages.add(new LangBean(R.mipmap.ic_locale_x, "跟随系统", ""));
        Languages.add(new LangBean(R.mipmap.ic_locale_zh, "简体中文", "zh_CN"));
        Languages.add(new LangBean(R.mipmap.ic_locale_en, "English", "en"));
        Languages.add(new LangBean(R.mipmap.ic_locale_hu, "Magyar", "hu_HU"));
        Languages.add(new LangBean(R.mipmap.ic_locale_es, "Español", "es_ES"));
        Languages.add(new LangBean(R.mipmap.ic_locale_bg, "български", "bg_BG"));
        Languages.add(new LangBean(R.mipmap.ic_locale_it, "Italiano", "it_IT"));
        Languages.add(new LangBean(R.mipmap.ic_locale_de, "Deutsch", "de_DE"));
        Languages.add(new LangBean(R.mipmap.ic_locale_pl, "Polski", "pl_PL"));
        Languages.add(new LangBean(R.mipmap.ic_locale_fr, "Français", "fr_FR"));
        Languages.add(new LangBean(R.mipmap.ic_locale_vi, "Tiếng Việt", "vi_VN"));
        Languages.add(new LangBean(R.mipmap.ic_locale_pt, "Portugál", "pt_PT"));
        Languages.add(new LangBean(R.mipmap.ic_locale_ru, "Россия", "ru_RU"));
        Languages.add(new LangBean(R.mipmap.ic_locale_cs, "Čeština", "cz_CZ"));
        Languages.add(new LangBean(R.mipmap.ic_locale_sr, "Srbija", "sr_RS"));
        Languages.add(new LangBean(R.mipmap.ic_locale_sk, "Slovenská", "sk_SK"));
        Languages.add(new LangBean(R.mipmap.ic_locale_hr, "Hrvatski", "hr_HR"));
        Languages.add(new LangBean(R.mipmap.ic_locale_uk, "УКРАЇНА", "uk_UA"));
        Languages.add(new LangBean(R.mipmap.ic_locale_ro, "Romania", "ro_RO"));
        Languages.add(new LangBean(R.mipmap.ic_locale_el, "Ελληνικά", "gr_gr"));
        Languages.add(new LangBean(R.mipmap.ic_locale_ko, "태극기", "ko_KR"));
        Languages.add(new LangBean(R.mipmap.ic_locale_bs, "Bosnia", "ba_BA"));
        Languages.add(new LangBean(R.mipmap.ic_locale_lt, "Lietuvos", "lt_LT"));
    }

    //获取Locale
    public static Locale getLocale(Context context){
        // Falls back to zh_CN when no code has been saved, so a fresh install resolves to Chinese
        // with region CN.
        LOCALE = new SharePreferenceUtils(context, SP_AppGlobal).getString(SP_AppLocale, "zh_CN");
        // If the read yields null, simplified Chinese is returned without parsing.
        if (LOCALE != null) {
            // Splits the language from the region: hu_HU gives [hu, HU] and Locale(hu, HU); en
            // gives [en] and a Locale with no region; an empty code gives a single empty element.
            String[] locale = LOCALE.split("_");
            if (locale[0].isEmpty())
                return Resources.getSystem().getConfiguration().locale;
            // Only the language part is remapped, so cz_CZ becomes Locale(cs, CZ) and gr_gr
            // becomes Locale(el, gr); every other code passes through unchanged.
            String language = "cz".equals(locale[0]) ? "cs" : "gr".equals(locale[0]) ? "el" : locale[0];
            return locale.length > 1 ? new Locale(language, locale[1]) : new Locale(language, "");
        } else
            return Locale.SIMPLIFIED_CHINESE;
    }

    /**
     * Returns the raw stored code, without getLocale's cz/gr mapping or its system fallback, so
     * the system-follow choice comes back as an empty string.
     */
    public static String getLocaleStr(Context context){
        LOCALE = new SharePreferenceUtils(context, Constants.SP_AppGlobal).getString(Constants.SP_AppLocale, "zh_CN");
        return LOCALE;
    }

    /**
     * 配置语言信息
     * @param context
     */
    public static void setLanguage(Context context) {
        // The locale is re-read from preferences on every call, so a new choice takes effect only
        // if setLocale ran first; with nothing saved, zh_CN is applied.
        Locale locale = getLocale(context);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Configuration.setLocale exists only from API 17; older versions assign the public locale
        // field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        // From API 24 the locale list takes priority over the single locale, so it is replaced
        // with a one-entry list. The context returned by createConfigurationContext is not kept;
        // the resources are updated directly as on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            configuration.setLocales(localeList);
            context.createConfigurationContext(configuration);
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        } else {
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }
    }

    /**
     * Persists the code and its display name in SP_AppGlobal but leaves the current resources
     * alone; the change shows only once setLanguage runs.
     */
    public static void setLocale(Context context, String localeStr, String localeName) {
        new SharePreferenceUtils(context, SP_AppGlobal)
                .put(Constants.SP_AppLocale, localeStr)
                .put(Constants.SP_AppLocaleName, localeName)
                .commit();
    }

    public static final String Fragment_Id = "FragmentId";
    public static final String Fragment_Tag = "FragmentTag";
    public static final String Fragment_ForResult = "FragmentForResult";
    public static final String Fragment_Title = "FragmentTitle";
    public static final String Fragment_Subtitle = "FragmentSubtitle";

    public static final String Fragment_ItemId = "FragmentItemId";
    public static final String Fragment_Text = "FragmentText";
    public static final String Fragment_Hint = "FragmentHint";
    public static final String Fragment_Search = "FragmentSearch";
    public static final String Fragment_ScanType = "FragmentScanType";

}
