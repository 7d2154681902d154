/*
 * Scan order line for one product by color and size, with quantities split into units, bags, big
 * bags and boxes, prices and an imported-product payload.
 */
package com.priratix.api.mall.buyer.bean;

import com.priratix.api.mall.buyer.req.ReqImportProduct;

@Deprecated
public class ScanOrderDetail {

    public long productId;

    public String color;

    public String size;

    public double totalNumber;// 总数量

    public double unitNumber;

    public double bagNumber;

    public double bigBagNumber;

    public double boxNumber;

    public double totalPrice;

    public double soPrice;

    public double price1;

    public ReqImportProduct product;// 扫描单详情包含一个product

}
