/*
 * Holds the app's settings as public fields mirrored from one private SharedPreferences file,
 * together with the string keys they are stored under. getConf builds one shared instance from the
 * application context on first use, then reloads every field from storage on each call, so callers
 * start from what was last committed. Code changes fields and then calls saveConf, which writes
 * every field in a single editor commit and reloads them. The getSp and setSp helpers bypass the
 * fields and touch one key at a time. Static helpers read the app's own package information.
 */
package com.brivofen.ptutu.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;

/**
 * Instances read and write through mSp, and getConf hands out the one held in mConf. The
 * constructor is public, so other instances can exist over the same file; each keeps its own copy
 * of the fields, and they only see each other's changes through storage.
 */
public class Conf {

    /** Debug Mode */
    public static boolean debug = true;

    /** 是否允许关闭注册功能 */
    public static boolean closeRegister = true;

    /** HP 打印插件下载 */
    public static String HP_PRINT_PLUGIN = "http://be.vendor.example/download/com.hp.android.printplugin.apk";


    /** 默认API URL */
    public static final String DEFAULT_API_URL = "";

    /** 默认父级API URL */
    public static final String PARENT_API_URL = "one.vendor.example";
    /** 商号SharedPreferences 文件名 */
    public static final String PREFS_NAME = "com.brivofen.pda.conf";

    /**
     * Each KEY value is the literal entry name written to the preferences file. Changing a value
     * after data has been stored leaves the entry under the old name unread, and load then falls
     * back to that field's default.
     */
    public static final String KEY_ADDRESS = "ADDRESS";
    public static final String KEY_PHONE = "PHONE";

    /** 商城logo */
    public static final String KEY_APP_MALL_LOGO = "APP_MALL_LOGO";
    /** 商城name */
    public static final String KEY_APP_MALL_NAME = "APP_MALL_NAME";
    /** 使用的打印机品牌 */
    public static final String KEY_CHOOSE_PRINTER_BRAND = "CHOOSE_PRINTER_BRAND";
    /** 默认补货类型 */
    public static final String KEY_DEFAULT_REPLENISH_TYPE = "DEFAULT_REPLENISH_TYPE";
    /** 启用条码3 */
    public static final String KEY_ENABLE_BARCODE3 = "ENABLE_BARCODE3";
    /** 启用条码4 */
    public static final String KEY_ENABLE_BARCODE4 = "ENABLE_BARCODE4";
    /** 启用条码5 */
    public static final String KEY_ENABLE_BARCODE5 = "ENABLE_BARCODE5";
    /** 启用条码6 */
    public static final String KEY_ENABLE_BARCODE6 = "ENABLE_BARCODE6";
    /** 权限和扫码：是否启用精准搜索 */
    public static final String KEY_ENABLE_PRECISE_SEARCH = "ENABLE_PRECISE_SEARCH";
    /** 系统设置-是否启用删除库存为0的货品功能 */
    public static final String KEY_ENABLE_TO_ZERO_DELETE = "ENABLE_TO_ZERO_DELETE";
    /** 系统设置-启用仓库货位分布 */
    public static final String KEY_ENABLE_WAREHOUSE_CODE_DIST = "ENABLE_WAREHOUSE_CODE_DIST";
    /** 权限与扫码: 权限-是否允许收银员查看库存 */
    public static final String KEY_POS_CAN_SHOW_STOCK = "POS_CAN_SHOW_STOCK";
    /** 扫描权限：启用货品颜色尺码 */
    public static final String KEY_SCAN_ENABLE_COLOR_SIZE = "SCAN_ENABLE_COLOR_SIZE";
    /** 权限和扫码: 启用货品权重条码并设置条码前缀 */
    public static final String KEY_WEIGHT_BARCODE_PREFIX = "WEIGHT_BARCODE_PREFIX";

