/*
 * Serializable sale order header with item count, quantity and price totals, packing totals in
 * boxes, bags, small bags and units, and a currency object.
 */
package com.priratix.api.mall.buyer.bean;

import com.lorvatia.bean.CurrencyInfo;

import java.io.Serializable;

/**
 * 销售单
 */
public class SaleOrder implements Serializable{

    /**
     * Unlike PurchaseOrder and WebShopOrder, the id here is an int, not a long.
     */
    public int id;

    public String orderNo;

    public String orderDateTime;

    public int detailsCount;

    public double totalNumber;// 数量

    public double totalPrice;// 总价

    public int currencyId;

    public String memo;

    public String uuid;



    public double totalBoxNumber  ;  // 箱数

    public double totalBigBagNumber; // 胶袋数

    public double totalBagNumber;    // 小胶袋数

    public double totalUnitNumber;   // 件数

    /** 以下为了配合显示代码 */

    public CurrencyInfo currency;// 货币


}
