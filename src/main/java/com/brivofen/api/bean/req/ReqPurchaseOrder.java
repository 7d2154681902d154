/*
 * Purchase order query that adds storeId, token, url, hId and poId strings to the common paging
 * fields.
 */
package com.brivofen.api.bean.req;

public class ReqPurchaseOrder extends ReqCommon {

    public String storeId;
    public String token;
    public String url;
    public String hId;
    public String poId;
}
