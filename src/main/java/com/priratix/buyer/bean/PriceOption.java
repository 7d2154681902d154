/*
 * Adds pricing choices to PackingInfo: spec type, price groups, sale currency, helix and group
 * price flags, and rates.
 */
package com.priratix.buyer.bean;

import com.lorvatia.bean.CurrencyInfo;

public class PriceOption extends PackingInfo {
    public int specType;
    public String mPriceGroup;
    public String salePriceGroup;
    public CurrencyInfo saleCurrency;
    public String currencyType;
    public boolean enableHelixPrice;
    public boolean enableGroupPrice;
    public boolean notUseSaleMore;
    public double rate;
    /**
     * baseRate starts at 1 while rate starts at 0.
     */
    public double baseRate = 1;

    public double totalNumber;
}
