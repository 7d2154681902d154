/*
 * Page of sales orders; Gson maps the JSON keys total and list onto recordCount and records.
 */
package com.brivofen.api.bean.rep;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.order.UserOrder;

import java.util.List;

public class UserOrdersData {

    /**
     * 总记录数
     */
    @SerializedName("total")
    public int recordCount;

    /**
     * 销售单列表
     */
    @SerializedName("list")
    public List<UserOrder> records;

}
