/*
 * Several price figures for an item together with two boolean flags, one of them for a promotion.
 */
package com.priratix.bean;

public class PriceInfo {
    public double soPrice;
    public double buyerPrice;
    public double vatPrice;
    public double basePrice;
    public boolean fixedHelixPrice;
    public boolean hasPromo;
}
