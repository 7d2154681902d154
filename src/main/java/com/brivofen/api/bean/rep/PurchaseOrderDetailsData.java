/*
 * Page of purchase order details; Gson maps the JSON key total to a long recordCount and the key
 * details to records.
 */
package com.brivofen.api.bean.rep;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.purchase.PurchaseOrderDetail;

import java.util.List;

public class PurchaseOrderDetailsData {
    /**
     * 总记录数
     */
    @SerializedName("total")
    public long recordCount;

    /**
     * 采购单明细列表
     */
    @SerializedName("details")
    public List<PurchaseOrderDetail> records;

}
