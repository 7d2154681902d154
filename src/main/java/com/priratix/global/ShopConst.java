/*
 * Holds only string constants, with field-name prefixes that group them into shop, admin, sale,
 * page, web-shop, POS, ticket and privilege sets; there are no methods and no state. Each field is
 * a public static final String initialized from a literal, so it is a compile-time constant that
 * javac copies into every class that reads it, and an edited value only reaches callers once they
 * are recompiled. Renaming a field leaves its string untouched, while editing a string changes
 * what every comparison against it matches. SaleConst extends this class, so every constant here
 * can also be reached through SaleConst. Several constants share or nearly share values, noted
 * below.
 */
package com.priratix.global;

public class ShopConst {

    /**
     * The store keys keep the field name minus SHOP_, with the case as written, so "storeName"
     * starts lower case while "StoreImage" starts upper case.
     */
    public static final String SHOP_storeName = "storeName";
    public static final String SHOP_storeServer = "storeServer";
    public static final String SHOP_storeUrl = "storeUrl";
    public static final String SHOP_storeLogoUrl = "storeLogoUrl";
    public static final String SHOP_timezone = "timezone";
    public static final String SHOP_gmt = "gmt";
    public static final String SHOP_StoreImage = "StoreImage";
    public static final String SHOP_StoreImageJson = "StoreImageJson";
    public static final String SHOP_StoreImageLocal = "StoreImageLocal";
    public static final String SHOP_StorePosSettings = "StorePosSettings";


    /**
     * ADMIN_EnableSize and ADMIN_EnableColor start lower case, while SHOP_EnableSize and
     * SHOP_EnableColor further down start upper case; String comparison is case-sensitive, so the
     * two pairs never equal each other.
     */
    public static final String SHOP_MyStore = "MyStore";
    public static final String ADMIN_EnableSize = "enableSize";
    public static final String ADMIN_EnableColor = "enableColor";

    /**
     * The SALE_ values do not repeat their prefix. SALE_SERVICE_RATE holds the same string as
     * SHOP_SaleServiceRate below, so the two names compare equal and are interchangeable at run
     * time.
     */
    public static final String SALE_ADD_MODE = "SaleAddMode";
    public static final String SALE_SERVICE_RATE = "SaleServiceRate";
    public static final String SALE_STORE_INDUSTRY_TYPE = "SaleStoreIndustryType";
    public static final String SALE_ENABLE_PRINT_ADDRESS = "EnablePrintAddress";
    public static final String SALE_ENABLE_TICKET_PREVIEW = "EnableTicketPreview";

    // PTU相关配置
    public static final String SHOP_PTU_BANNER = "ptu_bannaer";
    /**
     * SHOP_PTU_STARTUP holds "ptu_run_banner", a string not built from its own field name, and
     * these three keys use lower snake case unlike most of this class. When tracing where they are
     * read or written, search by value, not by field name.
     */
    public static final String SHOP_PTU_STARTUP = "ptu_run_banner";
    public static final String SHOP_PTU_STORE_BANNER = "ptu_store_banner";

    /**
     * Each Page_ value is its field name without the Page_ prefix, e.g. Page_HandStock holds
     * "HandStock".
     */
    public final static String Page_HandPurchase = "HandPurchase";//采购单
    public final static String Page_HandInboundOrderDelivery = "HandInboundOrderDelivery";//入库单
    public final static String Page_HandDispatchOrderDelivery = "HandDispatchOrderDelivery";//调拨单
    public final static String Page_HandStockTransfer = "HandStockTransfer";//库存调拨
    public final static String Page_HandDeliveryOrderDelivery = "HandDeliveryOrderDelivery";//出货单
    public final static String Page_HandStockCheck = "HandStockCheck";//盘点
    public final static String Page_HandScanCodeTag = "HandScanCodeTag";//扫码打标
    public final static String Page_HandTagPoolManage = "HandTagPoolManage";//标签池管理
    public final static String Page_HandDashboard = "HandDashboard";//看板
    public final static String Page_HandProduct = "HandProduct";//商品
    public final static String Page_HandStock = "HandStock";//库存
    public final static String Page_HandSale = "HandSale";//销售
    public final static String Page_HandWholesaleOrder = "HandWholesaleOrder";
    public final static String Page_HandRetailOrder = "HandRetailOrder";//销售
    public final static String Page_HandRestaurantOrder = "HandRestaurantOrder";//销售
    public final static String Page_HandRestaurantTable = "HandRestaurantTable";//销售
    @Deprecated
    public final static String Page_HandWholesaleSales = "HandWholesaleSales";//销售，已废弃
    public final static String Page_HandCustomer = "HandCustomer";//会员
    public final static String Page_HandAppOrder = "HandAppOrder";//客户端订单
    public final static String Page_HandAppUser = "HandAppUser";//客户
    /**
     * Page_HandScan's value is a prefix of Page_HandScanCodeTag's, so only exact comparison, not
     * startsWith, tells the two apart.
     */
    public final static String Page_HandScan = "HandScan";//扫码

