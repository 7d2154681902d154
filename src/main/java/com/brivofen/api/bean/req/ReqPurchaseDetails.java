/*
 * Sends purchase detail lines for one purchase order together with credentials, a cost currency
 * string and a switch that also updates product purchase prices.
 */
package com.brivofen.api.bean.req;

import com.brivofen.api.bean.purchase.PurchaseDetail;

import java.util.List;

public class ReqPurchaseDetails {
    /**
     * 用户名
     */
    public String username;
    /**
     * 密码
     */
    public String password;
    /**
     * 采购单明细
     */
    public List<PurchaseDetail> details;
    /**
     * 是否更新商品采购价格
     */
    public boolean updateUnitPrice;
    public String costCurrency;
    public long purchaseOrderId;
}
