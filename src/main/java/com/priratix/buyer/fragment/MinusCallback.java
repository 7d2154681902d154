/*
 * Applies a plain decrement to one row in place, without asking the fragment to refresh. It beeps,
 * updates the quantity text and pushes the recomputed cart summary to the listener. A line whose
 * quantity has fallen to zero or below leaves the adapter's data. Otherwise the row's price views
 * are redrawn, but only while the price option's Helix flag is on.
 */
package com.priratix.buyer.fragment;

import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.api.bean.order.CartDetail;
import com.priratix.buyer.bean.CartInfo;
import com.priratix.buyer.helper.SoundHelper;

import app.cart.callback.CartDetailCallback;

class MinusCallback implements CartDetailCallback {
    final MinusClickListener clickListener;

    MinusCallback(MinusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCartDetailChanged(CartDetail cartDetail, double totalNumber) {
        SoundHelper.playBeepSound();
        clickListener.numberView.setText(NumericFormat.formatDouble(cartDetail.number));
        CartInfo cartInfo = clickListener.fragment.cartHelper.resetCart(clickListener.fragment.cart.serv);
        if (clickListener.fragment.cartChangeListener != null) clickListener.fragment.cartChangeListener.onItemChecked(cartInfo, true);

        // drop the row once its quantity reaches zero
        if (cartDetail.number <= 0) {
            // Removes the row's own line, so a list that shifted since bind time still loses the
            // right row.
            clickListener.fragment.mAdapter.getData().remove(clickListener.detail);
            // The data list was changed directly behind the adapter, so the whole set is reported
            // as changed.
            clickListener.fragment.mAdapter.notifyDataSetChanged();
        } else {
            if (clickListener.fragment.priceOption.enableHelixPrice) {
                clickListener.fragment.setPriceViews(clickListener.holder, cartDetail);
            }
        }
    }
}
