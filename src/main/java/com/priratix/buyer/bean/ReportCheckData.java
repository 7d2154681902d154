/*
 * Groups the results of a stock check: web-shop stock lists, products missing from the app shop or
 * without stock, an error, a sale flag and the related order.
 */
package com.priratix.buyer.bean;

import com.lorvatia.core.api.ErrData;
import com.priratix.api.mall.buyer.bean.WebShopOrder;
import com.priratix.api.mall.buyer.bean.WebShopStock;
import com.priratix.bean.ProductCheckStock;

import java.util.List;

public class ReportCheckData {
    /**
     * Holds the same WebShopStock type as list, written with its full package name.
     */
    public List<com.priratix.api.mall.buyer.bean.WebShopStock> webShopStocks;
    public List<ProductCheckStock> notInAppShop;
    public List<WebShopStock> list;
    public List<ProductCheckStock> noStocks;
    public ErrData error;
    public boolean sale;
    public WebShopOrder order;

}
