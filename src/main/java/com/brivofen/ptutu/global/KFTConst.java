/*
 * Gathers app-wide constants on top of CoreConst, so callers reach both sets through one class
 * name: build flags and time limits, a language list, SharedPreferences file and key names, status
 * strings and broadcast action strings. The language list is the only field that is not final, and
 * the static block fills it once when the class is first initialized, before any caller can read
 * it. Every other field is a compile-time constant, so no setup or call order is needed.
 */
package com.brivofen.ptutu.global;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.LangBean;
import com.brivofen.core.global.CoreConst;

import java.util.ArrayList;
import java.util.List;

public class KFTConst extends CoreConst {

    public static final String TAG = "FGY";
    /**
     * These flags are compile-time constants, so javac copies their values into every class that
     * reads them; after changing one, those classes must be recompiled too, and code guarded by a
     * false flag may be left out of their bytecode.
     */
    public static final boolean SHOW_PRICE_RANGE = true;
    public static final boolean IS_USE_DEV_DB = false;
    public static final boolean ENCRYPTED = false;
    /**
     * Long value 1000; read as milliseconds, this is one second before a cart upload.
     */
    public static final long UPLOAD_CART_DELAY_MILLIS = 1000;
    /**
     * 60*24*7 is folded at compile time to 10080, the number of minutes in seven days; the next
     * line computes the same value separately, so editing one does not change the other.
     */
    public static final int USER_STORE_PERIOD_VALIDITY = 60*24*7;
    public static final int APP_STORE_SETTING_PERIOD_VALIDITY = 60*24*7;

    /**
     * These are plain strings rather than an enum, so a value read elsewhere matches only if it is
     * spelled and cased exactly like these.
     */
    public static final String STORE_MALL_CLASS_RETAIL = "Retail";
    public static final String STORE_MALL_CLASS_SERVICE = "Service";
    public static final String STORE_MALL_CLASS_RESTAURANT = "Restaurant";

    /**
     * Public, mutable and not final: any caller can add, remove or reorder entries, and every
     * other reader sees the change.
     */
    @Deprecated
    public static List<LangBean> Languages = new ArrayList<>();

    static {
        // Runs once at class initialization and adds 21 entries in this order, so index 0 is this
        // first entry and index 20 the last; each entry pairs a mipmap icon id with a display name
        // and a language code string, and inserting a line shifts the index of every later entry.
        Languages.add(new LangBean(R.mipmap.lang_zh_cn, "简体中文", "zh_CN"));
        Languages.add(new LangBean(R.mipmap.lang_en_us, "English", "en"));
        Languages.add(new LangBean(R.mipmap.lang_hu_hu, "Magyar", "hu_HU"));
        Languages.add(new LangBean(R.mipmap.lang_es_es, "Español", "es_ES"));
        Languages.add(new LangBean(R.mipmap.lang_bg_bg, "български", "bg_BG"));
        Languages.add(new LangBean(R.mipmap.lang_it_it, "Italiano", "it_IT"));
        Languages.add(new LangBean(R.mipmap.lang_de_de, "Deutsch", "de_DE"));
        Languages.add(new LangBean(R.mipmap.lang_pl_pl, "Polski", "pl_PL"));
        Languages.add(new LangBean(R.mipmap.lang_fr_fr, "Français", "fr_FR"));
        Languages.add(new LangBean(R.mipmap.lang_vi_vn, "Tiếng Việt", "vi_VN"));
        Languages.add(new LangBean(R.mipmap.lang_pt_pt, "Portugál", "pt_PT"));
        Languages.add(new LangBean(R.mipmap.lang_ru_ru, "Россия", "ru_RU"));
        Languages.add(new LangBean(R.mipmap.lang_cs_cz, "Čeština", "cs_CZ"));
        Languages.add(new LangBean(R.mipmap.lang_sr_rs, "Serbian", "sr_RS"));
        Languages.add(new LangBean(R.mipmap.lang_sk_sk, "Slovenská", "sk_SK"));
        Languages.add(new LangBean(R.mipmap.lang_hr_hr, "Hrvatski", "hr_HR"));
        Languages.add(new LangBean(R.mipmap.lang_uk_ua, "УКРАЇНА", "uk_UA"));
        Languages.add(new LangBean(R.mipmap.lang_ro_ro, "România", "ro_RO"));
        Languages.add(new LangBean(R.mipmap.lang_gr_gr, "Greece", "gr_gr"));
        Languages.add(new LangBean(R.mipmap.lang_ko_kr, "한국어", "ko_KR"));
        Languages.add(new LangBean(R.mipmap.lang_ba_ba, "Bosnia & Herzegovina", "ba_ba"));
    }

