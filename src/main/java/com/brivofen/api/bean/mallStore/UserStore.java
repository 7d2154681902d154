/*
 * Ties one app user to one mall store by their ids, and keeps a local copy of that store's display
 * fields alongside per-user fields such as a memo, top time and block flags. toMallStore fills the
 * display fields by copying them from the appMallStore object when it is set. appMallStoreJson is
 * a separate string that this class stores but never parses. As in MallStore, Gson reads the JSON
 * key "id" into sid, and the boxed ID stays separate. Apart from toMallStore, every method only
 * reads or assigns a single field.
 */
package com.brivofen.api.bean.mallStore;

import com.google.gson.annotations.SerializedName;
import com.brivofen.core.util.StringUtils;

public class UserStore {
    /**
     * Boxed and nullable; the primitive sid beside it defaults to 0 instead.
     */
    public Long ID;
    /**
     * Gson reads the JSON key "id" into sid, not into ID.
     */
    @SerializedName("id")
    public long sid;

    public long appUserId;

    /**
     * Together with appUserId, this is the pair that the two-argument constructor sets.
     */
    public long appMallStoreId;
    public boolean storeBlockUser;

    public String groupPrice;
    public String vatRate;

    /**
     * MallStore 中 基础信息
     */
    public String storeId;//唯一标识
    public String storeName;//商城中显示的名称
    public String url;//商城中显示的 微信号、QQ号, 手机号、email等联系方式，但不包含地址
    public String phone;
    public String intro;//简短介绍
    public String logoUrl;//图片文件的URL
    public String mallZone;//拼音简称
    public String mallClass;//产品分类, 英文逗号分隔
    /**
     * 用户对当前店铺的信息
     */
    public String userMemo;
    /**
     * 序列化的 App 商城商店 信息
     */
    public String appMallStoreJson;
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
    public String topTime;// 本地置顶时间
    public boolean userBlockStore;

    /**
     * Assigns every field except appMallStore. That field stays null until assigned directly, so
     * toMallStore does nothing on an object built only through this constructor.
     */
    public UserStore(Long ID, long sid, long appUserId,
            long appMallStoreId, boolean storeBlockUser, String groupPrice,
            String vatRate, String storeId, String storeName, String url,
            String phone, String intro, String logoUrl, String mallZone,
            String mallClass, String userMemo, String appMallStoreJson,
            String lastUpdateTime, String expireTime, String lastClickTime,
            String topTime, boolean userBlockStore) {
        this.ID = ID;
        this.sid = sid;
        this.appUserId = appUserId;
        this.appMallStoreId = appMallStoreId;
        this.storeBlockUser = storeBlockUser;
        this.groupPrice = groupPrice;
        this.vatRate = vatRate;
        this.storeId = storeId;
        this.storeName = storeName;
        this.url = url;
        this.phone = phone;
        this.intro = intro;
        this.logoUrl = logoUrl;
        this.mallZone = mallZone;
        this.mallClass = mallClass;
        this.userMemo = userMemo;
        this.appMallStoreJson = appMallStoreJson;
        this.lastUpdateTime = lastUpdateTime;
        this.expireTime = expireTime;
        this.lastClickTime = lastClickTime;
        this.topTime = topTime;
        this.userBlockStore = userBlockStore;
    }

    /**
     * Source for toMallStore. It has a getter but no setter here, so it is assigned as a public
     * field or by Gson.
     */
    public MallStore appMallStore;

    public void setAppMallStoreJson(String appMallStoreJson) {
        this.appMallStoreJson = appMallStoreJson;
    }

    /**
     * Copies storeId, storeName, url, phone, intro and logoUrl from appMallStore over the local
     * fields. When appMallStore is null it returns early and the old values stay. Fields that
     * MallStore also has but this step skips, such as sid, lastUpdateTime, expireTime and
     * lastClickTime, keep their own values.
     */
    public void toMallStore(){
        if (appMallStore == null){
            return;
        }
        storeId = appMallStore.storeId;
        storeName = appMallStore.storeName;
        url = appMallStore.url;
        phone = appMallStore.phone;
        intro = appMallStore.intro;
        logoUrl = appMallStore.logoUrl;
        // Both ternaries store "" when StringUtils.isEmpty reports the source empty, and otherwise
        // store the source value. The second line tests the negation, so it gives the same result
        // with its branches swapped. For example, a source mallClass of "a,b" is kept as "a,b".
        mallClass = StringUtils.isEmpty(appMallStore.mallClass) ? "" : appMallStore.mallClass;
        mallZone = !StringUtils.isEmpty(appMallStore.mallZone) ? appMallStore.mallZone : "";
    }

    /**
     * Sets only the two ids and leaves the rest null, false or 0. The argument order puts
     * appMallStoreId before appUserId, and both are long, so a swap still compiles.
     */
    public UserStore(long appMallStoreId, long appUserId) {
        this.appMallStoreId = appMallStoreId;
        this.appUserId = appUserId;
    }

    /**
     * No-argument constructor that Gson can use; every field starts at its default.
     */
    public UserStore() {
    }

    public long getAppMallStoreId() {
        return this.appMallStoreId;
    }
    public void setAppMallStoreId(long appMallStoreId) {
        this.appMallStoreId = appMallStoreId;
    }
    /**
     * Returns the linked store object, which is null unless it was assigned.
     */
    public MallStore getAppMallStore() {
        return this.appMallStore;
    }

    /**
     * Returns the raw JSON text as stored; nothing here keeps it in step with appMallStore.
     */
    public String getAppMallStoreJson() {
        return this.appMallStoreJson;
    }
    public long getAppUserId() {
        return this.appUserId;
    }
    public void setAppUserId(long appUserId) {
        this.appUserId = appUserId;
    }
    public String getExpireTime() {
        return this.expireTime;
    }
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
    public String getGroupPrice() {
        return this.groupPrice;
    }
    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }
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
    public long getSid() {
        return this.sid;
    }
    public void setSid(long sid) {
        this.sid = sid;
    }
    /**
     * Boolean accessors use the get prefix rather than is, and like the others they only return or
     * assign the field.
     */
    public boolean getStoreBlockUser() {
        return this.storeBlockUser;
    }
    public void setStoreBlockUser(boolean storeBlockUser) {
        this.storeBlockUser = storeBlockUser;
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
    public String getTopTime() {
        return this.topTime;
    }
    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }
    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public boolean getUserBlockStore() {
        return this.userBlockStore;
    }
    public void setUserBlockStore(boolean userBlockStore) {
        this.userBlockStore = userBlockStore;
    }
    public String getUserMemo() {
        return this.userMemo;
    }
    public void setUserMemo(String userMemo) {
        this.userMemo = userMemo;
    }
    public String getVatRate() {
        return this.vatRate;
    }
    public void setVatRate(String vatRate) {
        this.vatRate = vatRate;
    }
}
