/*
 * Reacts once a Helix-priced increment has been applied. It shows the new quantity in the row
 * counter, plays the success sound, asks the fragment to refresh, and recomputes the cart summary.
 */
package com.priratix.buyer.fragment;

import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.api.bean.order.CartDetail;
import com.priratix.buyer.bean.CartInfo;
import com.priratix.buyer.helper.SoundHelper;

import app.cart.callback.CartDetailCallback;

class HelixPlusCallback implements CartDetailCallback {
    final PlusClickListener clickListener;

    HelixPlusCallback(PlusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCartDetailChanged(CartDetail cartDetail, double totalNumber) {
        clickListener.numberView.setText(NumericFormat.formatDouble(cartDetail.number));
        SoundHelper.playSuccessSound();
        clickListener.fragment.onRefresh();
        // resetCart works from the cart's serv value, and the result reaches a listener only if
        // setCartChangeListener registered one, always with true as the flag.
        CartInfo cartInfo = clickListener.fragment.cartHelper.resetCart(clickListener.fragment.cart.serv);
        if (clickListener.fragment.cartChangeListener != null) clickListener.fragment.cartChangeListener.onItemChecked(cartInfo, true);
    }
}
