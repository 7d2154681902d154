/*
 * Page of purchase orders; Gson maps the JSON key total to recordCount, a long, and the key
 * purchaseOrders to records.
 */
package com.brivofen.api.bean.rep;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.purchase.PurchaseOrder;

import java.util.List;

public class PurchaseOrdersData {

    /**
     * 总记录数
     */
    @SerializedName("total")
    public long recordCount;
    /**
     * 采购单列表
     */
    @SerializedName("purchaseOrders")
    public List<PurchaseOrder> records;
}
