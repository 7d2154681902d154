/*
 * Identifies one product variant by color and size, with a current quantity.
 */
package com.priratix.bean;

public class SkuBean {
    public long productId;
    public String productNumber;
    public String color;
    public String size;
    public double curNumber;
}