    /** 收银设置：默认汇率 */
    public static final String KEY_DEFAULT_CURRENCY = "DEFAULT_CURRENCY_NAME";
    /**
     * The KEY_DEFAULT_CURRENCY constant above stores under DEFAULT_CURRENCY_NAME rather than its
     * own constant name. This key and the next pair with it in load and save as mDefaultCurrencyId
     * and mDefaultCurrencyDecimals.
     */
    public static final String KEY_DEFAULT_CURRENCY_ID = "DEFAULT_CURRENCY_ID";
    public static final String KEY_DEFAULT_CURRENCY_DECIMALS = "DEFAULT_CURRENCY_DECIMALS";
    /**
     * Both exchange rates are stored with putFloat and read with getFloat, and fall back to 0 when
     * missing.
     */
    public static final String KEY_RATE_EURO = "RATE_EURO";
    public static final String KEY_RATE_USD = "RATE_USD";
    /** 启用盘点多选 */
    public static final String KEY_STOCK_CHECK_MULTI = "STOCK_CHECK_MULTI";
    /** 是否保存于本地 */
    public static final String KEY_LOCAL_STORAGE = "LOCAL_STORAGE";
    public static final String KEY_SHOW_PRICE_REMARK = "SHOW_PRICE_REMARK";
    public static final String KEY_SHOW_STOCK_DETAIL = "SHOW_STOCK_DETAIL";
    /** 默认操作员 */
    public static final String KEY_BOSS_NAME = "BOSS_NAME";
    public static final String KEY_BOSS_PASSWORD = "BOSS_PASSWORD";
    /** 默认门店 */
    public static final String KEY_SHOP_NAME = "SHOP_NAME";
    public static final String KEY_SESSION_ID = "SESSION_ID";
    public static final String KEY_WEB_NAME = "WEB_NAME";
    /** URL */
    public static final String KEY_URL_ROOT = "URL_ROOT";
    /** 数据库版本 */
    public static final String KEY_DB_VERSION = "DB_VERSION";
    /** 激活码 */
    public static final String KEY_AUTH_CODE = "AUTH_CODE";
    /** 系统语言 */
    public static final String KEY_LOCALE_STRING = "LOCALE_STRING";
    /** 打印设置：启用3寸打印小票 */
    public static final String KEY_PRINT_TICKET_80 = "PRINT_TICKET_80";
    /** 打印设置：启用图片打印 */
    public static final String KEY_PRINT_IMAGE_FOT_TICKET = "PRINT_IMAGE_FOT_TICKET";
    /** 打印设置：Tsc-Epl */
    public static final String KEY_PRINT_TSC_CMD = "PRINT_TSC_CMD";
    /** 打印设置：打印连接类型 */
    public static final String KEY_PRINT_CONN_TYPE = "PRINT_CONN_TYPE";
    /** 打印设置：标签宽度 */
    public static final String KEY_PRINT_LABEL_WIDTH = "PRINT_LABEL_WIDTH";
    /** 打印设置：标签高度 */
    public static final String KEY_PRINT_LABEL_HEIGHT = "PRINT_LABEL_HEIGHT";
    /** 打印设置：标签间隙 */
    public static final String KEY_PRINT_LABEL_GAP = "PRINT_LABEL_GAP";
    /** 打印设置：标签左边距 */
    public static final String KEY_PRINT_LABEL_MARGIN_LEFT = "PRINT_LABEL_MARGIN_LEFT";
    /** 打印设置：标签名称 */
    public static final String KEY_PRINT_LABEL_SPEC = "PRINT_LABEL_SPEC";
    /** 打印设置：标签类型 */
    public static final String KEY_PRINT_LABEL_TYPE = "PRINT_LABEL_TYPE";
    public static final String KEY_PRINT_LABEL_TYPE_NAME = "PRINT_LABEL_TYPE_NAME";
    /** 打印设置：图片缩放 */
    public static final String KEY_PRINT_IMAGE_SCALE = "PRINT_IMAGE_SCALE";
    /** 打印设置：打印页宽 */
    public static final String KEY_PRINT_PAGE_WIDTH = "PRINT_PAGE_WIDTH";
    /** 打印设置：小票内容面积 */
    public static final String KEY_PRINT_AREA_WIDTH = "PRINT_AREA_WIDTH";
    /** 通用配置：震动时间 */
    public static final String KEY_VIBRATE_TIME = "VIBRATE_TIME";
    /** 蓝牙打印机 */
    public static final String KEY_BT_PRINTER_NAME = "BT_PRINTER_NAME";
    /**
     * The printer name and address both read back as empty strings when nothing has been stored.
     */
    public static final String KEY_BT_PRINTER_MAC = "BT_PRINTER_MAC";
    public static final String KEY_SOUND_TYPE = "SOUND_TYPE_";
    /**
     * Read as an int with a fallback of 100.
     */
    public static final String KEY_SOUND_VOLUME = "SOUND_VOLUME";
    /** 默认是否自动获取库存 */
    public static final String KEY_AUTO_GETCP = "AUTO_GETCP";
    /**默认底单进位*/
    public static final String KEY_DEFAULT_BASE_ROUND = "DEFAULT_BASE_ROUND";
    /** 权限与扫码：查看成本价 */
    public static final String KEY_SEE_COST_PRICE = "SEE_COST_PRICE";
    /** 权限与扫码：收银界面更改货品售价 */
    public static final String KEY_POS_CHANGE_SALE_PRICE = "POS_CHANGE_SALE_PRICE";
    /** 权限与扫码：权限管理-更改售价 */
    public static final String KEY_PRIVILEGE_CHANGE_SALE_PRICE = "PRIVILEGE_CHANGE_SALE_PRICE";
    /** 权限与扫码：权限管理-编辑货品 */
    public static final String KEY_PRIVILEGE_EDIT_PRODUCT = "PRIVILEGE_EDIT_PRODUCT";
    /** 权限与扫码：权限管理-开单编辑 */
    public static final String KEY_EDIT_SALE_ORDER = "EDIT_SALE_ORDER";
    /** 权限与扫码：权限管理 - 查看是否看库存 */
    public static final String KEY_SEE_STOCKS = "SEE_STOCKS";


    /** 自动登录成功标识 */
    public static final String KEY_AUTO_LOGIN = "AUTO_LOGIN";

    /**
     * These sale keys pair one-to-one with the mSale* fields in load and save. The booleans fall
     * back to false and the float defaults and limits fall back to 0.
     */
    public static final String KEY_SALE_ENABLE_PRICE_GROUP = "SALE_ENABLE_PRICE_GROUP";
    public static final String KEY_SALE_ENABLE_HELIX_PRICE = "SALE_ENABLE_HELIX_PRICE";
    public static final String KEY_SALE_ENABLE_SALE_ORDER_DIST = "SALE_ENABLE_SALE_ORDER_DIST";
    public static final String KEY_SALE_CHANGE_DISCOUNT = "SALE_CHANGE_DISCOUNT";
    public static final String KEY_SALE_DEFAULT_DISCOUNT = "SALE_DEFAULT_DISCOUNT";
    public static final String KEY_SALE_DEFAULT_SALE_MINUS = "SALE_DEFAULT_SALE_MINUS";
    public static final String KEY_SALE_MAX_SALE_MINUS = "SALE_MAX_SALE_MINUS";
    public static final String KEY_SALE_MAX_DISCOUNT = "SALE_MAX_DISCOUNT";
    public static final String KEY_SALE_ENABLE_SALE_MINUS = "SALE_ENABLE_SALE_MINUS";
    /**
     * The four JSON keys hold raw text. This class stores and returns the strings without parsing
     * them, and an absent entry reads as "".
     */
    public static final String KEY_SALE_CURRENCIES_JSON = "SALE_CURRENCIES_JSON";
    public static final String KEY_SALE_WAREHOUSES_JSON = "SALE_WAREHOUSES_JSON";
    public static final String KEY_SALE_SPEC_NAME_JSON = "SALE_SPEC_NAME_JSON";
    public static final String KEY_SALE_SPEC_KEY_JSON = "SALE_SPEC_KEY_JSON";
    public static final String KEY_SALE_MERGE_SALE_ORDER_DETAIL = "SALE_MERGE_SALE_ORDER_DETAIL";

