/*
 * Serializable purchase order header with totals for quantity, price, cost and received amount.
 */
package com.priratix.api.mall.buyer.bean;

import com.lorvatia.bean.CurrencyInfo;

import java.io.Serializable;

/**
 * 进货单
 */
public class PurchaseOrder implements Serializable
{

    public long id;

    public String orderNo;

    public String orderDateTime;

    public long storeId;

    public long supplierId;

    public double totalNumber;//进货数量

    public double totalPrice;//总价

    public double totalUnitPrice;//总成本

    public double totalRecvNumber;//收货数量

    public int currencyId;

    public double priceFactor;

    /**
     * The nested supplier and currency objects sit beside the supplierId and currencyId fields,
     * and nothing in this class keeps the two in step.
     */
    public Supplier supplier;

    public CurrencyInfo currency;

    public int detailsCount;

    public String stockStatus;


}
