/*
 * A mutable holder: selected starts false, and setSelected returns the same object so it can be
 * chained, as in new SaleOption(k, n, v).setSelected(true).
 */
package com.priratix.pos.bean;

/**
 * A sale unit offered for picking: its key, shown name and value, and whether it is the one picked.
 */
public class SaleOption {
    public String key;
    public String name;
    public String value;
    public boolean selected;

    public SaleOption(String key, String name, String value) {
        this.key = key;
        this.name = name;
        this.value = value;
    }

    public SaleOption setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
