/*
 * Applies a plain increment result to the tapped row in place. It plays the success sound and
 * writes the new quantity text. It redraws the price views only while the Helix price flag is set,
 * then reports the recomputed cart summary if a listener is registered. Unlike the decrement path,
 * it never removes a row.
 */
package com.priratix.buyer.fragment;

import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.api.bean.order.CartDetail;
import com.priratix.buyer.bean.CartInfo;
import com.priratix.buyer.helper.SoundHelper;

import app.cart.callback.CartDetailCallback;

class PlusCallback implements CartDetailCallback {
    final PlusClickListener clickListener;

    PlusCallback(PlusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCartDetailChanged(CartDetail cartDetail, double totalNumber) {
        SoundHelper.playSuccessSound();
        clickListener.numberView.setText(NumericFormat.formatDouble(cartDetail.number));

        if (clickListener.fragment.priceOption.enableHelixPrice) {
            clickListener.fragment.setPriceViews(clickListener.holder, cartDetail);
        }

        CartInfo cartInfo = clickListener.fragment.cartHelper.resetCart(clickListener.fragment.cart.serv);
        if (clickListener.fragment.cartChangeListener != null) clickListener.fragment.cartChangeListener.onItemChecked(cartInfo, true);
    }
}
