/*
 * Supplier description with store id, name, site, prefix, sale factor and wholesaler view days.
 */
package com.brivofen.api.bean.req;

/**
 * 采购供应商
 */
public class ReqSupplier {
    public String storeId;
    public String name;
    public String site;
    public String prefix;
    public double saleFactor;
    public int wholesalerViewDays;
}
