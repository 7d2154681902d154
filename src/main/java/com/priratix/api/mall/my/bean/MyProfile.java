/*
 * Profile of the signed-in user: the shared user info plus three role flags, the current store's
 * name and id, and the list of the user's stores.
 */
package com.priratix.api.mall.my.bean;

import com.google.gson.annotations.SerializedName;
import com.priratix.api.sso.bean.UserInfo;

import java.util.List;

public class MyProfile extends UserInfo {

    public boolean isSaleMan;
    public boolean isBoss;
    public boolean isManager;
    public String posStoreName;
    /**
     * The JSON key storeId fills posStoreId, and the key store fills posStore below, so the field
     * names differ from the wire names.
     */
    @SerializedName("storeId")
    public long posStoreId;
    public List<MyStore> stores;

    @SerializedName("store")
    public MyStore posStore;

}
