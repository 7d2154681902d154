/*
 * View contract for sale orders with the same show and export methods as the list contract, but
 * with no forwarding defaults and with an extra method that takes only error data.
 */
package app.order.view;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;
import com.priratix.api.mall.buyer.bean.Supplier;
import com.priratix.api.mall.buyer.data.SaleOrderData;

public interface SaleOrderView extends BaseView {

    void showSaleOrders(ErrData error, SaleOrderData data);
    void showSupplier(Supplier supplier);
    void showSaleOrderError(ErrData error);

    void onExport(ErrData error, String content);
}
