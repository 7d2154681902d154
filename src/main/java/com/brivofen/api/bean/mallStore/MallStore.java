/*
 * Holds a mall store's profile and local timestamps, filled either by Gson or by the all-fields
 * constructor. Its getters and setters only read or assign one field each. Two identifiers
 * coexist: the boxed ID, which Gson matches to a JSON key "ID", and the primitive sid, which takes
 * the JSON key "id". The three time fields are plain strings; nothing here parses or compares
 * them.
 */
package com.brivofen.api.bean.mallStore;

import com.google.gson.annotations.SerializedName;

public class MallStore {
    /**
     * Boxed, so it can be null when no value was set, unlike sid, which defaults to 0.
     */
    public Long ID;
    /**
     * Gson maps the JSON key "id" here; without the annotation this field would be read from a key
     * "sid".
     */
    @SerializedName("id")
    public long sid;
    public String storeId;
    public String storeName;
    public String currencyName;
    public String currencyCode;
    /**
     * Kept as text; no conversion to a pack unit happens in this class.
     */
    public String defaultSalePackageType;
    public String defaultSalePackageUnit;
    public String mallZone;
    public String mallClass;
    public String url;
    public String phone;
    public String email;
    public String intro;
    public String logoUrl;
    /**
     * 用户修改当前店铺的信息
     */
    public String lastUpdateTime;
    //服务器过期时间
    public String expireTime;
    /**
     * 本地加入 点击反馈时间
     */
    public String lastClickTime;

    /**
     * Assigns every field in declaration order. The first two arguments are the boxed ID and the
     * sid, and autoboxing accepts a long or a Long in either place, so swapping them still
     * compiles. Likewise the many String arguments can be misordered without any compile error.
     */
    public MallStore(Long ID, long sid, String storeId, String storeName,
            String currencyName, String currencyCode, String defaultSalePackageType,
            String defaultSalePackageUnit, String mallZone, String mallClass, String url,
            String phone, String email, String intro, String logoUrl,
            String lastUpdateTime, String expireTime, String lastClickTime) {
        this.ID = ID;
        this.sid = sid;
        this.storeId = storeId;
        this.storeName = storeName;
        this.currencyName = currencyName;
        this.currencyCode = currencyCode;
        this.defaultSalePackageType = defaultSalePackageType;
        this.defaultSalePackageUnit = defaultSalePackageUnit;
        this.mallZone = mallZone;
        this.mallClass = mallClass;
        this.url = url;
        this.phone = phone;
        this.email = email;
        this.intro = intro;
        this.logoUrl = logoUrl;
        this.lastUpdateTime = lastUpdateTime;
        this.expireTime = expireTime;
        this.lastClickTime = lastClickTime;
    }

    /**
     * Leaves every reference field null and sid at 0. Gson can use this no-argument constructor
     * when deserializing.
     */
    public MallStore() {
    }

    /**
     * Each accessor below returns or assigns exactly one field with no validation, so null and
     * empty strings pass through unchanged.
     */
    public String getCurrencyCode() {
        return this.currencyCode;
    }
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
    public String getCurrencyName() {
        return this.currencyName;
    }
    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }
    public String getDefaultSalePackageType() {
        return this.defaultSalePackageType;
    }
    public void setDefaultSalePackageType(String defaultSalePackageType) {
        this.defaultSalePackageType = defaultSalePackageType;
    }
    public String getDefaultSalePackageUnit() {
        return this.defaultSalePackageUnit;
    }
    public void setDefaultSalePackageUnit(String defaultSalePackageUnit) {
        this.defaultSalePackageUnit = defaultSalePackageUnit;
    }
    public String getEmail() {
        return this.email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getExpireTime() {
        return this.expireTime;
    }
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
    /**
     * Returns the boxed ID as it is, so a caller unboxing it into a long gets a
     * NullPointerException when it was never set.
     */
    public Long getID() {
        return this.ID;
    }
    public void setID(Long ID) {
        this.ID = ID;
    }
    public String getIntro() {
        return this.intro;
    }
    public void setIntro(String intro) {
        this.intro = intro;
    }
    public String getLastClickTime() {
        return this.lastClickTime;
    }
    public void setLastClickTime(String lastClickTime) {
        this.lastClickTime = lastClickTime;
    }
    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    public String getLogoUrl() {
        return this.logoUrl;
    }
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    public String getMallClass() {
        return this.mallClass;
    }
    public void setMallClass(String mallClass) {
        this.mallClass = mallClass;
    }
    public String getMallZone() {
        return this.mallZone;
    }
    public void setMallZone(String mallZone) {
        this.mallZone = mallZone;
    }
    public String getPhone() {
        return this.phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    /**
     * Returns the primitive sid, which is 0 when neither Gson nor a setter supplied one.
     */
    public long getSid() {
        return this.sid;
    }
    public void setSid(long sid) {
        this.sid = sid;
    }
    public String getStoreId() {
        return this.storeId;
    }
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
    public String getStoreName() {
        return this.storeName;
    }
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
