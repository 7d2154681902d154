/*
 * Groups the SkuSize list of one SKU attribute with its background color and images; nothing in
 * this class computes stock.
 */
package com.priratix.bean;

import com.brivofen.api.bean.ImageInfo;

import java.util.List;

public class SkuAttr {
    public String bgColor;
    public ImageInfo image;
    public String name;
    public List<SkuSize> sizes;
    public double stock; // sum of sizes stock
    public List<ImageInfo> images;
}
