/*
 * Category page with a total, a list, and the number of products that have no category.
 */
package com.brivofen.api.bean.rep;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.store.Category;

import java.util.List;

public class CategoriesData {
    public int productCountWithoutCategory;
    public long total;
    /**
     * Gson fills this field from the JSON key list.
     */
    @SerializedName("list")
    public List<Category> productCategories;


}
