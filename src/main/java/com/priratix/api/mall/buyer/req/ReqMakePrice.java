/*
 * Pricing request for one order in a store, with a map from string keys to double values.
 */
package com.priratix.api.mall.buyer.req;

import java.util.Map;

public class ReqMakePrice {

    public long orderId;
    public long storeId;
    public Map<String, Double> details;
}
