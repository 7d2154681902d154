/*
 * One order with a page of its detail lines; Gson maps total and list onto recordCount and
 * records.
 */
package com.brivofen.api.bean.rep;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.order.UserOrder;
import com.brivofen.api.bean.order.UserOrderDetail;

import java.util.List;

public class UserOrderData {
    public UserOrder order;
    /**
     * 总记录数
     */
    @SerializedName("total")
    public int recordCount;
    /**
     * Filled from the JSON key list.
     */
    @SerializedName("list")
    public List<UserOrderDetail> records;
}
