/*
 * Listener with two events: a select-all flag change, and one cart item's checked state.
 */
package app.cart.callback;

import com.priratix.buyer.bean.CartInfo;

public interface CartInfoCallback {

    void onSelectAllChanged(boolean isSelectAll);

    void onItemChecked(CartInfo cartInfo, boolean isChecked);
}
