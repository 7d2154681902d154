/*
 * Product query parameters added on top of the shared request base.
 */
package com.priratix.api.mall.buyer.bean;

import com.lorvatia.core.api.ReqCommon;

public class ReqProduct extends ReqCommon{

    public String type;// new、sale、

    public long storeId;

    public long categoryId;

    public long currencyId;

    public String ids;

    /**
     * These filters are ints rather than booleans, so an unset filter is 0.
     */
    public int onlyRecommended;

    public int onlyNewArrival;

    public int onlySpecialPrice;// 只能是特价

}
