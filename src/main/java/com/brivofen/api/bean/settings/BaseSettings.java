/*
 * Serializable base that holds one string value; CurrencySettings and ImageSettings extend it and
 * add a typed entity next to that value.
 */
package com.brivofen.api.bean.settings;

import java.io.Serializable;

public class BaseSettings implements Serializable {

    public String value;
}
