/*
 * Serializable store summary: id, name, URL, image, and flags for deletion and package expiry.
 */
package com.priratix.api.mall.buyer.bean;

import com.lorvatia.bean.ImageInfo;

import java.io.Serializable;

public class SimpleStore implements Serializable {

    public long id;

    public String name;

    public String url;

    public ImageInfo image;

    public boolean deleted;

    public boolean isPackageExpires;

}
