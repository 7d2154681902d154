/*
 * View contract for a sale order list. The default onLoadOrder and onLoadSupplier pass their
 * arguments unchanged to showSaleOrders and showSupplier, so implementers only need the show
 * methods unless they override these defaults.
 */
package app.order.view;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;
import com.priratix.api.mall.buyer.bean.Supplier;
import com.priratix.api.mall.buyer.data.SaleOrderData;

public interface SaleOrderListView extends BaseView {

    void showSaleOrders(ErrData error, SaleOrderData data);
    void showSupplier(Supplier supplier);

    default void onLoadOrder(ErrData error, SaleOrderData data) {
        showSaleOrders(error, data);
    }

    default void onLoadSupplier(Supplier supplier) {
        showSupplier(supplier);
    }
    
    void onExport(ErrData error, String content);
}
