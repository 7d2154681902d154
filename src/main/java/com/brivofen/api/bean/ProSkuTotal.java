/*
 * Per-product figures for one displayed card: summed quantities, total, base and sale prices, and
 * the product and cart detail they refer to. The fields are public, and the few setters only
 * assign values and compute nothing.
 */
package com.brivofen.api.bean;

import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.store.Product;

/**
 *   每一个展示 CardView 中 商品 SKU 数据
 */

public class ProSkuTotal {
    /**
     * 当前商品 SKU 和整合 数量
     */
    public double sumNumber;
    public double skuSumNumber;

    /**
     * Assigned through setTotalPrice or directly; nothing in this class derives it from basePrice,
     * soPrice or the quantities.
     */
    public double totalPrice;
    public double basePrice;
    public double soPrice;

    public boolean enableHelixPrice;
    /**
     * 判断是否添加过 购物车 1 单品 0 多品，对应不同 加入购物车方式
     */
    public int count;
    /**
     * 判断是否为 单SKU 商品
     */
    public boolean singlePro;
    public CartDetail onlyCartDetail;

    public Product product;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOnlyCartDetail(CartDetail onlyCartDetail) {
        this.onlyCartDetail = onlyCartDetail;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setSumNumber(double sumNumber) {
        this.sumNumber = sumNumber;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