    //shop setting
    public static final String SHOP_DefaultWarehouseName = "DefaultWarehouseName";
    public static final String SHOP_DefaultWarehouseId = "DefaultWarehouseId";
    public static final String SHOP_ShowCurrency1Ahead = "ShowCurrency1Ahead";
    public static final String SHOP_ShowCurrency2Ahead = "ShowCurrency2Ahead";
    public static final String SHOP_ShowCurrency3Ahead = "ShowCurrency3Ahead";
    public static final String SHOP_BaseCurrency = "BaseCurrency"; // 本币设置
    public static final String SHOP_SecondCurrency = "SecondCurrency"; // 第二币种
    public static final String SHOP_BaseCurrencyRate = "BaseCurrencyRate"; // 单据汇率
    public static final String SHOP_ThirdCurrency = "ThirdCurrency"; // 第三币种
    public static final String SHOP_SaleEnableOverSale = "SaleEnableOverSale"; // pos是否允许超卖
    public static final String SHOP_CostCurrency = "CostCurrency"; //成本币种
    /**
     * SHOP_TaxRate holds "TaxRate" while WEB_DefaultTaxRate holds "DefaultTaxRate", so they are
     * two separate keys.
     */
    public static final String SHOP_TaxRate = "TaxRate";
    /**
     * The four unit keys have no Webshop prefix, unlike WEBSHOP_EnableUnit and its siblings, so
     * the values in the two groups never collide.
     */
    public static final String SHOP_UnitUnit = "UnitUnit";
    public static final String SHOP_BagUnit = "BagUnit";
    public static final String SHOP_BigBagUnit = "BigBagUnit";
    public static final String SHOP_BoxUnit = "BoxUnit";


