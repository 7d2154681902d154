package com.brivofen.api.bean.req;

/**
 * 商城店铺
 */
public class ReqMallStore extends ReqCommon {

    /**
     * 商圈
     */
    public String mallZone;
}
