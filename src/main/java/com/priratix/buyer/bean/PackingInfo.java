/*
 * Packing count and unit name, plus four on/off flags for unit, bag, big bag and box; PriceOption
 * builds on it.
 */
package com.priratix.buyer.bean;

public class PackingInfo {
    /**
     * 提供下单的商品份数
     */
    public double packing;
    /**
     * 商品单位名称
     */
    public String desc;
    public boolean enableUnit;
    public boolean enableBag;
    public boolean enableBigBag;
    public boolean enableBox;

}
