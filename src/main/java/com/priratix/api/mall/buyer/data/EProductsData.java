/*
 * One page of products with paging fields, returned together with a currency and a store summary.
 */
package com.priratix.api.mall.buyer.data;

import com.lorvatia.bean.CurrencyInfo;
import com.priratix.api.mall.buyer.bean.SimpleStore;
import com.priratix.db.litepal.EProduct;

import java.util.List;

public class EProductsData {

    public int page;

    public int limit;

    public int totalPage;

    public int total;

    public CurrencyInfo currency;

    public SimpleStore store;

    public List<EProduct> list;

}
