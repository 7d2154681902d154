/*
 * Name and stock of one entry in SkuAttr's list of sizes.
 */
package com.priratix.bean;

public class SkuSize {
    public String name;
    public double stock;
}
