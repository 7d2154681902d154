/*
 * One page of categories with paging fields and the count of products that have no category.
 */
package com.priratix.api.mall.buyer.data;

import com.priratix.db.litepal.ECategory;

import java.util.List;

public class ECategoriesData {

    public int page;

    public int limit;

    public int totalPage;

    public int total;

    public int productCountWithoutCategory;

    public List<ECategory> list;

}
