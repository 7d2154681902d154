/*
 * Store request that adds a store id, an app user id and a search word to the shared base.
 */
package com.priratix.api.mall.buyer.req;

import com.lorvatia.core.api.ReqCommon;

public class ReqStore extends ReqCommon {

    public long storeId;
    public long appUserId;
    public String searchWord;
}
