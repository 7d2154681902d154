/*
 * Scan order header with totals and a store id and store object. The currency is given twice: as a
 * nested object and as flattened name, code and decimal places.
 */
package com.priratix.api.mall.buyer.bean;

import com.lorvatia.bean.CurrencyInfo;
import com.brivofen.api.bean.mallStore.UserStore;

/**
 * 扫描单
 */
public class ScanOrder {

    public int id;

    public String orderNo;

    public String orderDateTime;

    public String psoId;

    public double totalPrice;

    public double totalNumber;// 总数

    public double sumNumber;// 商品总数

    public int currencyId;

    public CurrencyInfo currency;

    public String currencyName;

    public String currencyCode;

    public int currencyDecimals;

    public long storeId;

    public UserStore appMallStore;// 商店信息


}
