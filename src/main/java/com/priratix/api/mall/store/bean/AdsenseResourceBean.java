/*
 * Serializable, so an ad can travel in an Intent or a Bundle; resource carries the image data.
 */
package com.priratix.api.mall.store.bean;

import com.lorvatia.bean.ImageInfo;

import java.io.Serializable;

/**
 * One ad: its image, title and the link opened on tap.
 */
public class AdsenseResourceBean implements Serializable {
    public String name;
    public String link;
    public ImageInfo resource;
}
