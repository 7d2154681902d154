/*
 * One webshop order line: product id, size, color, sale and base price, counts by bag, big bag,
 * box and unit, the packing sizes for each, and a memo.
 */
package com.priratix.api.mall.buyer.req;

public class WebshopOrderDetail {

    public String uuid;
    public long productId;
    public String size;
    public String color;
    public double soPrice;
    public double basePrice;
    public double number;

    public double bagNumber;
    public double bigBagNumber;
    public double boxNumber;

    public double unitNumber;

    public double packingBag;
    public double packingBigBag;
    public double packingBox;

    public String memo;
}
