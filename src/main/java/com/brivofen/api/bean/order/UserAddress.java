/*
 * Address that adds an owner user id, with JSON "id" mapped to sid.
 */
package com.brivofen.api.bean.order;

import com.google.gson.annotations.SerializedName;

public class UserAddress extends ReqUserAddress {
    @Deprecated
    public long appUserId;
    @SerializedName("id")
    public long sid;
}
