/*
 * Category query that adds a parent id, stock, all and offline switches, a mall store id and a
 * category object to the paging and search fields of ReqCommon.
 */
package com.brivofen.api.bean.req;

import com.brivofen.api.bean.store.Category;

public class ReqCategory extends ReqCommon {
    /**
     * 当前分类id
     */
    public int parentId;
    /**
     * 是否大于等于0库存
     */
    public boolean pull;
    /**
     * 是否拉取所有的数据
     */
    public boolean all;
    /**
     * 是否拉取离线商品
     */
    public boolean offline;
    /**
     * 商城ID
     */
    public long appMallStoreId;
    public Category category;
}
