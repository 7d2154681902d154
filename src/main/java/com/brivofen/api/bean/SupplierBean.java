/*
 * Serializable supplier record with an id, name and prefix, a wholesaler password, wholesaler view
 * days and a sale factor.
 */
package com.brivofen.api.bean;

import java.io.Serializable;

public class SupplierBean implements Serializable {
    public long id;
    public String wholesalerPassword;
    public String prefix;
    public String name;
    public double wholesalerViewDays;
    public double saleFactor;
}
