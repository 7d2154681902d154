package com.brivofen.api.bean.req;

/**
 * 商城购物车
 */
public class ReqCart extends ReqCommon {

    /**
     * 商城id
     */
    public long appMallStoreId;

    /**
     * 商城用户id
     */
    public long appUserId;
}