    /**
     * Each KEY_SALE_ORDER_* key backs the mSaleOrder* field with the matching name, read in load
     * and written in save.
     */
    public static final String KEY_SALE_ORDER_AUTO_NUMBER = "SALE_ORDER_AUTO_NUMBER";
    public static final String KEY_SALE_ORDER_CURRENCY = "SALE_ORDER_CURRENCY";
    public static final String KEY_SALE_ORDER_CURRENCY_DECIMALS = "SALE_ORDER_CURRENCY_DECIMALS";
    public static final String KEY_SALE_ORDER_CURRENCY_ID = "SALE_ORDER_CURRENCY_ID";
    public static final String KEY_SALE_ORDER_CURRENCY_RELATIVE_BASE_RATE = "SALE_ORDER_CURRENCY_RELATIVE_BASE_RATE";
    public static final String KEY_SALE_ORDER_CURRENCY_TYPE = "SALE_ORDER_CURRENCY_TYPE";
    public static final String KEY_SALE_ORDER_CUSTOMER_GROUP_PRICE = "SALE_ORDER_CUSTOMER_GROUP_PRICE";
    public static final String KEY_SALE_ORDER_CUSTOMER_ID = "SALE_ORDER_CUSTOMER_ID";
    public static final String KEY_SALE_ORDER_CUSTOMER_NAME = "SALE_ORDER_CUSTOMER_NAME";
    public static final String KEY_SALE_ORDER_DISCOUNT = "SALE_ORDER_DISCOUNT";
    public static final String KEY_SALE_ORDER_GUI_GE = "SALE_ORDER_GUI_GE";
    public static final String KEY_SALE_ORDER_GUI_GE_TYPE = "SALE_ORDER_GUI_GE_TYPE";
    public static final String KEY_SALE_ORDER_LAB_ID = "SALE_ORDER_LAB_ID";
    public static final String KEY_SALE_ORDER_LAB_NAME = "SALE_ORDER_LAB_NAME";
    public static final String KEY_SALE_ORDER_LOCAL_ID = "SALE_ORDER_LOCAL_ID";
    public static final String KEY_SALE_ORDER_PHONE = "SALE_ORDER_PHONE";
    public static final String KEY_SALE_ORDER_PRICE_GROUP = "SALE_ORDER_PRICE_GROUP";
    public static final String KEY_SALE_ORDER_REMARK = "SALE_ORDER_REMARK";
    public static final String KEY_SALE_ORDER_SALE_MINUS = "SALE_ORDER_SALE_MINUS";
    public static final String KEY_SALE_ORDER_SCAN_MULTIPLE = "SALE_ORDER_SCAN_MULTIPLE";
    public static final String KEY_SALE_ORDER_SENDING_ADDRESS = "SALE_ORDER_SENDING_ADDRESS";


    /**
     * getConf builds a new instance only while this is null. Because it is public and static,
     * anything that assigns it replaces what every later getConf call returns.
     */
    public static Conf mConf;

    /**
     * Raw, untyped Map shared by all instances. This class never assigns it, so it starts as null.
     */
    public static Map mChainStores;

    /** 是否合并相同规格的销售明细 */
    public boolean mSaleMergeSaleOrderDetail;

    /**
     * All four barcode flags start false and load from their ENABLE_BARCODE keys with false as the
     * fallback.
     */
    public boolean mEnableBarcode3 = false;
    public boolean mEnableBarcode4 = false;
    public boolean mEnableBarcode5 = false;
    public boolean mEnableBarcode6 = false;
    public boolean mEnablePreciseSearch = false;
    /**
     * Empty string when no prefix has been stored.
     */
    public String mWeightBarcodePrefix = "";

    /** 商城logo */
    public String mAppMallLogo = "";
    /** 商城name */
    public String mAppMallName = "";
    public String mChoosePrinterBrand = "";
    /**
     * Starts as "outsideShop", the same fallback load uses when the key is absent.
     */
    public String mDefaultReplenishType = "outsideShop";


    /**
     * The initializer is "", but load substitutes "en" when no locale is stored. After
     * construction the field is therefore empty only if "" itself was saved.
     */
    public String mLocaleStr = "";
    public String mUrlRoot = "";
    public String mShopName = "";
    public String mBossName = "";

    /**
     * The Boolean flags that save writes go to putBoolean, which takes a primitive. A null in any
     * of them throws NullPointerException on unboxing during save.
     */
    public Boolean mSeeCostPrice = false;

    public Boolean mPosChangeSalePrice = false;

    public Boolean mPrivilegeChangeSalePrice = false;

    public Boolean mPrivilegeEditProduct = false;

    public Boolean mEditSaleOrder = false;

    public Boolean mSeeStocks = false;

    public String mBossPassword = "";
    public Boolean mAutoGetCp = true;
    public Boolean mAutoLogin = false;
    /**
     * Stored as an int and read as 0 when absent.
     */
    public int mDbVersion = 0;

    /**
     * The default currency id, its decimal count and the base rounding value all fall back to 0.
     */
    public int mDefaultCurrencyId = 0;
    public int mDefaultCurrencyDecimals = 0;
    public String mDefaultCurrency = "";
    public int mDefaultBaseRound = 0;

