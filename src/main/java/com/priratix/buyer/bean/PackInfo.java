/*
 * One packing option made of a spec type and name, packing, number and price values, and a
 * promotion flag. The full constructor sets everything except hasPromo, which setHasPromo fills
 * and returns this for chaining.
 */
package com.priratix.buyer.bean;

public class PackInfo {
    public boolean hasPromo;
    public int specType;
    public String specName;
    public double packing;
    public double number;
    public double price;

    public PackInfo(){

    }


    public PackInfo setHasPromo(boolean hasPromo) {
        this.hasPromo = hasPromo;
        return this;
    }

    public PackInfo(int specType, String specName, double packing, double number, double price) {
        this.specType = specType;
        this.specName = specName;
        this.packing = packing;
        this.number = number;
        this.price = price;
    }
}
