/*
 * Product query that adds a category id, new, recommended and special price filters held as ints,
 * an update time window, a mall store id, a price range, and strings of tag and product ids.
 */
package com.brivofen.api.bean.req;

import java.io.Serializable;

/**
 * 商城商品
 */
public class ReqProduct extends ReqCommon implements Serializable {
    public int categoryId;
    public int onlyNewArrival;
    public int onlyRecommended;
    public int onlySpecialPrice;
    public long beforeUpdateTime;
    public long afterUpdateTime;
    public long appMallStoreId;


    public double minPrice;
    public double maxPrice;

    public String tagIds;
    public String productIds;

}
