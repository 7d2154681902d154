package com.priratix.api.mall.buyer.bean;

import com.lorvatia.core.api.ReqCommon;

/**
 * This class is separate from com.priratix.api.base.ReqOrder, so imports must pick the right one.
 */
public class ReqOrder extends ReqCommon {

    public String startDate, endDate;

    public String process;

    public String shippingStatuses;

    public String storeName;

    public String paidStatus;

}
