/*
 * One chosen color of a product, with its quantity, stock, size options and cart line. It is both
 * Serializable and an Android Parcelable. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order.
 */
package com.brivofen.api.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.store.SkuColorSize;

import java.io.Serializable;
import java.util.List;

/**
 * 选持的颜色和尺码
 */

public class SkuSale implements Serializable,Parcelable{
    /**
     * Gson reads and writes this field under the JSON key "name".
     */
    @SerializedName("name")
    public String colorName;//颜色名称

    public String bgColor;//颜色值 16进制

    public ImageInfo colorImage;

    public double number;//数量

    public String color;

    public String size;

    public List<SkuColorSize> sizes;

    public double stock;

    public CartDetail cartDetail;

    public SkuSale(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes colorName, bgColor, number, color, size and stock in this order. colorImage, sizes
     * and cartDetail are not written, so they are null after unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.colorName);
        dest.writeString(this.bgColor);
        dest.writeDouble(this.number);
        dest.writeString(this.color);
        dest.writeString(this.size);
        dest.writeDouble(this.stock);
    }

    public SkuSale(String name, String bgColor){
        this.colorName = name;
        this.bgColor = bgColor;
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Changing one side without the other puts
     * values into the wrong fields.
     */
    protected SkuSale(Parcel in) {
        this.colorName = in.readString();
        this.bgColor = in.readString();
        this.number = in.readDouble();
        this.color = in.readString();
        this.size = in.readString();
        this.stock = in.readDouble();
    }

    /**
     * Android's Parcelable mechanism uses this to rebuild single instances and arrays.
     */
    public static final Creator<SkuSale> CREATOR = new Creator<SkuSale>() {
        @Override
        public SkuSale createFromParcel(Parcel source) {
            return new SkuSale(source);
        }

        @Override
        public SkuSale[] newArray(int size) {
            return new SkuSale[size];
        }
    };


}
