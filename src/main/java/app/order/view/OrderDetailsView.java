/*
 * View contract for an order screen: it refreshes with an order, opens a payment URL, receives
 * export content with error data, and receives a copied cart.
 */
package app.order.view;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;
import com.brivofen.api.bean.order.Cart;
import com.priratix.api.mall.buyer.bean.WebShopOrder;

public interface OrderDetailsView extends BaseView {

    void refreshOrderDetails(WebShopOrder order);
    void jumpStripePayPage(String url);

    void onExport(ErrData error, String content);

    void onCopyCart(Cart cart);
}
