/*
 * Page of shelf products that holds the total count and the list.
 */
package com.brivofen.api.bean.rep;

import com.priratix.bean.ShelfProduct;

import java.util.List;

public class ShelfProductData {
    public int total;
    public List<ShelfProduct> list;
}
