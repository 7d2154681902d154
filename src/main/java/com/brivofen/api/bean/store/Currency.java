/*
 * Serializable currency record: numeric id, type, display name, code, count of decimal places, and
 * an exchange rate stored as a double.
 */
package com.brivofen.api.bean.store;

import java.io.Serializable;

public class Currency implements Serializable{

    public long id;
    public String type;
    public String name;
    public String code;
    public int decimals;
    public double exchangeRate;
}
