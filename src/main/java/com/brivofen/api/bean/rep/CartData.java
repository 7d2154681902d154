/*
 * Holds one cart with its detail lines, a summary, a set of ids and a product id string, together
 * with a record count.
 */
package com.brivofen.api.bean.rep;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.CartSummary;

import java.util.List;
import java.util.Set;

public class CartData {
    public Cart cart;
    public Set<Long> setIds;
    /**
     * Gson reads and writes this field under the JSON key total, so renaming the Java field leaves
     * the wire format unchanged.
     */
    @SerializedName("total")
    public int recordCount;

    public String productIds;
    /**
     * Filled from the JSON key details, not from records.
     */
    @SerializedName("details")
    public List<CartDetail> records;
    public CartSummary summary;

}
