/*
 * Extends the import-order request with a store summary, a sale order, a scan order and a list of
 * import detail lines.
 */
package com.priratix.api.mall.buyer.data;

import com.priratix.api.mall.buyer.bean.SaleOrder;
import com.priratix.api.mall.buyer.bean.ScanOrder;
import com.priratix.api.mall.buyer.bean.SimpleStore;
import com.priratix.api.mall.buyer.req.ReqImportDetail;
import com.priratix.api.mall.buyer.req.ReqImportOrder;

import java.util.List;

public class SaleOrderData extends ReqImportOrder{

    public SimpleStore store;
    public String serv;

    public SaleOrder saleOrder;

    public ScanOrder order;
    public List<ReqImportDetail> list;
}
