/*
 * Carries one memo record: owner ids, a type, text, a colour, an optional image and a fee. Its
 * constructors fill different subsets of these fields and leave the rest at their defaults.
 */
package com.brivofen.ptutu.dao;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.ImageInfo;

public class HandyMemo {
  public Long ID;
  public long appMallStoreId;
  public long appUserId;
  /**
   * Gson reads the JSON key "id" into this field, while the boxed ID field keeps its own name. The
   * two are therefore separate keys.
   */
  @SerializedName(value = "id")
  public long sid;
  public String type;
  public String memo;
  public String bgColor;
  /**
   * image is not a constructor parameter and has no getter or setter. It is set only through the
   * public field or by deserialization.
   */
  public ImageInfo image;
  public double fee;

  /**
   * Fills every field except image, which stays null.
   */
  public HandyMemo(Long ID, long appMallStoreId, long appUserId, long sid,
      String type, String memo, String bgColor, double fee) {
    this.ID = ID;
    this.appMallStoreId = appMallStoreId;
    this.appUserId = appUserId;
    this.sid = sid;
    this.type = type;
    this.memo = memo;
    this.bgColor = bgColor;
    this.fee = fee;
  }

  public HandyMemo() {
  }

  /**
   * These shorthand constructors build memo-only or type-and-memo objects. The ids stay 0, the fee
   * 0.0 and ID null.
   */
  public HandyMemo(String memo) {
    this.memo = memo;
  }

  public HandyMemo(String type, String memo) {
    this.type = type;
    this.memo = memo;
  }


  public long getAppMallStoreId() {
    return this.appMallStoreId;
  }

  public long getAppUserId() {
    return this.appUserId;
  }

  public String getBgColor() {
    return this.bgColor;
  }

  public double getFee() {
    return this.fee;
  }

  public Long getID() {
    return this.ID;
  }

  public String getMemo() {
    return this.memo;
  }

  public long getSid() {
    return this.sid;
  }

  public String getType() {
    return this.type;
  }

  public void setAppMallStoreId(long appMallStoreId) {
    this.appMallStoreId = appMallStoreId;
  }

  public void setAppUserId(long appUserId) {
    this.appUserId = appUserId;
  }

  public void setBgColor(String bgColor) {
    this.bgColor = bgColor;
  }

  public void setFee(double fee) {
    this.fee = fee;
  }

  public void setID(Long ID) {
    this.ID = ID;
  }

  public void setMemo(String memo) {
    this.memo = memo;
  }

  public void setSid(long sid) {
    this.sid = sid;
  }

  public void setType(String type) {
    this.type = type;
  }
}
