/*
 * Page of user addresses; Gson maps the JSON keys total and appUserAddresses onto recordCount and
 * records.
 */
package com.brivofen.api.bean.rep;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.order.UserAddress;

import java.util.List;

public class UserAddressesData {


    /**
     * 总记录数
     */
    @SerializedName("total")
    public long recordCount;
    /**
     * 地址管理列表
     */
    @SerializedName("appUserAddresses")
    public List<UserAddress> records;


}
