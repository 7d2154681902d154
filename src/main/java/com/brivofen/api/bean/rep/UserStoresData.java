/*
 * Page of user stores; Gson maps the JSON keys total and list onto recordCount and records.
 */
package com.brivofen.api.bean.rep;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.mallStore.UserStore;

import java.util.List;

public class UserStoresData {

    /**
     * 总记录数
     */
    @SerializedName("total")
    public int recordCount;
    /**
     * 商城购物店铺管理列表
     */
    @SerializedName("list")
    public List<UserStore> records;

}
