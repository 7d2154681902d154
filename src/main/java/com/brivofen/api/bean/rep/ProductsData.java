/*
 * Product page with a total, a save flag, and the products read from the JSON key list.
 */
package com.brivofen.api.bean.rep;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.store.Product;

import java.util.List;

public class ProductsData {
    public int total;
    public boolean save;
    @SerializedName("list")
    public List<Product> products;
}
