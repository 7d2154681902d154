/*
 * Supplier record for one store, with id, name, prefix, a wholesaler store id, a sale factor and a
 * number of view days.
 */
package com.priratix.api.mall.buyer.req;

public class ReqSupplier {

    public long storeId;
    public long id;
    public String name;
    public String prefix;
    public String wholesalerStoreId;
    public double saleFactor;
    public double wholesalerViewDays;
}
