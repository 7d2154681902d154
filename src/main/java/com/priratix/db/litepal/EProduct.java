/*
 * Holds one product both as a Gson-read record and a LitePal table row, with flags, six price
 * fields, stock, packing counts and per-package weight and volume. Only the video and cart detail
 * objects are marked to skip storage, and the video has a string field, videoJson, stored beside
 * it.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.lorvatia.bean.ImageInfo;
import com.brivofen.api.bean.order.CartDetail;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.buyer.bean.SKUColor;
import com.priratix.buyer.bean.SKUSize;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class EProduct extends DataSupport implements Serializable {
    public String serv;
    /**
     * The JSON key id lands in sid so it does not collide with the row id LitePal keeps itself.
     */
    @SerializedName("id")
    public long sid;

    public long categoryId1;
    public long categoryId2;

    public boolean isPromo;
    public boolean isRecommend;
    public boolean isNew;

    public long storeId;
    public double buyerPrice;
    public String title1;
    public String title2;
    public String title3;

    public String description1;
    public String description2;
    public String description3;

    public double price1;
    public double price2;
    public double price3;
    public double price4;
    public double price5;
    public double price6;
    public String barcode1;
    public String barcode2;
    public double basePrice;
    public double soPrice;
    public double stockAlarm;

    public double unitVolume;
    public double unitWeight;

    public double bigBagVolume;
    public double bigBagWeight;
    public double totalStock;
    public double webshopStock;
    public double packingBag;
    public double packingBigBag;
    public double packingBox;

    public double bagWeight;
    public double bagVolume;
    public double boxWeight;
    public double boxVolume;

    public String productNumber;
    public String promoStartDate;
    public String promoEndDate;
    public double promoPrice;
    public boolean outofStock;
    public double totalSaleNumber;
    public boolean showSaleNumber;


    public String imageUrl;
    public String imagesJson;
    public List<ImageInfo> images;
    /**
     * Not written to the table; videoJson is the stored string field beside it.
     */
    @Column(ignore = true)
    public ImageInfo video;

    public String videoJson;
    public String imageJson;

    public List<SKUColor> colors;
    public List<SKUSize> sizes;

    public SimpleBean category1;
    public SimpleBean category2;

    /**
     * Kept out of the table, so a cart detail set here is lost once the row is saved and loaded
     * again.
     */
    @Column(ignore = true)
    public CartDetail onlyCartDetail;
}