    /**
     * These three flags default to true both here and in load, unlike most flags in this class,
     * which default to false.
     */
    public boolean mLocalStorage = true;
    public boolean mShowPriceRemark = true;
    public boolean mShowStockDetail = true;
    public boolean mScanEnableColorSize = false;

    public boolean mPosCanShowStock = false;
    public boolean mStockCheckMulti = false;
    public boolean mEnableToZeroDelete = false;
    public boolean mEnableWarehouseCodeDist = false;

    // 打印设置
    public boolean mPrintTicket80 = false;
    public boolean mPrintImageForTicket = false;
    public boolean mPrintTscCmd = false;
    /**
     * Connection type is an int and falls back to 0.
     */
    public int mPrintConnType = 0;
    /**
     * The print defaults here match load's fallbacks. An empty preferences file therefore yields
     * labels 70 wide by 40 high with a gap of 2, image scale 150, page width 80 and area width
     * 560.
     */
    public int mPrintLabelWidth = 70;
    public int mPrintLabelHeight = 40;
    public int mPrintLabelGap = 2;
    public int mPrintLabelMarginLeft = 0;
    public String mPrintLabelSpec = "1-70*40";
    public int mPrintLabelType = 0;
    public String mPrintLabelTypeName = "默认（50*30）";
    public int mPrintImageScale = 150;
    public int mPrintPageWidth = 80;
    public int mPrintAreaWidth = 560;
    /**
     * Falls back to 200 both here and in load.
     */
    public int mVibrateTime = 200;
    public String mBtPrinterName = "";
    public String mBtPrinterMac = "";
    /**
     * Read with getFloat and a 0f fallback.
     */
    public float mRateEuro = 0;
    public float mRateUSD = 0;

    public int mSoundVolume = 100;

    public boolean mSaleEnablePriceGroup = false;
    public boolean mSaleEnableHelixPrice = false;
    public boolean mSaleEnableSaleOrderDist = false;
    public boolean mSaleChangeDiscount = false;
    /**
     * The default and maximum discounts are separate float keys, so each survives a reload on its
     * own. Both fall back to 0.
     */
    public float mSaleDefaultDiscount = 0f;
    public float mSaleMaxDiscount = 0f;

    public boolean mSaleEnableSaleMinus = false;
    public float mSaleDefaultSaleMinus = 0f;
    public float mSaleMaxSaleMinus = 0f;

    public String mSaleCurrenciesJson = "";
    public String mSaleWarehousesJson = "";
    public String mSaleSpecNameJson = "";
    public String mSaleSpecKeyJson = "";

    /**
     * The sale order fields are read by load and written by save under their own KEY_SALE_ORDER_*
     * keys.
     */
    public String mSaleOrderLocalId = "";
    public int mSaleOrderCurrencyId = 0;
    public int mSaleOrderCurrencyDecimals = 0;
    public String mSaleOrderCurrency = "";
    public int mSaleOrderCurrencyType = 0; // 0:下级币种 1:基币
    /**
     * load falls back to 1 here, unlike the other sale order floats, which fall back to 0.
     */
    public float mSaleOrderCurrencyRelativeBaseRate = 1; //基币之外的币对于基币的汇率
    /**
     * mSaleOrderGuiGe and mSaleOrderScanMultiple fall back to 1 in load rather than 0.
     */
    public int mSaleOrderGuiGe = 1;
    public int mSaleOrderGuiGeType = 0;
    public int mSaleOrderLabId = 0;
    public String mSaleOrderLabName = "";
    public float mSaleOrderDiscount = 0f;
    public float mSaleOrderSaleMinus = 0f;
    public int mSaleOrderScanMultiple = 1;
    public String mSaleOrderRemark = "";
    public String mSaleOrderCustomerId = "";
    public String mSaleOrderCustomerName = "";
    public String mSaleOrderCustomerGroupPrice = "";
    public String mSaleOrderPriceGroup = "";
    public String mSaleOrderPhone = "";
    public String mSaleOrderAutoNumber = "";
    public String mSaleOrderSendingAddress = "";




    /**
     * Loaded from KEY_AUTH_CODE and KEY_SESSION_ID. clearConf removes both entries from storage
     * along with everything else.
     */
    public String mAuthCode = "";
    public String mSessionId = "";

    /**
     * Backing store for every field. The getSp and setSp helpers check it for null and return
     * defaults or do nothing, but load and save call it directly. A Conf constructed with null
     * therefore throws NullPointerException inside its constructor.
     */
    private SharedPreferences mSp;
    /**
     * Constant string prefixes grouped per document kind. The nested class holds no state or
     * behavior.
     */
    public static class OrderPrefix {
        public static final String SO_ID = "Vs";
        public static final String TCS_ID = "Tcsoo";
        public static final String PO_ID = "Vin";
        public static final String CS_ID = "Csoo";
    }


    /**
     * Keeps the preferences file and immediately fills every field through loadConf, so a new
     * instance reflects current storage. sp must be non-null because load does not check it.
     */
    public Conf(SharedPreferences sp) {
        mSp = sp;
        loadConf();
    }

    /**
     * On first use, opens PREFS_NAME in private mode through the context returned by
     * KFTApplication.getInstance(). Later calls reuse that instance.
     */
    public static Conf getConf() {
        if(mConf == null) {
            Context app = KFTApplication.getInstance();
            mConf = new Conf(app.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        }

        // Reloads on every call, even right after creation. Field edits made on the shared
        // instance but not yet saved with saveConf are overwritten by stored values the next time
        // anything calls getConf.
        mConf.loadConf();
        return mConf;
    }

    /**
     * Looks up this app's own package with flags 0. If the name is not found, the stack trace is
     * printed and null is returned, which the three wrappers below turn into 0 or "".
     */
    public static PackageInfo getPackInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Returns 0 when the package info could not be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo pi = getPackInfo(context);
        return pi != null ? pi.versionCode : 0;
    }