    /**
     * Lookups match on the string value, not the constant name, so renaming a constant is
     * harmless, but editing a string stops it from matching anything written under the old string.
     */
    public final static String PKV_APP_STORE = "APP_STORE";
    public final static String SET_GROUP_DEFAULT_SETTING = "DefaultSetting";
    public final static String SALE_OPTION_DEFAULT_SALE_PACKAGE_TYPE = "DefaultSalePackageType";

    public final static String MERCHANT_URL = "merchantUrl";
    public final static String MERCHANT_COMPANY_NAME = "merchantCompanyName";
    public final static String MERCHANT_CURRENCY_DECIMALS = "merchantCurrencyDecimals";

    public static final String MERCHANT_USER_NAME = "merchantUsername";
    public static final String MERCHANT_PASSWORD = "merchantPassword";
    public static final String MERCHANT_TOKEN = "merchantToken";

    public static final String KEY_PHONE_IMEI = "PHONE_IMEI";
    public static final String KEY_PHONE_MAC = "PHONE_MAC";
    public static final String KEY_PHONE_DEVICE = "PHONE_DEVICE";

    //定义 SharedPreferences 文件名
    public final static String PREFS_APP = "APP";

    /**
     * Each key below must be distinct within the preference file it is used with; two constants
     * that share one string would read and write the same entry.
     */
    public final static String PREFS_IS_LOGIN = "isLogin";
    public final static String PREFS_PHONE = "phone";
    public final static String PREFS_PHONE2 = "phone2";
    public final static String PREFS_PASSWORD = "password";
    public static final String PREFS_AREA_NAME = "areaName";
    public static final String PREFS_AREA_CODE = "areaCode";
    public final static String PREFS_LOGIN_EXPIRE_TIME = "loginExpireTime";
    public static final String PREFS_USER_PROFILE = "userProfile";
    public static final String PREFS_STORE_BLOCK_USER = "storeBlockUser";
    public static final String PREFS_MD5_SERVER_SHOP = "serverAndShopMD5";
    public final static String PREFS_STORE_URL = "storeUrl";
    public final static String PREFS_STORE_NAME = "storeName";
    public final static String PREFS_STORE_BANNER = "storeBanner";
    public final static String PREFS_STORE_LOGO_URL = "storeLogoUrl";
    public final static String PREFS_STORE_INTRO = "storeIntro";
    public final static String PREFS_STORE_PRODUCT_SHOW_TYPE = "storeProductShowType";

    public static final String PREFS_APP_MALL_STORE = "appMallStore";
    public static final String PREFS_APP_USER_ID = "appUserId";
    public static final String PREFS_APP_USER_VAT_RATE = "appUserVatRate";
    public static final String PREFS_APP_SELECT_CURRENCY = "appSelectCurrency";
    /**
     * Enable flags and unit names come in pairs, one pair for each package level (unit, box, bag
     * and big bag); each flag has its own key, separate from its unit-name key, so the two values
     * are stored and read independently.
     */
    public static final String PREFS_APP_ENABLE_UNIT_UNIT = "appEnableUnitUnit";
    public static final String PREFS_APP_UNIT_UNIT = "appUnitUnit";
    public static final String PREFS_APP_ENABLE_BOX_UNIT = "appEnableBoxUnit";
    public static final String PREFS_APP_BOX_UNIT = "appBoxUnit";
    public static final String PREFS_APP_ENABLE_BAG_UNIT = "appEnableBagUnit";
    public static final String PREFS_APP_BAG_UNIT = "appBagUnit";
    public static final String PREFS_APP_ENABLE_BIG_BAG_UNIT = "appEnableBigBagUnit";
    public static final String PREFS_APP_BIG_BAG_UNIT = "appBigBagUnit";
    public static final String PREFS_APP_ENABLE_COLOR = "appEnableColor";
    public static final String PREFS_APP_ENABLE_SIZE = "appEnableSize";
    public static final String PREFS_APP_ENABLE_SHOW_STOCK = "appEnableShowStock";
    public static final String PREFS_APP_ENABLE_SHOW_ART_NO = "appEnableShowArtNo";
    public static final String PREFS_APP_SECOND_CURRENCY = "appSecondCurrency";
    public static final String PREFS_APP_THIRD_CURRENCY = "appThirdCurrency";
    public static final String PREFS_APP_SELECT_CATEGORY_INDEX = "appSelectCategoryIndex";
    public static final String PREFS_APP_DEFAULT_TAX = "appDefaultTax";
    /**
     * Deprecated single-id key; the two JSON keys below use different strings, so a value saved
     * under this key is not read through them.
     */
    @Deprecated
    public static final String PREFS_APP_SELECT_CATEGORY_ID = "appSelectCategoryId";
    public static final String PREFS_APP_SELECT_CATEGORY_JSON1 = "appSelectCategoryJson1";
    public static final String PREFS_APP_SELECT_CATEGORY_JSON2 = "appSelectCategoryJson2";

