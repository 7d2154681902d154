/*
 * Order query that filters by date range strings, status, order id, user id and mall store id.
 */
package com.brivofen.api.bean.req;

public class ReqUserOrder extends ReqCommon {

    public String startDateTime;
    public String endDateTime;
    public String status;
    public long appUserOrderId;
    public long appUserId;

    public long appMallStoreId;
}
