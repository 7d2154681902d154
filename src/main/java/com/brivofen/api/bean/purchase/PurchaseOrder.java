/*
 * Serializable purchase order header with supplier, currency, totals and stock status. id is a
 * boxed Long that can be null, unlike currencyId.
 */
package com.brivofen.api.bean.purchase;

import com.brivofen.api.bean.CurrencyBean;
import com.brivofen.api.bean.SupplierBean;

import java.io.Serializable;

public class PurchaseOrder implements Serializable {
    public Long id;
    public String poId;
    public String orderDateTime;
    public SupplierBean supplier;
    public CurrencyBean currency;
    public double sumNumber;
    public double totalPrice;
    public String stockStatus;
    public long currencyId;

}
