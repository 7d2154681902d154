/*
 * Currency record from the parent class with an added type string.
 */
package com.lorvatia.bean;

public class CurrencyOption extends CurrencyInfo {
  public String type;//"currency"
}
