/*
 * Product request that adds only an int parent id to the shared request base.
 */
package com.priratix.api.mall.buyer.req;

import com.lorvatia.core.api.ReqCommon;

public class ReqProduct extends ReqCommon {

    public int parentId;
}
