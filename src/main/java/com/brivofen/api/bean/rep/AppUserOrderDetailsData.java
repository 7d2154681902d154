/*
 * Response wrapper that holds only a list of order detail records, with no total count beside it.
 */
package com.brivofen.api.bean.rep;

import com.brivofen.api.bean.purchase.AppUserOrderDetail;

import java.util.List;

public class AppUserOrderDetailsData {

    /**
     * 采购订单明细列表
     */
    public List<AppUserOrderDetail> records;

}
