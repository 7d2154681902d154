/*
 * One imported order line, with counts by bag, big bag, box and unit, a total and a plain number,
 * plus size, color, memo, the product it refers to and its prices.
 */
package com.priratix.api.mall.buyer.req;

public class ReqImportDetail {

    public double bagNumber;
    public double bigBagNumber;
    public String color;
    public double boxNumber;
    public String size;
    public double unitNumber;
    public double totalNumber;
    public double number;
    public String memo;

    public ReqImportProduct product;
    public double poPrice;//新进价
    public double soPrice;
    public double price1;
}
