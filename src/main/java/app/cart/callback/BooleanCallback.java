/*
 * Single-method listener that receives a boolean when a checked state changes.
 */
package app.cart.callback;

public interface BooleanCallback {

    void onCheckedChanged(boolean isSelectAll);
}
