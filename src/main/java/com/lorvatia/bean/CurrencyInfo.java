/*
 * Serializable currency record with code, name, symbol, decimal count and exchange rate.
 */
package com.lorvatia.bean;

import java.io.Serializable;

public class CurrencyInfo implements Serializable {
  public int id;
  public String code;
  public String name;//人民币
  public String symbol;//￥
  public int decimals;
  public double  exchangeRate;//汇率
  public boolean ahead;
}
