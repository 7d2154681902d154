/*
 * Compact product view: id, image, three titles, one price and the product number.
 */
package com.priratix.api.mall.store.bean;

import com.lorvatia.bean.ImageInfo;

public class SimpleProduct {

    public long id;
    public ImageInfo image;
    public String title1;
    public String title2;
    public String title3;
    public double price1;

    public String productNumber;
}
