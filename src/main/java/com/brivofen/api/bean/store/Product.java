/*
 * Product record used in three ways: Gson reads it from JSON (the key id goes into pid), LitePal
 * stores through DataSupport every field not marked ignore, and Android's Parcelable moves a
 * subset of fields between components. A parcel carries only the fields written in writeToParcel,
 * so fields such as title3, the volumes and weights, colorsJson and the SKU lists come back at
 * their defaults after a round trip. The stored set and the parceled set differ: memo and
 * costPrice are parceled but not stored, while hasSizes and saleNumber are stored but not
 * parceled.
 */
package com.brivofen.api.bean.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.CategoryInfo;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.ProSkuTotal;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.req.ReqCurrency;
import com.priratix.bean.SkuAttr;
import com.priratix.bean.SkuSize;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 商品
 */
public class Product extends DataSupport implements Serializable, Parcelable {

    /**
     * Every field marked ignore is memory-only: LitePal neither makes a column for it nor fills it
     * on load, so it stays at its default on queried rows until code sets it.
     */
    @Column(ignore = true)
    public double unitNumber; //下单数量
    @Column(ignore = true)
    public double costPrice; // 原价
    @Column(ignore = true)
    public String supplierName; // 供应商名称
    @Column(ignore = true)
    public String supplierProductNumber; // 供应商物料号
    @Column(ignore = true)
    public ReqCurrency costCurrency;
    @Column(ignore = true)
    public String imagePath;
    @Column(ignore = true)
    public List<SkuSize> sizes;
    @Column(ignore = true)
    public List<SkuAttr> colors;
    @Column(ignore = true)
    public List<ImageInfo> images;
    @Column(ignore = true)
    public ImageInfo image;
    @Column(ignore = true)
    public boolean hasSkuColor;
    /**
     * hasSizes, showSaleNumber and saleNumber are stored by LitePal but left out of the parcel.
     */
    public boolean hasSizes;
    public boolean showSaleNumber;
    public double saleNumber;
    @Column(ignore = true)
    public List<String> sizeValues;
    @Column(ignore = true)
    public String memo;

    @Column(ignore = true)
    public String description0;
    @Column(ignore = true)
    public String description1;
    @Column(ignore = true)
    public String description2;
    @Column(ignore = true)
    public String description3;

    @Column(ignore = true)
    public CartDetail onlyCartDetail;
    @Column(ignore = true)
    public ProSkuTotal proSkuTotal;
    /**
     * Stored but not parceled, so it reads false after unparceling.
     */
    public boolean inAppShop;

    /**
     * Gson fills pid from the JSON key id; the parcel writes it first as a long.
     */
    @SerializedName("id")
    public long pid;

    public String productNumber; //型号
    public String barCode1;
    public String title1;
    public String title2;
    public String title3;
    /**
     * Pack counts for each level; the volume, weight and price groups below follow the same box,
     * big bag, bag and unit split.
     */
    public double packingBox; // 箱装个数
    public double packingBigBag; // 大包装个数
    public double packingBag; // 包装个数

    public double boxVolume; //箱体积
    public double bigBagVolume; //大包装体积
    public double bagVolume; //包装体积
    public double unitVolume; //单体积

    public double boxWeight; //箱重量
    public double bigBagWeight; //大包装重量
    public double bagWeight; //包装重量
    public double unitWeight; //单重量

    /**
     * One price per packaging level plus secondPrice, thirdPrice and promoPrice; all seven are
     * parceled in this order.
     */
    public double boxPrice;
    public double bigBagPrice;
    public double bagPrice;
    public double unitPrice;
    public double secondPrice;
    public double thirdPrice;
    public double promoPrice;  //促销价
    public String promoStartDate;
    public String promoEndDate;
    public int categoryId;
    public int parentId;
    public String imageUrl;

    public String categoryPath; //产品所属分类路径
    public String imageThumbUrl; //缩略图

    public double sumStock;
    public double soPrice; //实际售卖价
    public double stockAlarm;

    public boolean newArrival;
    public boolean recommended;
    public boolean specialPrice;
    public boolean outofStock; //缺货
    /**
     * imagesJson is stored and parceled as a string, while the parsed images list is memory-only.
     */
    public String imagesJson;

    public String lastUpdateTime;
    public String expireTime;

