/*
 * Gson-mapped size option whose JSON keys "size" and "stockNumber" fill name and stock, with a
 * nested list of colors.
 */
package com.priratix.buyer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SKUSize {
    @SerializedName("size")
    public String name;
    @SerializedName("stockNumber")
    public double stock;
    public List<SKUColor> colors;
}
