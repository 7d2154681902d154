/*
 * Listener that receives a changed cart detail together with a total price as a double.
 */
package app.cart.callback;

import com.brivofen.api.bean.order.CartDetail;

public interface CartDetailCallback {
    void onCartDetailChanged(CartDetail cartDetail, double allPrice);
}
