package com.brivofen.api.bean.req;

/**
 * appUserId is an int here, while other requests use long.
 */
public class ReqUserStore extends ReqCommon {
    public int appUserId;
    public String mallClass;
    public String mallZone;
    public String storeId;
}
