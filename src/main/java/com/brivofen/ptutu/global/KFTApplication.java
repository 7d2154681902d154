/*
 * Serves as the process-wide Android application object, held in a static field that
 * `getInstance()` returns. In `onCreate` it stores itself, initializes LitePal, registers a
 * lifecycle callback that reapplies a saved locale to each created activity, installs the
 * uncaught-exception helper and configures the image picker. Settings come from two preference
 * files. "APP_GLOBAL" is cached in a field, while "APP_STORE" is opened fresh on every call. Some
 * values (position id, sound volume, vibrate time, placeholder) are loaded lazily and then kept.
 * Price helpers combine a number formatted by `NumericFormat` with a currency symbol, and
 * broadcast helpers send fixed action strings.
 */
package com.brivofen.ptutu.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.utils.i18n.LocaleLangUtil;
import com.lorvatia.core.utils.i18n.SpUtil;
import com.brivofen.api.bean.LangBean;
import com.brivofen.api.bean.req.ReqProduct;
import com.brivofen.api.bean.store.Product;
import com.brivofen.core.global.CoreApp;
import com.brivofen.core.global.CoreConst;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;

import app.image.PickerImageLoader;
import app.model.type.PackUnit;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

public class KFTApplication extends CoreApp {

    /**
     * Static and unsynchronized, so every caller in the process reads and writes the same product
     * list, counters and request.
     */
    public static List<Product> mallProducts;
    public static int productCount;
    public static int productClickPosition;
    public static ReqProduct reqProduct;
    public static int PAGE = 0;


    private static KFTApplication kftInstance;
    private SharePreferenceUtils mGlobalPrefs;
    /**
     * Zero means "not loaded yet": the getters then read `Conf`, so a configured value of zero is
     * re-read from `Conf` on every call.
     */
    private int mSoundVolume = 0;
    private int mVibrateTime = 0;

    private Drawable placeholder;
    private boolean mEnableSound = true;
    private String macAddr;
    private int posId;
    /**
     * Static copy of the last network check, overwritten by each `hasNetwork()` call and by
     * `setHasNetword`.
     */
    private static boolean hasNetwork = true;