    /**
     * Returns "" when the package info could not be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo pi = getPackInfo(context);
        return pi != null ? pi.versionName : "";
    }

    /**
     * Reads the name from PackageInfo rather than returning context.getPackageName directly. A
     * failed lookup therefore yields "" even though the context already holds the name.
     */
    public static String getPackageName(Context context) {
        PackageInfo pi = getPackInfo(context);
        return pi != null ? pi.packageName : "";
    }

    /**
     * Public entry point for reloading. It delegates to load with no extra work.
     */
    public void loadConf() {
        load();
    }

    /**
     * Delegates to save, which also reloads the fields after committing.
     */
    public void saveConf() {
        save();
    }

    /**
     * The single-key readers query storage directly and leave the fields untouched. A missing key
     * or a null mSp yields false, 0 or "". SharedPreferences throws ClassCastException when a key
     * was written with another type, so each key must be read with the type it was stored as.
     */
    public Boolean getSpBoolean(String key) {
        return mSp != null ? mSp.getBoolean(key, false) : false;
    }

    /**
     * The writers commit one key immediately and synchronously but leave the matching field stale
     * until the next loadConf or getConf. If save runs first, it rewrites the key from the old
     * field value. For example, setSpInt(KEY_VIBRATE_TIME, 300) followed by saveConf with no
     * reload in between stores 200 again when mVibrateTime still holds 200.
     */
    public void setSpBoolean(String key, Boolean value) {
        if(mSp != null) {
            mSp.edit().putBoolean(key, value).commit();
        }
    }

    public int getSpInt(String key) {
        return mSp != null ? mSp.getInt(key, 0) : 0;
    }

    public void setSpInt(String key, int value) {
        if(mSp != null) {
            mSp.edit().putInt(key, value).commit();
        }
    }

    /**
     * A long stored here must not use a key that load reads with getInt or getFloat, or that read
     * throws ClassCastException.
     */
    public void setSpLong(String key, long value) {
        if(mSp != null) {
            mSp.edit().putLong(key, value).commit();
        }
    }

    public String getSpString(String key) {
        return mSp != null ? mSp.getString(key, "") : "";
    }

    public void setSpString(String key, String value) {
        if(mSp != null) {
            mSp.edit().putString(key, value).commit();
        }
    }

    public void setSpFloat(String key, float value) {
        if(mSp != null) {
            mSp.edit().putFloat(key, value).commit();
        }
    }

    /**
     * After removal, the next load gives the field its fallback. For example, removing
     * KEY_PRINT_LABEL_WIDTH makes mPrintLabelWidth 70 again.
     */
    public void removeSpByKey(String key) {
        if(mSp != null) {
            mSp.edit().remove(key).commit();
        }
    }

    /**
     * Deletes every entry in the file, session and auth keys included, but leaves the in-memory
     * fields as they are. A save before any reload writes all of them back, while a reload resets
     * them to load's fallbacks.
     */
    public void clearConf() {
        if(mSp != null) {
            mSp.edit().clear().commit();
        }
    }

