/*
 * Listener that receives a selected store together with its list position.
 */
package app.cart.callback;

import com.priratix.db.greendao.BuyerStore;

public interface BuyerStoreCallback {
    void onStoreSelected(int position, BuyerStore selectedStore);
}