    public static final String PREFS_APP_USER_ADDRESS = "appUserAddress";
    public static final String PREFS_APP_USER_ADDRESS_ID = "appUserAddressId";
    public static final String PREFS_APP_USER_ADDRESS_ADDRESS = "appUserAddressAddress";
    public static final String PREFS_APP_USER_ADDRESS_COMPANY = "appUserAddressCompany";
    public static final String PREFS_APP_USER_ADDRESS_CONTACT = "appUserAddressContact";
    public static final String PREFS_APP_USER_ADDRESS_PHONE = "appUserAddressPhone";
    public static final String PREFS_APP_ORDER_NEED_COMPANY_RUT = "appOrderNeedCompanyRUT";
    @Deprecated
    public static final String PREFS_APP_SETTINGS = "appSettings";
    public static final String PREFS_APP_BASE_CURRENCY = "appBaseCurrency";
    public static final String PREFS_APP_BASE_CURRENCY_RATE = "appBaseCurrencyRate";
    public static final String PREFS_APP_DEFAULT_PRICE_GROUP = "appDefaultPriceGroup";
    public static final String PREFS_APP_SALE_TYPE = "appSaleType";
    /**
     * The stored key is appDefaultSalePackageType, not a name derived from the constant; the web
     * variant on the next line uses a different string, so the app value and the web value are
     * kept apart.
     */
    public static final String PREFS_APP_SALE_PACKAGE_TYPE = "appDefaultSalePackageType";
    public static final String PREFS_APP_WEB_SALE_PACKAGE_TYPE = "webDefaultSalePackageType";
    public static final String PREFS_APP_ENABLE_GROUP_PRICE = "appEnableGroupPrice";
    public static final String PREFS_APP_ENABLE_OVER_SALE = "appEnableOverSale";
    public static final String PREFS_APP_ENABLE_HELIX_PRICE = "appEnableHelixPrice";
    public static final String PREFS_APP_ENABLE_SALE_TAX = "appEnableSaleTax";

    /**
     * These option keys leave out the app prefix used above and start with Sale, so they cannot
     * collide with the appX keys.
     */
    public static final String PREFS_APP_OPTION_USER_STORE_SEARCH = "SaleUserStoreSearch";
    public static final String PREFS_APP_OPTION_PAY_METHOD = "SaleOrderPayMethod";
    @Deprecated
    public static final String PREFS_APP_OPTION_MEMOS = "SaleOrderMemo";

    public static final String PREFS_MALL_STORE_ID = "mallStoreId";
    public static final String PREFS_MALL_ZONE_CODE ="mallZoneCode";
    public static final String PREFS_MALL_ZONE_NAME = "mallZoneName";

    public static final String PREFS_APP_MIN_ORDER_PRICE = "appMallMinOrderPrice";
    public static final String PREFS_APP_SHOW_CAT_COUNT = "appMallShowCatCount";