    public static final String SHOP_PrintAfterPay = "PrintAfterPay";
    public static final String SHOP_AutoUploadUnderWifi = "AutoUploadUnderWifi";
    public static final String SHOP_DefaultPriceGroup = "DefaultPriceGroup";
    public static final String SHOP_DefaultSaleDiscount = "DefaultSaleDiscount";
    public static final String SHOP_DefaultSaleDiscount2 = "DefaultSaleDiscount2";
    public static final String SHOP_DefaultSaleMinus = "DefaultSaleMinus";
    /**
     * The value swaps the words of the field name, giving "EnableGroupPrice", and
     * WEBSHOP_EnableGroupPrice adds only Webshop in front of that same string, so match on the
     * value.
     */
    public static final String SHOP_EnablePriceGroup = "EnableGroupPrice"; //小程序是WEBSHOP，pos是SHOP
    public static final String SHOP_EnableGiftGroup = "EnableGiftGroup";
    public static final String SHOP_EnableCashBox = "EnableCashBox";
    public static final String SHOP_EnableSaleDiscount = "EnableSaleDiscount";
    public static final String SHOP_EnableSaleDiscountThreshold = "EnableSaleDiscountThreshold";
    public static final String SHOP_EnableHelixPrice = "EnableHelixPrice";
    public static final String SHOP_EnableCoupon = "EnableCoupon";//促销券
    public static final String SHOP_EnableVoucher = "EnableVoucher";//实体券
    public static final String SHOP_EnableSize = "EnableSize";
    public static final String SHOP_EnableColor = "EnableColor";
    public static final String SHOP_EnableSaleAuthorize = "EnableSaleAuthorize";
    public static final String SHOP_EnableSaleMinus = "EnableSaleMinus";
    public static final String SHOP_EnableSaleReductionThreshold = "EnableSaleReductionThreshold";
    /**
     * SHOP_EnableSaleOrderTax and WEB_EnableSaleOrderTax hold the identical string, so switching
     * between the two names changes nothing at run time.
     */
    public static final String SHOP_EnableSaleOrderTax = "EnableSaleOrderTax";
    /**
     * SHOP_EnableChangeSaleDiscount, SHOP_EnableSaleDiscount and SHOP_MaxSaleDiscount differ only
     * in first-letter case from PRI_enableChangeSaleDiscount, PRI_enableSaleDiscount and
     * PRI_maxSaleDiscount at the end of the class, so equals never mixes a shop setting with a
     * privilege.
     */
    public static final String SHOP_EnableChangeSaleDiscount = "EnableChangeSaleDiscount";
    public static final String SHOP_MaxSaleDiscount = "MaxSaleDiscount";
    public static final String SHOP_MaxSaleMinus = "MaxSaleMinus";
    public static final String SHOP_OrderDisplayMinutes = "OrderDisplayMinutes";
    public static final String SHOP_OrderType = "OrderType";
    public static final String SHOP_PrintWithoutPay = "PrintWithoutPay";
    // web端系统相关配置
    public static final String WEBSHOP_EnableStripePay = "WebshopStripePayEnabled";
    /**
     * Most WEBSHOP_ values are the field name with WEBSHOP_ replaced by Webshop, e.g.
     * WEBSHOP_ShowStock holds "WebshopShowStock". WEBSHOP_EnableStripePay above departs from this
     * with "WebshopStripePayEnabled".
     */
    public static final String WEBSHOP_EnableBag = "WebshopEnableBag";
    public static final String WEBSHOP_EnableBigBag = "WebshopEnableBigBag";
    public static final String WEBSHOP_EnableBox = "WebshopEnableBox";
    public static final String WEBSHOP_EnableUnit = "WebshopEnableUnit";
    public static final String WEBSHOP_OrderNeedCompanyRUT = "WebshopOrderNeedCompanyRUT";
    public static final String WEBSHOP_MinOrderPrice = "WebshopMinOrderPrice";
    public static final String WEBSHOP_EnableHelixPrice = "WebshopEnableHelixPrice";
    public static final String WEBSHOP_EnableGroupPrice = "WebshopEnableGroupPrice";
    public static final String WEBSHOP_DefaultPriceGroup = "WebshopDefaultPriceGroup";
    public static final String WEBSHOP_DefaultSalePackage = "WebshopDefaultSalePackage";
    public static final String WEBSHOP_ShowProductNumber = "WebshopShowProductNumber";
    public static final String WEBSHOP_HideProductPrice = "WebshopHideProductPrice";
    public static final String WEBSHOP_EnableOverSale = "WebshopEnableOverSale";
    public static final String WEBSHOP_ShowStock = "WebshopShowStock";
    /**
     * The WEB_ values carry no Webshop prefix, which is why WEB_EnableSaleOrderTax matches the
     * shop-wide key rather than a web-only one.
     */
    public static final String WEB_DefaultTaxRate = "DefaultTaxRate";
    public static final String WEB_EnableSaleOrderTax = "EnableSaleOrderTax";
    public static final String SHOP_SaleServiceRate = "SaleServiceRate";
    //销售包装
    public static final String SHOP_WebshopDefaultProductList = "WebshopDefaultProductList";
    /**
     * Both values begin with Sale doubled, "SaleSalePackageType", which neither field name shows.
     * The Name key is the type key's value with Name appended.
     */
    public static final String SHOP_SalePackageType = "SaleSalePackageType"; //销售包装单位id
    public static final String SHOP_SalePackageTypeName = "SaleSalePackageTypeName"; //销售包装单位名称

    // pos 相关配置
    public final static String SHOP_PosEnableWipedChange = "PosEnableWipedChange";
    /**
     * SHOP_WipedZeroMode is the only value in this POS group without the Pos prefix, and it is
     * distinct from SHOP_TicketWipedZero further down.
     */
    public final static String SHOP_WipedZeroMode = "WipedZeroMode";
    public final static String SHOP_PosEnableServiceFee = "PosEnableServiceFee";
    public final static String SHOP_PosShowAlipay = "PosShowAlipay";
    public final static String SHOP_PosShowWXPay = "PosShowWXPay";
    public final static String SHOP_PosShowCreditPay = "PosShowCreditPay";
    public final static String SHOP_PosShowDebitPay = "PosShowDebitPay";
    public final static String SHOP_PosShowVipCardPay = "PosShowVipCardPay";
    public final static String SHOP_PosShowOpenCashBtn = "PosShowOpenCashBtn";
    public final static String SHOP_PosReturnNeedOldOrder = "PosReturnNeedOldOrder";

