/*
 * Extends AConst with more shared constants and process-wide mutable state: a log tag, cancel and
 * dev flags, host names, status and broadcast action strings, stored-setting key names, product
 * listing state and activity request codes. Every member is static, so it is read without an
 * instance. The non-final fields act as global variables: any class may write them and readers see
 * whatever was written last. Config, for example, broadcasts Action.ACTION_DOWN_APK_COMPLETE once
 * a full update download has been saved.
 */
package com.priratix.global;

import com.priratix.api.mall.buyer.bean.ReqProduct;
import com.priratix.db.litepal.EProduct;

import java.util.List;

/**
 * Inherits AConst so callers reach both sets of keys through this one name. The class has no
 * instance fields or methods of its own.
 */
public class AppConst extends AConst {
    /**
     * Config logs with the literal "QS_YX" rather than this field, so changing TAG does not change
     * those log lines.
     */
    public static final String TAG = "QS_YX";

    /**
     * Not final and false by default. Once some code sets one of these flags, it stays set for the
     * rest of the process unless code resets it.
     */
    public static boolean CANCEL_UPLOAD_ORDER = false;
    public static boolean CANCEL_PRINT_RECEIPT = false;
    public static boolean CANCEL_PRINT_LABEL = false;
    public static boolean CANCEL_DOWN_PRODUCT = false;

    public static boolean DEV = false;

    public static final int REMIND_DAYS = 7;
    public static final int EFFECTIVE_DURATION = 120;

    /**
     * Same text as AConst.APK. Declaring it here hides the inherited field, so AppConst.APK and
     * AConst.APK are two separate fields, and editing one does not change the other.
     */
    public static final String APK = "https://updates.example/download/pda_v2.apk";

    /**
     * Bare host names with no scheme or path. HOST_DEF_DEV and HOST_SSO_DEV below parallel
     * HOST_DEF and HOST_SSO.
     */
    public static final String HOST_DEF = "eu.erp.example";
    public static final String HOST_DEF2 = "cn.erp.example";
    public static final String HOST_SSO = "sso.erp.example";

    public static final String HOST_DEF_DEV = "cn.test.example";
    public static final String HOST_SSO_DEV = "sso.test.example";
    public static final String APK_WEB = "https://web.example";
    /**
     * Mutable like the flags above; it starts as false.
     */
    public static boolean PTT_OLD = false;
    /**
     * An inner class, but it holds only compile-time constants, which Java allows, so a value such
     * as AppConst.Static.Paid is read with no outer instance. Each value is spelled exactly like
     * its field name.
     */
    public class Static {
        public static final String None = "None";
        public static final String NotPaid = "NotPaid";
        public static final String Paying = "Paying";
        public static final String Paid = "Paid";
        public static final String NotShipped = "NotShipped";
        public static final String Shipped = "Shipped";
        public static final String All = "All";
    }

    /**
     * Receivers match these action strings exactly. Config sends ACTION_DOWN_APK_COMPLETE as a
     * broadcast after a full download is saved. Prefixes vary between action., act.action. and
     * act., so copy the exact value instead of building it from a pattern.
     */
    public class Action {
        public static final String ACTION_SWITCH_LANGUAGE = "action.SWITCH_LANGUAGE";
        public static final String ACTION_SWITCH_STORE = "action.SWITCH_STORE";
        public static final String ACTION_DELETE_STORE = "act.action.delete.store";
        public static final String ACTION_REFRESH_CATEGORY = "action.refresh.category";
        public static final String ACTION_PRODUCTS = "act.action.refresh.products";
        public static final String ACTION_HOME = "act.action.refresh.home";
        public static final String ACTION_CARTS = "act.action.refresh.carts";
        public static final String ACTION_SERVICES = "act.action.services";
        public static final String ACTION_LOGOUT = "act.action.logout";
        public static final String ACTION_SYNC_STORE = "act.action.sync.store";
        public static final String ACTION_REFRESH_USER_STORES = "act.action.refresh.userStores";
        public static final String ACTION_SERVICE_CHANGE = "act.action.service.change";
        public static final String ACTION_DOWN_APK_COMPLETE = "action.DOWN_APK_COMPLETE";
        public static final String ACTION_UPLOAD_CRASH = "action.UPLOAD_CRASH";
        public static final String ACTION_SYNC_TIME = "action.SYNC_TIME";


