/*
 * Serializable currency record with an id, code, name, decimal places, an exchange rate kept as
 * text, and a memo.
 */
package com.brivofen.api.bean;

import java.io.Serializable;

public class CurrencyBean implements Serializable {
    public int id;
    public int decimals;
    public String code;
    public String name;
    public String exchangeRate;
    public String memo;
}
