/*
 * Base and sale price values plus two flags, theSame and hasPromo, all set by whoever fills the
 * object.
 */
package com.brivofen.api.bean;

public class SalePrice {
    public double basePrice;
    public double soPrice;
    public boolean theSame;
    public boolean hasPromo;
}