    /**
     * Reads each listed key with its own fallback and overwrites every field it covers. Fields it
     * does not read keep whatever value they already hold.
     */
    public void load() {
        // Falls back to "en", not the field initializer's "".
        mLocaleStr = mSp.getString(KEY_LOCALE_STRING, "en");
        mUrlRoot = mSp.getString(KEY_URL_ROOT, "");
        mShopName = mSp.getString(KEY_SHOP_NAME, "");
        mBossName = mSp.getString(KEY_BOSS_NAME, "");
        mBossPassword = mSp.getString(KEY_BOSS_PASSWORD, "");
        mSessionId = mSp.getString(KEY_SESSION_ID, "");
        mSeeCostPrice = mSp.getBoolean(KEY_SEE_COST_PRICE, false);
        mPosChangeSalePrice = mSp.getBoolean(KEY_POS_CHANGE_SALE_PRICE, false);
        mPrivilegeChangeSalePrice = mSp.getBoolean(KEY_PRIVILEGE_CHANGE_SALE_PRICE, false);
        mPrivilegeEditProduct = mSp.getBoolean(KEY_PRIVILEGE_EDIT_PRODUCT, false);
        mEditSaleOrder = mSp.getBoolean(KEY_EDIT_SALE_ORDER, false);
        mAutoGetCp = mSp.getBoolean(KEY_AUTO_GETCP, false);
        mAutoLogin = mSp.getBoolean(KEY_AUTO_LOGIN, false);
        mDbVersion = mSp.getInt(KEY_DB_VERSION, 0);
        mRateEuro = mSp.getFloat(KEY_RATE_EURO, 0f);
        mRateUSD = mSp.getFloat(KEY_RATE_USD, 0f);
        mDefaultCurrency = mSp.getString(KEY_DEFAULT_CURRENCY, "");
        mDefaultCurrencyId = mSp.getInt(KEY_DEFAULT_CURRENCY_ID, 0);
        mDefaultCurrencyDecimals = mSp.getInt(KEY_DEFAULT_CURRENCY_DECIMALS, 0);
        mDefaultBaseRound = mSp.getInt(KEY_DEFAULT_BASE_ROUND, 0);
        mLocalStorage = mSp.getBoolean(KEY_LOCAL_STORAGE, true);
        mShowPriceRemark = mSp.getBoolean(KEY_SHOW_PRICE_REMARK, true);
        mShowStockDetail = mSp.getBoolean(KEY_SHOW_STOCK_DETAIL, true);
        mScanEnableColorSize = mSp.getBoolean(KEY_SCAN_ENABLE_COLOR_SIZE, false);
        mStockCheckMulti = mSp.getBoolean(KEY_STOCK_CHECK_MULTI, false);
        mEnableToZeroDelete = mSp.getBoolean(KEY_ENABLE_TO_ZERO_DELETE, false);
        mEnableWarehouseCodeDist = mSp.getBoolean(KEY_ENABLE_WAREHOUSE_CODE_DIST, false);
        mPrintTicket80 = mSp.getBoolean(KEY_PRINT_TICKET_80, false);
        mPrintImageForTicket = mSp.getBoolean(KEY_PRINT_IMAGE_FOT_TICKET, false);
        mPrintTscCmd = mSp.getBoolean(KEY_PRINT_TSC_CMD, false);
        mPrintConnType = mSp.getInt(KEY_PRINT_CONN_TYPE, 0);
        mPrintLabelWidth = mSp.getInt(KEY_PRINT_LABEL_WIDTH, 70);
        mPrintLabelHeight = mSp.getInt(KEY_PRINT_LABEL_HEIGHT, 40);
        mPrintLabelGap = mSp.getInt(KEY_PRINT_LABEL_GAP, 2);
        mPrintLabelMarginLeft = mSp.getInt(KEY_PRINT_LABEL_MARGIN_LEFT, 0);
        mPrintImageScale = mSp.getInt(KEY_PRINT_IMAGE_SCALE, 150);
        mPrintPageWidth = mSp.getInt(KEY_PRINT_PAGE_WIDTH, 80);
        mPrintAreaWidth = mSp.getInt(KEY_PRINT_AREA_WIDTH, 560);
        mVibrateTime = mSp.getInt(KEY_VIBRATE_TIME, 200);
        mPrintLabelSpec = mSp.getString(KEY_PRINT_LABEL_SPEC, "1-70*40");
        mPrintLabelType = mSp.getInt(KEY_PRINT_LABEL_TYPE, 0);
        mPrintLabelTypeName = mSp.getString(KEY_PRINT_LABEL_TYPE_NAME, "默认（50*30）");
        mBtPrinterName = mSp.getString(KEY_BT_PRINTER_NAME, "");
        mBtPrinterMac = mSp.getString(KEY_BT_PRINTER_MAC, "");
        mSoundVolume = mSp.getInt(KEY_SOUND_VOLUME, 100);

        mSaleOrderLocalId = mSp.getString(KEY_SALE_ORDER_LOCAL_ID, "");
        mSaleOrderCurrency = mSp.getString(KEY_SALE_ORDER_CURRENCY, "");
        mSaleOrderCurrencyType = mSp.getInt(KEY_SALE_ORDER_CURRENCY_TYPE, 0);
        mSaleOrderCurrencyId = mSp.getInt(KEY_SALE_ORDER_CURRENCY_ID, 0);
        mSaleOrderCurrencyDecimals = mSp.getInt(KEY_SALE_ORDER_CURRENCY_DECIMALS, 0);
        mSaleOrderCurrencyRelativeBaseRate = mSp.getFloat(KEY_SALE_ORDER_CURRENCY_RELATIVE_BASE_RATE, 1);
        mSaleOrderGuiGe = mSp.getInt(KEY_SALE_ORDER_GUI_GE, 1);
        mSaleOrderGuiGeType = mSp.getInt(KEY_SALE_ORDER_GUI_GE_TYPE, 0);
        mSaleOrderLabId = mSp.getInt(KEY_SALE_ORDER_LAB_ID, 0);
        mSaleOrderLabName = mSp.getString(KEY_SALE_ORDER_LAB_NAME, "");
        mSaleOrderDiscount = mSp.getFloat(KEY_SALE_ORDER_DISCOUNT, 0f);
        mSaleOrderSaleMinus = mSp.getFloat(KEY_SALE_ORDER_SALE_MINUS, 0f);
        mSaleOrderScanMultiple = mSp.getInt(KEY_SALE_ORDER_SCAN_MULTIPLE, 1);
        mSaleOrderRemark = mSp.getString(KEY_SALE_ORDER_REMARK, "");
        mSaleOrderCustomerId = mSp.getString(KEY_SALE_ORDER_CUSTOMER_ID, "");
        mSaleOrderCustomerName = mSp.getString(KEY_SALE_ORDER_CUSTOMER_NAME, "");
        mSaleOrderPhone = mSp.getString(KEY_SALE_ORDER_PHONE, "");
        mSaleOrderAutoNumber = mSp.getString(KEY_SALE_ORDER_AUTO_NUMBER, "");
        mSaleOrderSendingAddress = mSp.getString(KEY_SALE_ORDER_SENDING_ADDRESS, "");
        mSaleOrderCustomerGroupPrice = mSp.getString(KEY_SALE_ORDER_CUSTOMER_GROUP_PRICE, "");
        mSaleOrderPriceGroup = mSp.getString(KEY_SALE_ORDER_PRICE_GROUP, "");

        mSaleMergeSaleOrderDetail = mSp.getBoolean(KEY_SALE_MERGE_SALE_ORDER_DETAIL, false);
        mSaleEnableSaleOrderDist= mSp.getBoolean(KEY_SALE_ENABLE_SALE_ORDER_DIST, false);
        mSaleEnablePriceGroup = mSp.getBoolean(KEY_SALE_ENABLE_PRICE_GROUP, false);
        mSaleEnableHelixPrice = mSp.getBoolean(KEY_SALE_ENABLE_HELIX_PRICE, false);
        mSaleEnableSaleMinus = mSp.getBoolean(KEY_SALE_ENABLE_SALE_MINUS, false);
        mSaleChangeDiscount = mSp.getBoolean(KEY_SALE_CHANGE_DISCOUNT, false);
        mSaleDefaultDiscount = mSp.getFloat(KEY_SALE_DEFAULT_DISCOUNT, 0f);

        mSaleDefaultSaleMinus = mSp.getFloat(KEY_SALE_DEFAULT_SALE_MINUS, 0f);
        mSaleMaxSaleMinus = mSp.getFloat(KEY_SALE_MAX_SALE_MINUS, 0f);

        mSaleMaxDiscount = mSp.getFloat(KEY_SALE_MAX_DISCOUNT, 0f);

        mSaleCurrenciesJson = mSp.getString(KEY_SALE_CURRENCIES_JSON, "");
        mSaleWarehousesJson = mSp.getString(KEY_SALE_WAREHOUSES_JSON, "");
        mSaleSpecNameJson = mSp.getString(KEY_SALE_SPEC_NAME_JSON, "");
        mSaleSpecKeyJson = mSp.getString(KEY_SALE_SPEC_KEY_JSON, "");

        mAuthCode = mSp.getString(KEY_AUTH_CODE, "");

        mEnableBarcode3 = mSp.getBoolean(KEY_ENABLE_BARCODE3, false);
        mEnableBarcode4 = mSp.getBoolean(KEY_ENABLE_BARCODE4, false);
        mEnableBarcode5 = mSp.getBoolean(KEY_ENABLE_BARCODE5, false);
        mEnableBarcode6 = mSp.getBoolean(KEY_ENABLE_BARCODE6, false);
        mEnablePreciseSearch = mSp.getBoolean(KEY_ENABLE_PRECISE_SEARCH, false);
        mWeightBarcodePrefix = mSp.getString(KEY_WEIGHT_BARCODE_PREFIX, "");


        mPosCanShowStock = mSp.getBoolean(KEY_POS_CAN_SHOW_STOCK, false);

        mAppMallLogo = mSp.getString(KEY_APP_MALL_LOGO, "");
        mAppMallName = mSp.getString(KEY_APP_MALL_NAME, "");
        mChoosePrinterBrand = mSp.getString(KEY_CHOOSE_PRINTER_BRAND, "");
        mDefaultReplenishType = mSp.getString(KEY_DEFAULT_REPLENISH_TYPE, "outsideShop");
    }

