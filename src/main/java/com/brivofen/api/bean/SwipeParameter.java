/*
 * Carries display and pricing settings as one object, so it can travel through Android Parcels or
 * Java serialization. Only part of the state crosses a parcel. writeToParcel writes 25 values in a
 * fixed order, and the Parcel constructor reads them back in that same order; CREATOR lets Android
 * call that constructor. The spec map, defSaleSpecType, productUtils, currencySettings, transfer
 * and enableOverSale are not written, so a copy rebuilt from a parcel keeps their defaults (null
 * or false).
 */
package com.brivofen.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivofen.api.bean.settings.CurrencySettings;
import com.priratix.ui.common.LocalizedNames;

import app.model.type.PackUnit;

import app.cart.unit.UnitConverter;

import java.io.Serializable;
import java.util.Map;

public class SwipeParameter implements Serializable,Parcelable {
    public Map<String, String> specMap; // 中英文映射关键字

    public boolean multiSpec; // 解析SKU
    public String defPriceGroup;
    public String salePriceGroup;
    public boolean enableGroupPrice;
    public boolean enableHelixPrice;
    public double exchangeRate;
    public double appTax;
    public boolean enableTax;

    public boolean enableOverSale; // 可超卖
    public boolean enableSaleNumberCarry; // 数字进位

    public long appUserId;
    public long appMallStoreId;

    public boolean enableColor;
    public boolean enableSize;
    public boolean enableBox;
    public boolean enableBigBag;
    public boolean enableBag;
    public boolean enableUnit;

    public PackUnit defSaleSpecType;
    public String currency;
    public String currencyType;
    public int decimals;

    public String curSpecUnit;
    public int showTitleMode;

    public LocalizedNames productUtils;
    public CurrencySettings currencySettings;

    public UnitConverter transfer;
    public int selectPosition ;

    public int screenWidth;
    public int screenHeight;

    public SwipeParameter() {

    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that the Parcel constructor must mirror exactly. Adding,
     * removing or reordering a write without the same change there shifts every later read onto
     * the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(appUserId);
        parcel.writeLong(appMallStoreId);
        // Each boolean goes out as one byte, 1 for true and 0 for false. For example, enableColor
        // true writes 1, and the constructor turns that back into true through != 0.
        parcel.writeByte(enableSaleNumberCarry ?(byte) 1 : (byte) 0);
        parcel.writeByte(enableColor ? (byte) 1 : (byte) 0);
        parcel.writeByte(enableSize ? (byte) 1 : (byte) 0);
        parcel.writeByte(enableBox ? (byte) 1 : (byte) 0);
        parcel.writeByte(enableBigBag ? (byte) 1 : (byte) 0);
        parcel.writeByte(enableBag ? (byte) 1 : (byte) 0);
        parcel.writeByte(enableUnit ? (byte) 1 : (byte) 0);
        parcel.writeInt(decimals);
        // Strings may be null; Parcel.writeString accepts null, and readString returns it as null.
        parcel.writeString(currency);
        parcel.writeString(currencyType);
        parcel.writeDouble(exchangeRate);
        parcel.writeByte(enableHelixPrice ? (byte) 1 : (byte) 0);
        parcel.writeString(salePriceGroup);
        parcel.writeInt(selectPosition);
        parcel.writeByte(enableGroupPrice ? (byte) 1 : (byte) 0);
        parcel.writeString(defPriceGroup);
        parcel.writeDouble(appTax);
        parcel.writeByte(enableTax ?(byte) 1 : (byte) 0);
        parcel.writeString(curSpecUnit);
        parcel.writeByte(multiSpec ?(byte) 1 : (byte) 0);
        parcel.writeInt(screenWidth);
        parcel.writeInt(screenHeight);
        parcel.writeInt(showTitleMode);
    }

    /**
     * Rebuilds the object by reading in exactly the order writeToParcel wrote. Fields outside that
     * list stay at their Java defaults.
     */
    protected SwipeParameter(Parcel in) {
        appUserId = in.readLong() ;
        appMallStoreId = in.readLong() ;
        enableSaleNumberCarry = in.readByte() !=0;
        enableColor = in.readByte() != 0;
        enableSize = in.readByte() != 0;
        enableBox = in.readByte() != 0;
        enableBigBag = in.readByte() != 0;
        enableBag = in.readByte() != 0;
        enableUnit = in.readByte() != 0;
        decimals = in.readInt();
        currency = in.readString();
        currencyType = in.readString();
        exchangeRate = in.readDouble();
        enableHelixPrice = in.readByte() != 0;
        salePriceGroup = in.readString();
        selectPosition = in.readInt();
        enableGroupPrice = in.readByte() != 0;
        defPriceGroup = in.readString();
        appTax = in.readDouble();
        enableTax = in.readByte() != 0;
        curSpecUnit = in.readString();
        multiSpec = in.readByte() != 0;
        screenWidth = in.readInt();
        screenHeight = in.readInt();
        showTitleMode = in.readInt();
    }

    /**
     * Android's required factory. createFromParcel delegates to the protected constructor, and
     * newArray makes an array of the given size filled with nulls.
     */
    public static final Creator<SwipeParameter> CREATOR = new Creator<SwipeParameter>() {
        @Override
        public SwipeParameter createFromParcel(Parcel in) {
            return new SwipeParameter(in);
        }

        @Override
        public SwipeParameter[] newArray(int size) {
            return new SwipeParameter[size];
        }
    };
}
