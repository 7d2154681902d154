/*
 * Request that names one order and its store, on top of the shared request base.
 */
package com.priratix.api.mall.buyer.req;

import com.lorvatia.core.api.ReqCommon;

public class ReqOrderDetail extends ReqCommon {

    public long orderId;
    public long storeId;
}
