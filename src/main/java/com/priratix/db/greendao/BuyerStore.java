/*
 * Plain data holder for one store's record: its server and store id, status, contact details,
 * three currency ids, time values kept as strings, default sale package settings, image JSON, logo
 * URL and the owning app user id. It has an all-field constructor, an empty constructor, and a
 * getter and setter for each constructor field. The image field sits outside that set: it is not a
 * constructor parameter and has no accessor here.
 */
package com.priratix.db.greendao;

import com.lorvatia.bean.ImageInfo;

public class BuyerStore {
    /**
     * Boxed Long, so it can be null, unlike the primitive storeId and appUserId, which default to
     * 0.
     */
    public Long ID;
    public String server;
    public boolean isLegacy; // 标志是否是老数据
    public long storeId;
    public int status;
    /**
     * Deprecated, yet still taken by the constructor and exposed through getStoreBlockUser and
     * setStoreBlockUser.
     */
    @Deprecated
    public int storeBlockUser;
    public String buyerMemo;
    public String name;
    public String telephone;
    public String whatsapp;
    public String currencyCode;
    /**
     * Three separate int currency slots; an unset slot holds 0, and nothing here checks or orders
     * them.
     */
    public int currencyId1;
    public int currencyId2;
    public int currencyId3;
    public String description;
    public String url;
    public String address;
    /**
     * The four time values are plain strings; no parsing or format check happens in this class.
     */
    public String lastUpdateTime;
    public String expireTime;
    public String lastClickTime;
    public String topTime;
    /**
     * Default sale package type and unit are free strings with no validation here.
     */
    public String defaultSalePackageType;
    public String defaultSalePackageUnit;
    public String imageJson; // 图片
    public long appUserId; // 当前登录的用户ID
    public String logoUrl;
    /**
     * Not set by either constructor and without a getter or setter, so it is null until code
     * assigns the public field directly.
     */
    public ImageInfo image;
    /**
     * Takes every persisted field except image, in declaration order. Many neighbouring parameters
     * share a type, such as the three currency ids and the run of String fields, so a swapped
     * argument still compiles and silently stores values in the wrong fields.
     */
    public BuyerStore(Long ID, String server, boolean isLegacy, long storeId, int status, int storeBlockUser,
                      String buyerMemo, String name, String telephone, String whatsapp, String currencyCode,
                      int currencyId1, int currencyId2, int currencyId3, String description, String url, String address,
                      String lastUpdateTime, String expireTime, String lastClickTime, String topTime,
                      String defaultSalePackageType, String defaultSalePackageUnit, String imageJson, long appUserId,
                      String logoUrl) {
        this.ID = ID;
        this.server = server;
        this.isLegacy = isLegacy;
        this.storeId = storeId;
        this.status = status;
        this.storeBlockUser = storeBlockUser;
        this.buyerMemo = buyerMemo;
        this.name = name;
        this.telephone = telephone;
        this.whatsapp = whatsapp;
        this.currencyCode = currencyCode;
        this.currencyId1 = currencyId1;
        this.currencyId2 = currencyId2;
        this.currencyId3 = currencyId3;
        this.description = description;
        this.url = url;
        this.address = address;
        this.lastUpdateTime = lastUpdateTime;
        this.expireTime = expireTime;
        this.lastClickTime = lastClickTime;
        this.topTime = topTime;
        this.defaultSalePackageType = defaultSalePackageType;
        this.defaultSalePackageUnit = defaultSalePackageUnit;
        this.imageJson = imageJson;
        this.appUserId = appUserId;
        this.logoUrl = logoUrl;
    }
    /**
     * Leaves references null, numbers 0 and isLegacy false; fields are then filled through setters
     * or direct access.
     */
    public BuyerStore() {
    }
    public String getAddress() {
        return this.address;
    }
    public long getAppUserId() {
        return this.appUserId;
    }
    public String getBuyerMemo() {
        return this.buyerMemo;
    }
    public String getCurrencyCode() {
        return this.currencyCode;
    }
    public int getCurrencyId1() {
        return this.currencyId1;
    }
    public int getCurrencyId2() {
        return this.currencyId2;
    }
    public int getCurrencyId3() {
        return this.currencyId3;
    }
    public String getDefaultSalePackageType() {
        return this.defaultSalePackageType;
    }
    public String getDefaultSalePackageUnit() {
        return this.defaultSalePackageUnit;
    }
    public String getDescription() {
        return this.description;
    }
    public String getExpireTime() {
        return this.expireTime;
    }
    /**
     * May return null for a record whose ID was never assigned.
     */
    public Long getID() {
        return this.ID;
    }
    public String getImageJson() {
        return this.imageJson;
    }
    /**
     * Boolean getter named getIsLegacy to pair with setIsLegacy, rather than the isLegacy form.
     */
    public boolean getIsLegacy() {
        return this.isLegacy;
    }
    public String getLastClickTime() {
        return this.lastClickTime;
    }
    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }
    public String getLogoUrl() {
        return this.logoUrl;
    }
    public String getName() {
        return this.name;
    }
    public String getServer() {
        return this.server;
    }
    public int getStatus() {
        return this.status;
    }
    public int getStoreBlockUser() {
        return this.storeBlockUser;
    }
    public long getStoreId() {
        return this.storeId;
    }
    public String getTelephone() {
        return this.telephone;
    }
    public String getTopTime() {
        return this.topTime;
    }
    public String getUrl() {
        return this.url;
    }
    public String getWhatsapp() {
        return this.whatsapp;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setAppUserId(long appUserId) {
        this.appUserId = appUserId;
    }
    public void setBuyerMemo(String buyerMemo) {
        this.buyerMemo = buyerMemo;
    }
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
    public void setCurrencyId1(int currencyId1) {
        this.currencyId1 = currencyId1;
    }
    public void setCurrencyId2(int currencyId2) {
        this.currencyId2 = currencyId2;
    }
    public void setCurrencyId3(int currencyId3) {
        this.currencyId3 = currencyId3;
    }
    public void setDefaultSalePackageType(String defaultSalePackageType) {
        this.defaultSalePackageType = defaultSalePackageType;
    }
    public void setDefaultSalePackageUnit(String defaultSalePackageUnit) {
        this.defaultSalePackageUnit = defaultSalePackageUnit;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
    /**
     * Accepts null, which clears the ID.
     */
    public void setID(Long ID) {
        this.ID = ID;
    }
    public void setImageJson(String imageJson) {
        this.imageJson = imageJson;
    }
    public void setIsLegacy(boolean isLegacy) {
        this.isLegacy = isLegacy;
    }
    public void setLastClickTime(String lastClickTime) {
        this.lastClickTime = lastClickTime;
    }
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setServer(String server) {
        this.server = server;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setStoreBlockUser(int storeBlockUser) {
        this.storeBlockUser = storeBlockUser;
    }
    /**
     * Changes only this object's storeId; nothing here keeps server or appUserId consistent with
     * it.
     */
    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }
}
