/*
 * Purchase detail line with its id, product id and unit price.
 */
package com.brivofen.api.bean.req;

/**
 * 采购单明细
 */
public class ReqPurchaseDetail {

    public long id;
    public double unitPrice;
    public long productId;

}
