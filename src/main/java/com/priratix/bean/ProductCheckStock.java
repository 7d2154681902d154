package com.priratix.bean;

/**
 * Total stock for one product number and whether it is in the app shop.
 */
public class ProductCheckStock {

    public long id;
    public String productNumber;
    public double sumStock;
    public boolean inAppShop;

}
