/*
 * Listener that receives a chosen color together with its position in a list.
 */
package app.cart.callback;

import com.priratix.buyer.bean.SKUColor;

public interface SKUColorCallback {
    void onColorSelected(int position, SKUColor sizeColor);
}
