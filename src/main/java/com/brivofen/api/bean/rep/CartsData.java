/*
 * Paged list of carts with a summary; Gson maps the JSON key total to recordCount and the key
 * carts to records.
 */
package com.brivofen.api.bean.rep;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartSummary;

import java.util.List;

public class CartsData {

    /**
     * 总记录数
     */
    @SerializedName("total")
    public int recordCount;
    /**
     * 购物车列表
     */
    @SerializedName("carts")
    public List<Cart> records;
    /**
     * 购物车汇总
     */
    public CartSummary summary;

}