    /**
     * Only `onActivityCreated` does any work; the other callbacks are empty.
     */
    Application.ActivityLifecycleCallbacks callbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            String locale_language = SpUtil.getString(getApplicationContext(), "locale_language");
            String locale_country = SpUtil.getString(getApplicationContext(), "locale_country");
            // Both saved parts must be non-empty and the activity must differ from the setting;
            // for example saved "zh" and "CN" builds `Locale("zh", "CN")` and applies it to that
            // activity.
            if (!TextUtils.isEmpty(locale_language)&&!TextUtils.isEmpty(locale_country)&& !LocaleLangUtil.isSameWithSetting(activity)) {
                Locale newLocale = new Locale(locale_language, locale_country);
                LocaleLangUtil.changeAppLanguage(activity, newLocale, false);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Returns null until `onCreate` has run.
     */
    public static KFTApplication getInstance() {
        return kftInstance;
    }

    public static Conf getConf() {
        return Conf.getConf();
    }

    /**
     * 捕获运行时异常
     **/
    private void initCrash() {
        // Posts a task to the main looper that re-enters `Looper.loop()` inside an endless loop. A
        // Throwable thrown while handling any main-thread message is printed, and the loop starts
        // again instead of ending the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //noinspection InfiniteLoopStatement
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Exceptions escaping other threads are only printed; nothing is rethrown or reported.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
            }
        });
    }

    //初始化图片选择器
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Single selection with a rectangular crop: an 800 by 800 focus frame, 1000 by 1000
        // output, and at most one image per pick.
        imagePicker.setMultiMode(false);
        imagePicker.setImageLoader(new PickerImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleLangUtil.attachBaseContext(newBase));
        // MultiDex must be installed in `attachBaseContext`, before `onCreate`, so that classes in
        // secondary dex files can load; the base context is first wrapped by `LocaleLangUtil`.
        MultiDex.install(this);
    }

    public boolean enableSound() {
        // Defaults to true when the key is unset; the `mEnableSound` field is not consulted.
        return getGlobalPrefs().getBoolean("localEnableSound", true);
    }

    public PackUnit getAppDefSaleSpecType() {
        // An unset key yields "", which the overload below maps to `PackUnit.Unit`.
        String defSaleSpecType = getAppStorePrefs().getString("appDefaultSalePackageType", "");
        return getAppDefSaleSpecType(defSaleSpecType);
    }

    public long getAppMallStoreId() {
        return getAppStorePrefs().getLong("mallStoreId", 0);
    }

    public SharePreferenceUtils getAppStorePrefs() {
        // A new wrapper on each call, unlike `getGlobalPrefs`, which caches one.
        return new SharePreferenceUtils(this, "APP_STORE");
    }

    public double getBaseRate() {
        String baseRate = getAppStorePrefs().getString("appBaseCurrencyRate", "");
        // A missing or empty rate means 1, so prices are not converted; a non-numeric string makes
        // `parseDouble` throw `NumberFormatException`.
        if (!StringUtils.isEmpty(baseRate)) {
            return Double.parseDouble(baseRate);
        }

        return 1;
    }

    public int getGlobalPosId() {
        // A stored `POS_ID` of 0 is indistinguishable from "not loaded", so it is re-read from
        // "APP_GLOBAL" on every call.
        if (posId == 0) {
            SharePreferenceUtils globalPrefs = new SharePreferenceUtils(CoreApp.getInstance(), "APP_GLOBAL");
            posId = globalPrefs.getInt("POS_ID", 0);
        }
        return posId;
    }

    public SharePreferenceUtils getGlobalPrefs() {
        if (mGlobalPrefs == null) {
            mGlobalPrefs = new SharePreferenceUtils(this, "APP_GLOBAL");
        }
        return mGlobalPrefs;
    }

    @Override
    public Locale getLocale() {
        return Constants.getLocale(this);
    }

    @Deprecated
    public int getLocaleIndex() {
        final String locale = getGlobalPrefs().getString("locale", "");
        // Linear search by locale string; with no match, including an empty preference, the last
        // language index is returned.
        for (int i = 0; i < KFTConst.Languages.size(); i++) {
            if (locale.equals(KFTConst.Languages.get(i).Locale)) {
                return i;
            }
        }

        return KFTConst.Languages.size() - 1;
    }

    public int getOutofstockResId() {
        // en, es_ES and any locale not listed all get the `sell_out_es` image.
        int sellOutResId = R.mipmap.sell_out_es;
        if (CoreConst.LOCALE.equals("zh_CN")) {
            sellOutResId = R.mipmap.sell_out_cn;
        } else if (CoreConst.LOCALE.equals("en") || CoreConst.LOCALE.equals("es_ES")) {
            sellOutResId = R.mipmap.sell_out_es;
        } else if (CoreConst.LOCALE.equals("hu_HU")) {
            sellOutResId = R.mipmap.sell_out_hu;
        }
        return sellOutResId;
    }

    /**
     * 占位图
     *
     * @return drawable 对象
     */
    public Drawable getPlaceholder() {
        // Loaded once; every caller receives the same `Drawable` instance.
        if (placeholder == null) {
            placeholder = androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.mipmap.placeholder);
        }
        return placeholder;
    }

    public String getPriceStr(String symbol, double p, int decimals) {
        // Symbol, one space, then the number formatted by `subToStr` to the given decimals;
        // `getPriceStr2` puts the symbol after the number instead.
        return symbol + " " + NumericFormat.subToStr(p, decimals);
    }

    public String getPriceStr2(String symbol, double p, int decimals) {
        return NumericFormat.subToStr(p, decimals) + " " + symbol;
    }

    public String getPriceStr(String symbol, double p) {
        return symbol + " " + NumericFormat.formatDouble(p);
    }

    public String getPriceStr(String symbol, String priceStr) {
        return symbol + " " + priceStr;
    }

    public String getPriceStr(double p, int decimals) {
        return NumericFormat.subToStr(p, decimals);
    }

    public int getShowTitleMode() {
        try {
            boolean showTitle1 = getGlobalPrefs().getBoolean("SHOW_TITLE1", true);
            // A bit mask: title 1 adds 1 and title 2 adds 2. Both default to shown, giving 3; only
            // title 2 gives 2; neither gives 0. If reading the preferences throws, the method
            // falls back to 1.
            int mode = showTitle1 ? 1 : 0;
            mode += getGlobalPrefs().getBoolean("SHOW_TITLE2", true) ? 2 : 0;
            return mode;
        } catch (Exception e) {

        }
        return 1; //只显示标题1
    }

    public int getSoundVolume() {
        if (mSoundVolume == 0) {
            mSoundVolume = getConf().mSoundVolume;
        }
        return mSoundVolume;
    }

    public String getStoreUrl() {
        return getAppStorePrefs().getString("storeUrl", "");
    }

    public double getTaxPrice(double price, double taxRate, int decimals) {
        return taxRate;
    }

    public String getTaxPriceStr(double taxRate, double price, int decimals,
                                 String symbol, boolean ahead) {
        // Unlike `getPriceStr`, no space is inserted between the symbol and the number.
        return ahead ? symbol + NumericFormat.subToStr(price, decimals)
                : NumericFormat.subToStr(price, decimals) + symbol;
    }

    public String[] getTimeAndExpire(int minutes) {
        // Counts minutes (Calendar.MINUTE).
        return getTimeAndExpire(Calendar.MINUTE, minutes);
    }

    public String[] getTimeAndExpire(int field, int amount) {
        // Returns the current time and a second time from `DateUtil.getSpecifiedTime` with the
        // given Calendar field and amount, both as "yyyy-MM-dd HH:mm:ss" strings.
        String time = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        String ex = DateUtil.getSpecifiedTime(time, field, amount, "yyyy-MM-dd HH:mm:ss");
        return new String[]{time, ex};
    }

    public int getVibrateTime() {
        if (mVibrateTime == 0) {
            mVibrateTime = getConf().mVibrateTime;
        }
        return mVibrateTime;
    }

    @Override
    public boolean hasNetwork() {
        // Queries `NetUtil` on every call rather than returning the stored flag.
        hasNetwork = NetUtil.isNetworkAvailable(this);
        return hasNetwork;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before anything calls `getInstance()`; LitePal is initialized before any
        // database access, and callbacks are registered before the first activity is created.
        kftInstance = this;
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(callbacks);
        AppUncaughtExceptionHandler helper = AppUncaughtExceptionHandler.getInstance();
        // The helper is named "PTU2" and initialized with this application before the image picker
        // is set up.
        helper.setAppName("PTU2");
        helper.init(this);
        initImagePicker();
    }

    public void refreshCarts() {
        // Sent as a plain broadcast with no extras; receivers must register for exactly this
        // action string.
        final Intent i = new Intent("ptu2.action.refresh.carts");
        sendBroadcast(i);
    }

    public void refreshOrders() {
        final Intent i = new Intent("ptu2.action.refresh.orders");
        sendBroadcast(i);
    }

    public void sendBroadcastForSyncCartDetails(Long cartId) {
        final Intent updateCartDetailIntent = new Intent("ptu2.action.sync.cart");
        // The cart id travels as the "cartId" extra of the sync action.
        updateCartDetailIntent.putExtra("cartId", cartId);
        sendBroadcast(updateCartDetailIntent);
    }

    public void setHasNetword(boolean hasNetwork) {
        KFTApplication.hasNetwork = hasNetwork;
    }

    public void setLanguage(Locale language) {
        setLanguage(language, getInstance());
    }

    public void setLanguage(Locale language, Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        int sdkInt = Build.VERSION.SDK_INT;
        // API 17 and above use `setLocale`; older versions assign the public `locale` field.
        if (sdkInt >= 17) {
            configuration.setLocale(language);
        } else {
            configuration.locale = language;
        }
        if (sdkInt >= 24) {
            // On API 24 and above the whole locale list is replaced with the single locale, not
            // only the primary locale.
            configuration.setLocales(new LocaleList(language));
            // The returned context is not kept; the resources are updated directly as on
            // older versions.
            createConfigurationContext(configuration);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public void setLocale(String locale) {
        // `commit()` writes synchronously, so the new locale is on disk before this returns.
        getGlobalPrefs().put("locale", locale).commit();
    }

    @Deprecated
    public void setLocaleIndex(int localeIndex) {
        // Negative values or values above 20 fall back to index 0.
        if (localeIndex < 0 || localeIndex > 20) {
            localeIndex = 0;
        }

        final LangBean lang = KFTConst.Languages.get(localeIndex);
        getGlobalPrefs().put("locale", lang.Locale).commit();
    }

    public void setSoundVolume(int soundVolume) {
        mSoundVolume = soundVolume;
    }

    public void setVibrateTime(int vibrateTime) {
        mVibrateTime = vibrateTime;
    }

    public String toPriceStr(double p, CurrencyInfo currencyInfo) {
        // `CurrencyInfo` supplies the decimals, the symbol name and whether the symbol goes before
        // the number.
        return toPriceStr(p, currencyInfo.decimals, currencyInfo.name, false, currencyInfo.ahead);
    }

    public String toPriceStrWithThousand(double p, CurrencyInfo currencyInfo) {
        return toPriceStr(p, currencyInfo.decimals, currencyInfo.name, true, currencyInfo.ahead);
    }

    /**
     * Symbol and number are joined without a space; for example with `ahead` true and
     * `withThousand` true the result is the symbol followed by the formatted digits with thousand
     * separators added.
     */
    private String toPriceStr(double p, int decimals, String symbol, boolean withThousand, boolean ahead) {
        if (ahead) {
            if (withThousand) {
                return symbol + NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(p, decimals));
            } else {
                return symbol + NumericFormat.formatDigitToStr(p, decimals);
            }

        } else {
            if (withThousand) {
                return NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(p, decimals)) + symbol;
            } else {
                return NumericFormat.formatDigitToStr(p, decimals) + symbol;
            }
        }
    }

    public double transferPrice(double price) {
        // Divides by the stored base rate, so a price of 100 with rate "4" gives 25; with no rate
        // stored, the price is returned unchanged.
        String baseRate = getInstance().getAppStorePrefs().getString("appBaseCurrencyRate", "");
        if (!StringUtils.isEmpty(baseRate)) {
            return price /
                    Double.parseDouble(baseRate);
        }
        return price;
    }

    public PackUnit getAppDefSaleSpecType(String defSaleSpecType) {
        // Unit is the fallback for an empty label and for any label that is not matched.
        PackUnit specType = PackUnit.Unit;
        if (StringUtils.isEmpty(defSaleSpecType)) {
            //明确的告诉该默认值是unit，在不设置的时候
            return specType;
        }

        SharePreferenceUtils appStorePrefs = getAppStorePrefs();
        // Each label is checked only when its enable flag is on, in the order Box, BigBag, Bag,
        // ignoring case; for example "box" with `appEnableBoxUnit` off falls through to Unit.
        if (appStorePrefs.getBoolean("appEnableBoxUnit", false)) {
            if (defSaleSpecType.equalsIgnoreCase(PackUnit.Box.getLabel())) {
                return PackUnit.Box;
            }
        }
        if (appStorePrefs.getBoolean("appEnableBigBagUnit", false)) {
            if (defSaleSpecType.equalsIgnoreCase(PackUnit.BigBag.getLabel())) {
                return PackUnit.BigBag;
            }
        }
        if (appStorePrefs.getBoolean("appEnableBagUnit", false)) {
            if (defSaleSpecType.equalsIgnoreCase(PackUnit.Bag.getLabel())) {
                return PackUnit.Bag;
            }
        }

        return specType;
    }
}
