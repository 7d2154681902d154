/*
 * Serializable web shop order with dates, confirmation and commission fields, discount and tax
 * rate, price totals before and after tax, and payment and shipping status. It also carries a
 * nested store, a buyer address and a currency, plus its stock lines in list.
 */
package com.priratix.api.mall.buyer.bean;

import com.lorvatia.bean.CurrencyInfo;

import java.io.Serializable;
import java.util.List;

public class WebShopOrder implements Serializable {

    public long id;

    public String orderNo;

    public long storeId;

    public String buyerId;

    public String orderDate;     //成单日期orderDate

    public String orderDateTime; //成单时间orderDateTime

    public String salesmanId;  //业务员Id salesmanId

    public boolean confirmed; //确认单confirmed

    public boolean alowAnotherOrder; //是否允许其他单 alowAnotherOrder

    public long confirmerId;  // *佣金结算（对应是一个人） confirmerId

    public String confirmTime;// *佣金结算（对应是一个月） confirmTime

    /**
     * detailsCount is a String here, while PurchaseOrder, SaleOrder and ScanOrder keep it as an
     * int.
     */
    public String detailsCount; //铺货确认的条数detailsCount

    public double totalNumber;//铺货确认是商品的数量totalNumber

    public double totalPrice;//总额totalPrices

    public double totalUnitNumber;//（这是一个产品）totalUnitNumbers

    public double totalBasePrice;//总成本totalBasePrice

    public double totalCommission;// *佣金结算（对应是一个时间段） totalCommission

    public int currencyId;//货币currencyId

    public double discount;//折扣discount

    public double taxRate;//税率taxRate

    public double totalTaxPrice;// 税额totalTaxPrice

    public double totalPricePreTax;//税前金额totalPricePreTax

    public double totalPriceAfterTax;//税后金额totalPriceAfterTax

    public String memo;

    public String paidStatus;//收款状态

    public String shippingStatus;//shippingStatus

    public boolean modified;//修改单表示服务器返回的判断条件，如果是true，则表示这里服务器的订单被修改了

    public boolean stocked;//表示已经铺货过的订单

    public String server;

    public SimpleStore store;

    public BuyerAddress buyerAddress;

    public CurrencyInfo currency;

    /**
     * Each entry is a WebShopStock with a product id, size, color and stock amount; its inWebshop
     * flag starts as true.
     */
    public List<WebShopStock> list;



    /**
     * The box and bag totals are Strings here, unlike the double totals in SaleOrder;
     * totalUnitNumber above stays a double.
     */
    public String totalBoxNumber  ;  // 箱数

    public String totalBigBagNumber; // 胶袋数

    public String totalBagNumber;    // 小胶袋数

    public double totalWeight;//总重量

    public double totalVolume;//总体积




}
