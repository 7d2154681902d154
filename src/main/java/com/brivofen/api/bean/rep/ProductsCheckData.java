/*
 * Page of products with their stock; Gson maps the JSON keys total and products onto recordCount
 * and records.
 */
package com.brivofen.api.bean.rep;

import com.google.gson.annotations.SerializedName;
import com.priratix.bean.ProductCheckStock;

import java.util.List;

public class ProductsCheckData {

    /**
     * 总记录数
     */
    @SerializedName("total")
    public int recordCount;
    /**
     * 商品及库存列表
     */
    @SerializedName("products")
    public List<ProductCheckStock> records;

}