    @Deprecated
    public static final String PREFS_SHOW_CATEGORY1 = "SHOW_CATEGORY1";
    @Deprecated
    public static final String PREFS_SHOW_CATEGORY2 = "SHOW_CATEGORY2";
    @Deprecated
    public static final String PREFS_SHOW_TITLE1 = "SHOW_TITLE1";
    @Deprecated
    public static final String PREFS_SHOW_TITLE2 = "SHOW_TITLE2";
    public static final String PREFS_SEARCH_ORDER_BY = "SEARCH_ORDER_BY";
    public static final String PREFS_POS_ID = "POS_ID";
    public static final String PREFS_APP_TOTAL_COUNT = "appTotalCount";
    public static final String PREFS_LOCAL_ENABLE_SOUND = "localEnableSound";

    public static final String PREFS_MAIN_TAB_CURRENT_INDEX = "tabCurrentIndex";
    public static final String PREFS_MAIN_NEED_REFRESH = "tabNeedRefresh";

    public static final String PREFS_MAIN_BANNER_PATHS = "mainBannerPaths";
    public static final String PREFS_MAIN_BANNER_URLS = "mainBannerUrls";
    public static final String PREFS_APP_ADV_PATHS = "appAdvPaths";
    public static final String PREFS_APP_ADV_URLS = "appAdvUrls";
    public static final String PREFS_SHOW_CATEGORY_ICON = "SHOW_CATEGORY_ICON";
    public static final String PREFS_OPEN_NEXT_CATEGORY = "OPEN_NEXT_CATEGORY";

    /**
     * Status is a final nested class of string constants, not an enum, so its values can be used
     * in a string switch or compared directly with strings; NotPicked and Unpicked are different
     * strings and do not match each other.
     */
    final public static class Status {

        public static final String Unpicked = "Unpicked";
        public static final String Picking = "Picking";
        public static final String Picked = "Picked";
        public static final String Unpaid = "Unpaid";
        public static final String Paid = "Paid";
        public static final String NotStocked = "NotStocked";
        public static final String Stocked = "Stocked";
        public static final String NotConfirmed = "NotConfirmed";
        public static final String Confirmed = "Confirmed";
        public static final String NotShipped = "NotShipped";
        public static final String Shipped = "Shipped";
        public static final String All = "All";
        public static final String NotPicked = "NotPicked";

        public static final String Salable = "Salable";
        public static final String NotSalable = "NotSalable";

        public static final String Changeable = "Changeable";
        public static final String NotChangeable = "NotChangeable";
    }

    /**
     * Although Action is an inner class, its fields are compile-time constants, which Java allows
     * in inner classes, so callers use KFTConst.Action.NAME without any instance.
     */
    public class Action {
        public static final String SELECTED_CUSTOMER = "kft.act.selectedCustomer";
        public static final String REFRESH_LOCAL_STORAGE_COUNT = "kft.act.refreshLocalStorageCount";
        /**
         * REFRESH_SUMMARY and the deprecated REFRESH_PRO_SUM_NUMBER hold the same string, so
         * anything that matches on one also matches the other.
         */
        public static final String REFRESH_SUMMARY = "ptu2.action.refresh.proSumNumber";
        @Deprecated
        public static final String REFRESH_PRO_SUM_NUMBER = "ptu2.action.refresh.proSumNumber";
        /**
         * Action strings use two prefixes, kft.act. and ptu2.action.; a match needs the whole
         * string, prefix included.
         */
        public static final String REFRESH_ORDERS = "ptu2.action.refresh.orders";
        public static final String REFRESH_CART_DETAILS = "ptu2.action.refresh.cartDetails";
        public static final String REFRESH_CARTS = "ptu2.action.refresh.carts";
        public static final String SYNC_CART = "ptu2.action.sync.cart";
        public static final String CHANGE_STORE = "ptu2.action.change.store";
        public static final String REFRESH_SETTINGS = "kft.act.refreshSettings";
        public static final String REFRESH_SWITCH_CURRENCY = "ptu2.action.switch_currency";
        public static final String REFRESH_SUBTOTAL = "kft.act.refreshSubtotal";
        public final static String APK_DOWNLOAD_COMPLETED = "kft.act.APK.downloadCompleted";
        public final static String REFRESH_SWITCH_MAIN_TAB = "ptu2.action.switch.main.tab";
    }
}