    @Column(ignore = true)
    public CategoryInfo category;

    public String colorsJson;

    public double basePrice;
    public long categorySort; //用于保存顺序

    public long appMallStoreId;

    /**
     * Returns 0 because nothing written to the parcel needs special handling such as a file
     * descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format: the Parcel constructor reads the same types in the
        // same sequence. Adding, removing or reordering a write therefore needs the matching
        // change there, or every later field is read misaligned.
        dest.writeLong(this.pid);
        dest.writeString(this.productNumber);
        dest.writeString(this.barCode1);
        dest.writeString(this.title1);
        dest.writeString(this.title2);
        dest.writeDouble(this.packingBox);
        dest.writeDouble(this.packingBigBag);
        dest.writeDouble(this.packingBag);
        dest.writeDouble(this.boxPrice);
        dest.writeDouble(this.bigBagPrice);
        dest.writeDouble(this.bagPrice);
        dest.writeDouble(this.unitPrice);
        dest.writeDouble(this.secondPrice);
        dest.writeDouble(this.thirdPrice);
        dest.writeDouble(this.promoPrice);
        dest.writeString(this.promoStartDate);
        dest.writeString(this.promoEndDate);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.parentId);
        // memo is parceled even though LitePal ignores it.
        dest.writeString(this.memo);
        dest.writeString(this.imageUrl);
        dest.writeDouble(this.stockAlarm);
        // Each boolean travels as one byte, 1 or 0; the constructor decodes it by testing for
        // nonzero.
        dest.writeByte(this.newArrival ? (byte) 1 : (byte) 0);
        dest.writeByte(this.recommended ? (byte) 1 : (byte) 0);
        dest.writeByte(this.specialPrice ? (byte) 1 : (byte) 0);
        dest.writeLong(this.appMallStoreId);
        dest.writeDouble(this.sumStock);
        dest.writeString(this.imagesJson);
        dest.writeByte(this.hasSkuColor ? (byte) 1 : (byte) 0);
        dest.writeString(this.lastUpdateTime);
        dest.writeString(this.expireTime);
        // costPrice is parceled but not stored; soPrice and basePrice are the last two values in
        // the parcel.
        dest.writeDouble(this.costPrice);
        dest.writeLong(this.categorySort);
        dest.writeByte(this.outofStock ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.soPrice);
        dest.writeDouble(this.basePrice);
    }

    public Product() {
    }

    /**
     * Rebuilds a Product by reading fields in the order writeToParcel wrote them; any field it
     * does not read keeps its Java default (0, false or null).
     */
    protected Product(Parcel in) {
        this.pid = in.readLong();
        this.productNumber = in.readString();
        this.barCode1 = in.readString();
        this.title1 = in.readString();
        this.title2 = in.readString();
        this.packingBox = in.readDouble();
        this.packingBigBag = in.readDouble();
        this.packingBag = in.readDouble();
        this.boxPrice = in.readDouble();
        this.bigBagPrice = in.readDouble();
        this.bagPrice = in.readDouble();
        this.unitPrice = in.readDouble();
        this.secondPrice = in.readDouble();
        this.thirdPrice = in.readDouble();
        this.promoPrice = in.readDouble();
        this.promoStartDate = in.readString();
        this.promoEndDate = in.readString();
        this.categoryId = in.readInt();
        this.parentId = in.readInt();
        this.memo = in.readString();
        this.imageUrl = in.readString();
        this.stockAlarm = in.readDouble();
        // Any nonzero byte becomes true, matching the 1 or 0 written above.
        this.newArrival = in.readByte() != 0;
        this.recommended = in.readByte() != 0;
        this.specialPrice = in.readByte() != 0;
        this.appMallStoreId = in.readLong();
        this.sumStock = in.readDouble();
        this.imagesJson = in.readString();
        this.hasSkuColor = in.readByte() != 0;
        this.lastUpdateTime = in.readString();
        this.expireTime = in.readString();
        this.costPrice = in.readDouble();
        this.categorySort = in.readLong();
        this.outofStock = in.readByte() != 0;
        this.soPrice = in.readDouble();
        this.basePrice = in.readDouble();
    }

    /**
     * Android calls CREATOR when unparceling; createFromParcel runs the Parcel constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
