/*
 * Price set for one item: three tier prices, a promotion price with start and end strings, bag,
 * box and big-bag prices, and three packing values.
 */
package com.priratix.bean;

public class PriceBody {
    public double unitPrice;
    public double secondPrice;
    public double thirdPrice;
    public double promoPrice;
    public String promoStartDate;
    public String promoEndDate;
    public double bagPrice;
    public double boxPrice;
    public double bigBagPrice;

    public double packingBag;
    public double packingBox;
    public double packingBigBag;
}
