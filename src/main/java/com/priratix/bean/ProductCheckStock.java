/*
 * Stock summary for one product: id, product number and summed stock each have a setter, while
 * inAppShop has none and can only be set directly.
 */
package com.priratix.bean;

public class ProductCheckStock {

    public long id;
    public String productNumber;
    public double sumStock;
    public boolean inAppShop;

    public void setId(long id) {
        this.id = id;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setSumStock(double sumStock) {
        this.sumStock = sumStock;
    }
}