        public static final String BUY_PACKAGE = "action.buy.package";
        public static final String READ_DATA = "act.read.data";
        public static final String ACTION_DR_ADD_SALE = "action.DR_ADD_SALE";//日报
        public static final String ACTION_DR_REFRESH_TABLE = "action.DR_REFRESH_TABLE";//日报
        public static final String PLAY_MONEY = "action.play.money";//副屏播放
        public static final String DR_OPEN = "action.drawer.open";//钱箱
    }

    public static final String SP_Area_auth = "SP_Area_auth";//地区 用于 Spinner

    public static final String SP_Host = "Host";//erp主机hostname
    public static final String SP_SiteTitle = "SiteTitle";//商家登陆时 站点地址tab 的title
    public static final String SP_HostName = "HostName";//erp主机名称

    public static final String SP_PurchaseHost = "PurchaseHost";
    public static final String SP_PurchaseOrderHost = "PurchaseOrderHost";//进货单主机
    public static final String SP_PurchaseONE = "PurchaseONE"; //自己服务器换取的ONE(显示用,不要使用这个调用服务器，去SP_OneId中读取)
    public static final String SP_PurchaseStore = "PurchaseStore";//自己账号 供应商/店铺 ,name+hostname
    public static final String SP_PurchaseStoreId = "PurchaseStoreId";//自己账号 供应商/店铺ID
    public static final String SP_PurchaseServer = "PurchaseServer";//售卖给erp主机Json
    public static final String SP_PurchaseStoreName = "PurchaseStoreName";//供应商 名字
    public static final String SP_Area = "Area"; //地区列表,json字符串

    public static final String SP_Sound = "Sound";//哔哔声
    public static final String SP_Nickname = "Nickname";//昵称
    public static final String SP_Email = "Email";//邮箱
    public static final String SP_UserId = "UserId";//用户id
    public static final String SP_Phone = "Phone";//手机
    public static final String SP_UserAvatar = "UserAvatar";//用户头像
    public static final String SP_FontScale = "FontScale";//字体放大
    public static final String SP_AppVolume = "AppVolume";//应用音量
    public static final String SP_RouterVer = "RouterVer";

    public static final int FRONT_GRID_SHOW_MAX = 20;

    /**
     * Single-letter prefixes that differ, so held and paid order identifiers built from them stay
     * distinguishable.
     */
    public static final String PREFIX_HOLD_ORDER = "H";
    public static final String PREFIX_PAID_ORDER = "D";

    public static final String SP_UserJson = "UserJson";//用户详细信息JSON

    public static final String SP_BuyerAddress = "BuyerAddress";//采购客户地址
    public static final String SP_PosId = "PosId"; //传递pos自己的id
    public static final String SP_SiteJson = "SiteJson";//erp站点JSON
    public static final String SP_SiteType = "SiteType";//erp站点类型 生产版 测试版 开发版
    public static final String SP_SiteTypeByHand = "SiteTypeByHand";//用户自己改的站点

    public static final String SP_RenewalRemind = "RenewalRemind";//上次提醒续费的时间
    public static final String SP_RenewalRemindDays = "RenewalRemindDays";

    public static final String SP_MacAddress = "MacAddress";//mac地址

    public static final String FL_sb = "sb";
    public static final String FL_warehouse = "warehouse";
    public static final String FL_seller = "seller";
    public static final String FL_stockFilters = "stockFilters";

    public static final String ERP_ENV_SSO = "erp_env_sso";//erp环境名 单点登陆

    public static final String ERP_ENV_ONE = "erp_env_one";//erp环境名 one

