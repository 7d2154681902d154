/*
 * Permission set for one store: an IP restriction flag, a working time window, many yes/no
 * switches for editing, viewing and sale-order actions, and a maximum sale discount.
 */
package com.priratix.api.mall.my.bean;

public class Privilege {

    public long posStoreId;
    public boolean ipRestriction;
    /**
     * The start and end of the window are plain ints, and this class does not check their order or
     * range.
     */
    public int workingTimeStart;
    public int workingTimeEnd;
    public boolean productEditability;
    public boolean priceChangeability;
    public boolean stockEditability;
    public boolean fianceEditability;
    public boolean sumAccessibility;
    public boolean orderAccessibility;
    public boolean financeAccessibility;
    public boolean customerAccessibility;
    public boolean costPriceAccessibility;
    public boolean saleOrderEditability;
    public boolean enableSaleDiscount;
    public boolean enableSaleSamePrice;
    public boolean enableSaleOldPrice;
    public boolean enableSaleCostPrice;
    public boolean enableSeeSupplier;
    public boolean enableSeePrice;
    public boolean enableSeeHiddenSaleOrder;
    public boolean enableChangeSaleDiscount;
    public boolean enableChangeSaleOperator;
    public boolean enablePaySaleOrder;
    public boolean enableDeleteSaleOrder;
    public boolean enablePickingSaleOrder;
    public boolean enableShippingSaleOrder;
    public boolean enableConfirmSaleOrder;
    public boolean enableGrantPrivileges;
    public boolean seeAllProduct;

    /**
     * Upper limit on sale discount as an int; nothing here keeps it within a range.
     */
    public int maxSaleDiscount;
}
