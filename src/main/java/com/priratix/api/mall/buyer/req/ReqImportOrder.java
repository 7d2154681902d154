/*
 * Import order request holding batch, order, store, supplier and currency ids, a memo, two
 * switches and the list of detail lines.
 */
package com.priratix.api.mall.buyer.req;

import java.io.Serializable;
import java.util.List;

public class ReqImportOrder implements Serializable{

    public String batchId;
    public String memo;
    public long orderId;
    public long storeId;
    public long supplierId;
    public long currencyId;
    public boolean updateUnitPrice;
    public boolean doSaveOrder;

    public List<ReqImportDetail> details;
}
