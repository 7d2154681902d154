/*
 * View contract that shows one buyer address or an empty state, or opens a payment page at a given
 * URL.
 */
package app.order.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.api.mall.buyer.bean.BuyerAddress;

public interface BuyerAddressView extends BaseView {

    void showAddress(BuyerAddress address);
    void showAddressEmpty();
    void jumpStripePayPage(String url);
}