    //ticket
    public static final String SHOP_TicketNO = "TicketNO";
    /**
     * Every SHOP_Ticket value is its field name minus SHOP_, e.g. SHOP_TicketFooter holds
     * "TicketFooter"; the second ticket block, from SHOP_TicketVipBalance on, follows the same
     * rule.
     */
    public static final String SHOP_TicketCompany = "TicketCompany";
    public static final String SHOP_TicketTitle = "TicketTitle";
    public static final String SHOP_TicketSoId = "TicketSoId";
    public static final String SHOP_TicketSaler = "TicketSaler";
    public static final String SHOP_TicketQTY = "TicketQTY";
    public static final String SHOP_TicketMemo = "TicketMemo";
    public static final String SHOP_TicketDiscount = "TicketDiscount";
    public static final String SHOP_TicketTotal = "TicketTotal";
    public static final String SHOP_TicketCharge = "TicketCharge";
    public static final String SHOP_TicketPayable = "TicketPayable";
    public static final String SHOP_TicketCash = "TicketCash";
    public static final String SHOP_TicketCredit = "TicketCredit";
    public static final String SHOP_TicketDebit = "TicketDebit";
    public static final String SHOP_TicketWXPay = "TicketWXPay";
    public static final String SHOP_TicketAlipay = "TicketAlipay";
    public static final String SHOP_TicketChangerCur = "TicketChangerCur";
    public static final String SHOP_TicketFooter = "TicketFooter";
    public static final String SHOP_TicketSerialNumber = "TicketSerialNumber";
    public static final String SHOP_TicketFormat = "TicketFormat";
    /**
     * SHOP_TicketPrint's value is a prefix of SHOP_TicketPrintMode's, so only exact comparison
     * keeps them apart. SHOP_PrintAfterPay and SHOP_PrintWithoutPay are separate keys again.
     */
    public static final String SHOP_TicketPrint = "TicketPrint";
    public static final String SHOP_TicketPrintMode = "TicketPrintMode";

    public static final String SHOP_TicketVipBalance = "TicketVipBalance";
    public static final String SHOP_TicketVoucher = "TicketVoucher";
    public static final String SHOP_TicketVipCard = "TicketVipCard";
    public static final String SHOP_TicketCouponDate = "TicketCouponDate";
    public static final String SHOP_TicketTotalBasePrice = "TicketTotalBasePrice";
    public static final String SHOP_TicketTotalPricePreTax = "TicketTotalPricePreTax";
    public static final String SHOP_TicketTotalTaxPrice = "TicketTotalTaxPrice";
    public static final String SHOP_TicketEnablePrintTax = "TicketEnablePrintTax";
    public static final String SHOP_TicketSubItems = "TicketSubItems";
    public static final String SHOP_TicketWholeDiscount = "TicketWholeDiscount";
    public static final String SHOP_TicketWipedZero = "TicketWipedZero";


    /*
     * 权限的对应的key
     * */
    public static final String PRI_costPriceAccessibility = "costPriceAccessibility";
    /**
     * Each PRI_ value is the field name without PRI_, keeping its lower-case first letter, e.g.
     * PRI_seeAllProduct holds "seeAllProduct".
     */
    public static final String PRI_customerAccessibility = "customerAccessibility";
    public static final String PRI_enableChangeSaleDiscount = "enableChangeSaleDiscount";
    public static final String PRI_enableChangeSaleOperator = "enableChangeSaleOperator";
    public static final String PRI_enableConfirmSaleOrder = "enableConfirmSaleOrder";
    public static final String PRI_enableDeleteSaleOrder = "enableDeleteSaleOrder";
    public static final String PRI_enableGrantPrivileges = "enableGrantPrivileges";
    public static final String PRI_enablePaySaleOrder = "enablePaySaleOrder";
    public static final String PRI_enablePickingSaleOrder = "enablePickingSaleOrder";
    public static final String PRI_enableSaleCostPrice = "enableSaleCostPrice";
    public static final String PRI_enableSaleDiscount = "enableSaleDiscount";
    public static final String PRI_enableSaleOldPrice = "enableSaleOldPrice";
    public static final String PRI_enableSaleSamePrice = "enableSaleSamePrice";
    public static final String PRI_enableSeeHiddenSaleOrder = "enableSeeHiddenSaleOrder";
    public static final String PRI_enableSeePrice = "enableSeePrice";
    public static final String PRI_enableSeeSupplier = "enableSeeSupplier";
    public static final String PRI_enableShippingSaleOrder = "enableShippingSaleOrder";
    public static final String PRI_fianceEditability = "fianceEditability";
    public static final String PRI_financeAccessibility = "financeAccessibility";
    public static final String PRI_ipRestriction = "ipRestriction";
    public static final String PRI_maxSaleDiscount = "maxSaleDiscount";
    public static final String PRI_orderAccessibility = "orderAccessibility";
    public static final String PRI_priceChangeability = "priceChangeability";
    public static final String PRI_productEditability = "productEditability";
    public static final String PRI_saleOrderEditability = "saleOrderEditability";
    public static final String PRI_seeAllProduct = "seeAllProduct";
    public static final String PRI_stockEditability = "stockEditability";
    public static final String PRI_sumAccessibility = "sumAccessibility";
    /**
     * PRI_workingTimeEnd is declared before PRI_workingTimeStart. Declaration order has no effect,
     * because each constant stands alone and no field here refers to another.
     */
    public static final String PRI_workingTimeEnd = "workingTimeEnd";
    public static final String PRI_workingTimeStart = "workingTimeStart";
}
