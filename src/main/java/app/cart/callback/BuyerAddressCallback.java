/*
 * Listener that receives a chosen buyer address together with its list position.
 */
package app.cart.callback;

import com.priratix.api.mall.buyer.bean.BuyerAddress;

public interface BuyerAddressCallback {
    void onAddressSelected(int position, BuyerAddress address);
}
