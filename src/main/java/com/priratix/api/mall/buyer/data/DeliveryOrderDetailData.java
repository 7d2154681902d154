/*
 * One page of order detail lines, with page, limit and total fields, the order header and a store
 * summary.
 */
package com.priratix.api.mall.buyer.data;

import com.priratix.api.mall.buyer.bean.SimpleStore;
import com.priratix.api.mall.buyer.bean.WebShopOrder;
import com.priratix.api.mall.buyer.bean.WebShopOrderDetail;

import java.util.List;

public class DeliveryOrderDetailData {

    public int page;

    public int limit;

    public int totalPage;

    public int total;

    public WebShopOrder order;

    public SimpleStore store;

    public List<WebShopOrderDetail> list;


}