    public void save() {
        // One editor batches every put, so the file changes in a single commit rather than in one
        // write per field.
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(KEY_LOCALE_STRING, mLocaleStr);
        editor.putString(KEY_URL_ROOT, mUrlRoot);
        editor.putString(KEY_SHOP_NAME, mShopName);
        editor.putString(KEY_BOSS_NAME, mBossName);
        editor.putString(KEY_BOSS_PASSWORD, mBossPassword);
        editor.putBoolean(KEY_SEE_COST_PRICE, mSeeCostPrice);
        editor.putBoolean(KEY_POS_CHANGE_SALE_PRICE, mPosChangeSalePrice);
        editor.putBoolean(KEY_PRIVILEGE_CHANGE_SALE_PRICE, mPrivilegeChangeSalePrice);
        editor.putBoolean(KEY_PRIVILEGE_EDIT_PRODUCT, mPrivilegeEditProduct);
        editor.putBoolean(KEY_EDIT_SALE_ORDER, mEditSaleOrder);

        editor.putString(KEY_SESSION_ID, mSessionId);
        editor.putBoolean(KEY_AUTO_GETCP, mAutoGetCp);
        editor.putBoolean(KEY_AUTO_LOGIN, mAutoLogin);
        editor.putInt(KEY_DB_VERSION, mDbVersion);
        editor.putFloat(KEY_RATE_EURO, mRateEuro);
        editor.putFloat(KEY_RATE_USD, mRateUSD);
        editor.putString(KEY_DEFAULT_CURRENCY, mDefaultCurrency);
        editor.putInt(KEY_DEFAULT_CURRENCY_ID, mDefaultCurrencyId);
        editor.putInt(KEY_DEFAULT_CURRENCY_DECIMALS, mDefaultCurrencyDecimals);
        editor.putInt(KEY_DEFAULT_BASE_ROUND, mDefaultBaseRound);
        editor.putBoolean(KEY_LOCAL_STORAGE, mLocalStorage);
        editor.putBoolean(KEY_SHOW_PRICE_REMARK, mShowPriceRemark);
        editor.putBoolean(KEY_SHOW_STOCK_DETAIL, mShowStockDetail);
        editor.putBoolean(KEY_SCAN_ENABLE_COLOR_SIZE, mScanEnableColorSize);
        editor.putBoolean(KEY_STOCK_CHECK_MULTI, mStockCheckMulti);
        editor.putBoolean(KEY_ENABLE_TO_ZERO_DELETE, mEnableToZeroDelete);
        editor.putBoolean(KEY_ENABLE_WAREHOUSE_CODE_DIST, mEnableWarehouseCodeDist);
        editor.putBoolean(KEY_PRINT_TICKET_80, mPrintTicket80);
        editor.putBoolean(KEY_PRINT_IMAGE_FOT_TICKET, mPrintImageForTicket);
        editor.putBoolean(KEY_PRINT_TSC_CMD, mPrintTscCmd);
        editor.putInt(KEY_PRINT_CONN_TYPE, mPrintConnType);
        editor.putInt(KEY_PRINT_LABEL_WIDTH, mPrintLabelWidth);
        editor.putInt(KEY_PRINT_LABEL_HEIGHT, mPrintLabelHeight);
        editor.putInt(KEY_PRINT_LABEL_GAP, mPrintLabelGap);
        editor.putInt(KEY_PRINT_LABEL_MARGIN_LEFT, mPrintLabelMarginLeft);
        editor.putInt(KEY_PRINT_IMAGE_SCALE, mPrintImageScale);
        editor.putInt(KEY_PRINT_PAGE_WIDTH, mPrintPageWidth);
        editor.putInt(KEY_PRINT_AREA_WIDTH, mPrintAreaWidth);
        editor.putInt(KEY_VIBRATE_TIME, mVibrateTime);
        editor.putInt(KEY_PRINT_LABEL_TYPE, mPrintLabelType);
        editor.putString(KEY_PRINT_LABEL_TYPE_NAME, mPrintLabelTypeName);
        editor.putString(KEY_PRINT_LABEL_SPEC, mPrintLabelSpec);
        editor.putString(KEY_BT_PRINTER_NAME, mBtPrinterName);
        editor.putString(KEY_BT_PRINTER_MAC, mBtPrinterMac);
        editor.putInt(KEY_SOUND_VOLUME, mSoundVolume);

        editor.putString(KEY_SALE_ORDER_LOCAL_ID, mSaleOrderLocalId);
        editor.putString(KEY_SALE_ORDER_CURRENCY, mSaleOrderCurrency);
        editor.putInt(KEY_SALE_ORDER_CURRENCY_TYPE, mSaleOrderCurrencyType);
        editor.putInt(KEY_SALE_ORDER_CURRENCY_ID, mSaleOrderCurrencyId);
        editor.putInt(KEY_SALE_ORDER_CURRENCY_DECIMALS, mSaleOrderCurrencyDecimals);
        editor.putFloat(KEY_SALE_ORDER_CURRENCY_RELATIVE_BASE_RATE, mSaleOrderCurrencyRelativeBaseRate);
        editor.putInt(KEY_SALE_ORDER_GUI_GE, mSaleOrderGuiGe);
        editor.putInt(KEY_SALE_ORDER_GUI_GE_TYPE, mSaleOrderGuiGeType);
        editor.putInt(KEY_SALE_ORDER_LAB_ID, mSaleOrderLabId);
        editor.putString(KEY_SALE_ORDER_LAB_NAME, mSaleOrderLabName);
        editor.putFloat(KEY_SALE_ORDER_DISCOUNT, mSaleOrderDiscount);
        editor.putFloat(KEY_SALE_ORDER_SALE_MINUS, mSaleOrderSaleMinus);
        editor.putInt(KEY_SALE_ORDER_SCAN_MULTIPLE, mSaleOrderScanMultiple);
        editor.putString(KEY_SALE_ORDER_REMARK, mSaleOrderRemark);
        editor.putString(KEY_SALE_ORDER_CUSTOMER_ID, mSaleOrderCustomerId);
        editor.putString(KEY_SALE_ORDER_CUSTOMER_NAME, mSaleOrderCustomerName);
        editor.putString(KEY_SALE_ORDER_PHONE, mSaleOrderPhone);
        editor.putString(KEY_SALE_ORDER_AUTO_NUMBER, mSaleOrderAutoNumber);
        editor.putString(KEY_SALE_ORDER_SENDING_ADDRESS, mSaleOrderSendingAddress);
        editor.putString(KEY_SALE_ORDER_CUSTOMER_GROUP_PRICE, mSaleOrderCustomerGroupPrice);
        editor.putString(KEY_SALE_ORDER_PRICE_GROUP, mSaleOrderPriceGroup);

        editor.putBoolean(KEY_SALE_MERGE_SALE_ORDER_DETAIL, mSaleMergeSaleOrderDetail);
        editor.putBoolean(KEY_SALE_ENABLE_SALE_ORDER_DIST, mSaleEnableSaleOrderDist);
        editor.putBoolean(KEY_SALE_ENABLE_PRICE_GROUP, mSaleEnablePriceGroup);
        editor.putBoolean(KEY_SALE_ENABLE_HELIX_PRICE, mSaleEnableHelixPrice);
        editor.putBoolean(KEY_SALE_ENABLE_SALE_MINUS, mSaleEnableSaleMinus);
        editor.putBoolean(KEY_SALE_CHANGE_DISCOUNT, mSaleChangeDiscount);
        editor.putFloat(KEY_SALE_DEFAULT_DISCOUNT, mSaleDefaultDiscount);
        editor.putFloat(KEY_SALE_MAX_DISCOUNT, mSaleMaxDiscount);

        editor.putFloat(KEY_SALE_DEFAULT_SALE_MINUS, mSaleDefaultSaleMinus);
        editor.putFloat(KEY_SALE_MAX_SALE_MINUS, mSaleMaxSaleMinus);

        editor.putString(KEY_SALE_CURRENCIES_JSON, mSaleCurrenciesJson);
        editor.putString(KEY_SALE_WAREHOUSES_JSON, mSaleWarehousesJson);
        editor.putString(KEY_SALE_SPEC_NAME_JSON, mSaleSpecNameJson);
        editor.putString(KEY_SALE_SPEC_KEY_JSON, mSaleSpecKeyJson);

        editor.putString(KEY_AUTH_CODE, mAuthCode);

        editor.putBoolean(KEY_ENABLE_BARCODE3, mEnableBarcode3);
        editor.putBoolean(KEY_ENABLE_BARCODE4, mEnableBarcode4);
        editor.putBoolean(KEY_ENABLE_BARCODE5, mEnableBarcode5);
        editor.putBoolean(KEY_ENABLE_BARCODE6, mEnableBarcode6);
        editor.putBoolean(KEY_ENABLE_PRECISE_SEARCH, mEnablePreciseSearch);
        editor.putString(KEY_WEIGHT_BARCODE_PREFIX, mWeightBarcodePrefix);

        editor.putBoolean(KEY_POS_CAN_SHOW_STOCK, mPosCanShowStock);

        editor.putString(KEY_APP_MALL_LOGO, mAppMallLogo);
        editor.putString(KEY_APP_MALL_NAME, mAppMallName);
        editor.putString(KEY_CHOOSE_PRINTER_BRAND, mChoosePrinterBrand);
        editor.putString(KEY_DEFAULT_REPLENISH_TYPE, mDefaultReplenishType);


        // commit writes all queued puts at once, synchronously on the calling thread.
        editor.commit();
        // Reloading after the commit makes the fields equal to what storage now holds, so instance
        // state and file agree when save returns.
        load();
    }

}
