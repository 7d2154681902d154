/*
 * Category request that adds a parent id, a category object and a store id to the shared request
 * base.
 */
package com.priratix.api.mall.buyer.req;

import com.lorvatia.core.api.ReqCommon;
import com.priratix.db.litepal.ECategory;

public class ReqCategory extends ReqCommon {

    public long parentId;
    public ECategory category;
    public long storeId;
}