    public static final String ERP_ENV_DEF = "erp_env_def";//erp环境名 dev

    public static final String ERP_ENV = "erp_env";

    public static final String SP_Username = "Username";
    public static final String SP_Username_auth = "SP_Username_auth";
    public static final String SP_Password = "Password";
    public static final String SP_Remember = "Remember";
    public static final String SP_LoginDaily = "LoginDaily";//每天登录一次判断标记

    public static final String SP_AccessToken = "AccessToken";//erp的
    public static final String SP_OneAccessToken = "OneAccessToken";//one的
    public static final String SP_OneUpgradeUserId = "OneUpgradeUserId";//送续费需要的id

    public static final String SP_OneId = "OneId";//传递给erpserver的id

    public static final String SP_LoginType = "LoginType";
    public static final String SP_SortType = "SortType";

    public static final String SP_IsLogin = "IsLogin";   //是否已登录

    public static final String SP_SaleSearchOnline = "SaleSearchOnline";//销售搜索在线
    public static final String SP_ProductSearchOnline = "ProductSearchOnline";//商品搜索在线

    public static final String ST_OrderShowSpecType = "OrderShowSpecType";
    public static final String ST_OrderFilterStatus = "OrderFilterStatus";
    public static final String ST_ProductOrderBy = "ProductOrderBy";
    public static final String ST_ProductSpanCount = "ProductSpanCount";
    public static final String SP_AppTheme = "AppTheme";
    public static final String SP_AppThemeSun = "AppTheme_sun";
    public static final String SP_ProductDisplayMode = "ProductDisplayMode";

    public static final String SP_UnAuthTimes = "UnAuthTimes";

    public static final String SP_ScanAuth = "ScanAuth";
    public static final String SP_FastMenuMode = "FastMenuMode";
    public static final String SP_PosStoreId = "PosStoreId";
    public static final String SP_PosStoreName = "PosStoreName";
    public static final String SP_PosStore = "PosStore";
    public static final String SP_PosStoreType = "PosStoreType";

    public static final String SP_PrintBrand = "";

    public static final String SP_StoreShowMode = "StoreShowMode";//店铺展现形式

    public static final String WASTE_EQUIPMENT = "WASTE_EQUIPMENT";

    /**
     * Shared listing state: the ints start at 0, showOutOfStock at false, and reqProduct and
     * showProducts at null until some code assigns them, so readers must allow for null. Being
     * static, one copy serves every screen.
     */
    public static int showProductCount = 0;

    public static boolean showOutOfStock = false;

    public static ReqProduct reqProduct;

    public static int showPosition = 0;

    /**
     * It has no initializer, so it starts at 0, the same value showPosition is given explicitly.
     */
    public static int showPage;

    /**
     * Assignment stores a reference, so changes made through the list are seen by every holder of
     * that same list.
     */
    public static List<EProduct> showProducts;


    /**
     * Request codes: 1001 to 1010 run consecutively, while REQ_WEB 1200, REQ_BUY_PACKAGE 1300 and
     * REQ_PRINT_LABEL 2001 lie outside that run, so all values are distinct. A new code should
     * avoid every existing one so a handler that switches on the returned code can tell results
     * apart.
     */
    public static final int REQ_REPORT_ORDER = 1001;
    public static final int REQ_SELECT_CUSTOMER = 1002;
    public static final int REQ_SELECT_SELLER = 1003;
    public static final int REQ_SELECT_WAREHOUSE = 1004;
    public static final int REQ_SELECT_VOUCHER = 1005;
    public static final int REQ_SELECT_SUPPLIER = 1006;
    public static final int REQ_SELECT_ORDER = 1007;
    public static final int REQ_PRODUCT = 1008;
    public static final int REQ_CUSTOMER_GROUP = 1009;
    public static final int REQ_ADD_STOCK = 1010;
    public static final int REQ_PRINT_LABEL = 2001;

    public static final int REQ_BUY_PACKAGE = 1300;
    public static final int REQ_WEB = 1200;
}
