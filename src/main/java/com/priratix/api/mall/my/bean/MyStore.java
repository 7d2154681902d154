/*
 * Store record as seen by the current user: identity and type, image, server and host, contact
 * details, boss id, currency ids, timezone and role, warehouse, token, address, counts, size and
 * color switches, and a nested simple store.
 */
package com.priratix.api.mall.my.bean;

import com.lorvatia.bean.ImageInfo;
import com.priratix.api.mall.buyer.bean.SimpleStore;

public class MyStore {

    public long id;
    public long storeId;
    public String type;
    public String code;
    public String name;

    /**
     * The image comes as an ImageInfo object here and also as plain string ids in imageId and
     * imageId2; the three fields are set separately.
     */
    public ImageInfo image;

    public String server;
    public String host;

    public String telephone;

    public String description;

    public int bossId;

    public int costCurrencyId;
    public int currencyId1;
    public int currencyId2;
    public int currencyId3;

    public String timezone;
    public String role;
    public long warehouseId;

    public int headStoreId;
    public String oneToken;
    public String gmt;
    public String imageId;

    public String imageId2;

    public String address;

    public String oneCompanyName;
    public int wsoLastMonthCount;

    public boolean enableSize;
    public boolean enableColor;
    public SimpleStore store;
    public String memo;
    public String whatsapp;
    public int wsProductCount;
}
