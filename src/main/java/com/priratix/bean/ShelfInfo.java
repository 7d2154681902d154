/*
 * Shelf record with an image, a name and a memo, plus totals by unit, box, bag and big bag, a
 * total price and a product count.
 */
package com.priratix.bean;

import com.brivofen.api.bean.ImageInfo;

public class ShelfInfo {
    public long id;
    public String shelfNo;
    public ImageInfo image;
    public String name;
    public String memo;
    public double sumUnit;
    public double sumBox;
    public double sumBag;
    public double sumBigBag;
    public double sumNumber;
    public double totalPrice;
    public int productCount;
}
