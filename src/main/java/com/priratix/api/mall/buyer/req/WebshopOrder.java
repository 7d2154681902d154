/*
 * Webshop order request with batch, order, store and currency ids, a memo, the detail lines and
 * the buyer's address.
 */
package com.priratix.api.mall.buyer.req;

import com.priratix.api.mall.buyer.bean.BuyerAddress;

import java.util.List;

public class WebshopOrder {

    public String batchId;
    public String memo;
    public long orderId;
    public long storeId;
    public long currencyId;
    public List<WebshopOrderDetail> details;
    public BuyerAddress buyerAddress;

}
