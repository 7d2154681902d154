/*
 * One product entry on a shelf: the product's id, number, image, color and size, its quantities in
 * units, boxes, bags and big bags, and the shelfId of the shelf holding it.
 */
package com.priratix.bean;

import com.brivofen.api.bean.ImageInfo;

public class ShelfProduct {
    public long id;
    public long productId;
    public String productNumber;
    public ImageInfo image;
    public String title1;
    public String color;
    public String size;
    public double number;
    public double unitNumber;
    public double boxNumber;
    public double bagNumber;
    public double bigBagNumber;
    public long shelfId;
    public String memo;
    public String barCode1;
}
