/*
 * Paging request holder defaulting to page 1 and limit 10; getParams turns its fields into query
 * parameters.
 */
package com.lorvatia.core.api;

import java.util.Map;

public class ReqCommon {
    public long id;
    public String orderNo;
    public int limit = 10;
    public int page = 1;
    public String sw;
    public String sb;
    public String orderBy;
    public String order;
    public Map<String, Object> params;
}
