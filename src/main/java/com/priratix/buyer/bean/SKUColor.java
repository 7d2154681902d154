/*
 * Gson-mapped color option whose JSON keys "color", "stockNumber" and "imageColor" fill name,
 * stock and image, with a nested list of sizes.
 */
package com.priratix.buyer.bean;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.ImageColorInfo;

import java.util.List;

public class SKUColor {
    @SerializedName("color")
    public String name;
    @SerializedName("stockNumber")
    public double stock;
    @SerializedName("imageColor")
    public ImageColorInfo image;
    public String bgColor;
    public List<SKUSize> sizes;
}
