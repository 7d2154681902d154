/*
 * Flat holder of store-wide settings: the tax switch and default rate, three currency slots,
 * price-mode flags, packaging options, display toggles, a minimum order amount, slider image lists
 * and the sale type. Every field is public and unannotated, and the class has no logic, so callers
 * read and write the fields directly.
 */
package com.brivofen.api.bean.settings;

import com.brivofen.api.bean.store.Currency;

import java.util.List;

public class SystemSettings {

    public boolean EnableSaleOrderTax;
    public double DefaultTax;
    /**
     * Each of the three currency slots is a Currency plus a CurrencySettings pair; Currencies
     * below holds a separate list of settings entries.
     */
    public Currency BaseCurrencyID;
    public CurrencySettings BaseCurrencySettings;
    public Currency SecondCurrencyID;
    public CurrencySettings SecondCurrencySettings;
    public Currency ThirdCurrencyID;
    public CurrencySettings ThirdCurrencySettings;
    public boolean AppEnableHelixPrice;
    public boolean AppEnableGroupPrice;
    public String AppDefaultPriceGroup;
    public String CompanyName;
    /**
     * Each package level (box, bag, unit, big bag) has an enable flag paired with a unit label
     * string.
     */
    public boolean AppMallEnableBox;
    public String BoxUnit;
    public boolean AppMallEnableBag;
    public String BagUnit;
    public boolean AppMallEnableUnit;
    public String UnitUnit;

    public boolean AppMallEnableBigBag;
    public String BigBagUnit;
    public String AppMallDefaultSalePackage;
    public boolean AppOrderNeedCompanyRUT;
    public boolean AppMallShowArtNo;
    public boolean AppMallShowStock;
    public boolean AppMallShowCatCount;
    public boolean AppMallEnableOverSale;
    public double AppMallMinOrderPrice;
    public List<String> AppSliderImages;
    public List<String> AppRedAdvImages;
    public boolean EnableColor;
    public boolean EnableSize;
    public List<CurrencySettings> Currencies;
    public String SaleType;
}
