/*
 * Serializable purchase order line for one product in a given color and size, with unit price,
 * totals, received quantity and a nested product for display.
 */
package com.priratix.api.mall.buyer.bean;

import com.priratix.api.mall.store.bean.SimpleProduct;

import java.io.Serializable;

/**
 * 进货单详情
 */
public class PurchaseOrderDetail implements Serializable{

    public long productId;

    public String color;

    public String size;

    public double poPrice;// unit price

    public double totalNumber;

    public double totalPrice;

    public double totalUnitPrice;

    public double recvNumber;//已收货数量

    public SimpleProduct product;//该项为了显示商品信息的

    public long id;
    public double price1;
    public Supplier supplier;
}
