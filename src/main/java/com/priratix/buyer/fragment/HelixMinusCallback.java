/*
 * Reacts once a Helix-priced decrement has been applied to a cart line. It writes the new quantity
 * into the row's counter, plays the beep, asks the fragment to refresh, then recomputes the cart
 * summary for the cart's serv value.
 */
package com.priratix.buyer.fragment;

import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.api.bean.order.CartDetail;
import com.priratix.buyer.bean.CartInfo;
import com.priratix.buyer.helper.SoundHelper;

import app.cart.callback.CartDetailCallback;

class HelixMinusCallback implements CartDetailCallback {
    final MinusClickListener clickListener;

    HelixMinusCallback(MinusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCartDetailChanged(CartDetail cartDetail, double totalNumber) {
        clickListener.numberView.setText(NumericFormat.formatDouble(cartDetail.number));
        SoundHelper.playBeepSound();
        clickListener.fragment.onRefresh();
        CartInfo cartInfo = clickListener.fragment.cartHelper.resetCart(clickListener.fragment.cart.serv);
        // The listener is optional; when none is registered, the recomputed summary is dropped.
        if (clickListener.fragment.cartChangeListener != null) clickListener.fragment.cartChangeListener.onItemChecked(cartInfo, true);
    }
}
