/*
 * Serializable price-group record with a name, an in-use flag, group price text and a numeric
 * discount.
 */
package com.brivofen.api.bean;

import java.io.Serializable;

public class GroupPriceBean implements Serializable {
    public long id;
    public String name;
    public boolean isUse;
    public String groupPrice;
    public double discount;
    public String memo;
}
