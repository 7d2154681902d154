/*
 * Holds one user order: its store, its currency, an identifier, a quantity sum, the total price,
 * the order time and the line details.
 */
package com.brivofen.api.bean.rep;

import com.brivofen.api.bean.CurrencyBean;
import com.brivofen.api.bean.purchase.AppSimpleStore;
import com.brivofen.api.bean.purchase.AppUserOrderDetail;

import java.util.List;

public class AppUserOrderData {
    public AppSimpleStore store;
    public CurrencyBean currency;
    public String soId;
    public double sumNumber;
    public double totalPrice;
    /**
     * The order time stays a plain string, so this class parses and checks no date format.
     */
    public String orderDateTime;
    public List<AppUserOrderDetail> details;
}
