/*
 * Listener that receives a chosen size together with its position in a list.
 */
package app.cart.callback;

import com.priratix.buyer.bean.SKUSize;

public interface SKUSizeCallback {
    void onSizeSelected(int position, SKUSize sizeSize);
}
