/*
 * Handles a tap on a row's plus button, mirroring the minus handler with a positive step. It makes
 * sure the fragment's price option and cart helper exist, then adds one packing unit to the line.
 * The price option flag picks the Helix cart call or the plain one, each with a callback that
 * updates the tapped row.
 */
package com.priratix.buyer.fragment;

import android.view.View;
import android.widget.TextView;

import com.lorvatia.core.baselist.BaseViewHolder;
import com.brivofen.api.bean.order.CartDetail;
import com.priratix.buyer.helper.CartHelper;
import com.priratix.global.ConfigManager;

class PlusClickListener implements View.OnClickListener {
    final ProductCartFragment fragment;
    final double packing;
    final CartDetail detail;
    final TextView numberView;
    final BaseViewHolder holder;

    PlusClickListener(ProductCartFragment fragment, double packing, CartDetail detail, TextView tv, BaseViewHolder holder) {
        this.fragment = fragment;
        this.packing = packing;
        this.detail = detail;
        this.numberView = tv;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Loaded from ConfigManager on first use and then kept on the fragment, where the
        // callbacks read it after the cart change.
        if (this.fragment.priceOption == null) {
            this.fragment.priceOption = ConfigManager.getInstance().getPriceOption();
        }

        if (this.fragment.cartHelper == null) {
            this.fragment.cartHelper = new CartHelper();
        }

        // Multiplying by 1 keeps the value: with a packing of 6 the helper receives 1 and 6, the
        // counterpart of -1 and -6 in the minus handler.
        double packingQuantity = packing * 1;
        if (this.fragment.priceOption.enableHelixPrice) {
            this.fragment.cartHelper.addToCartForHelix(this.fragment.getActivity(), this.fragment.cart.serv, detail, this.fragment.specType, 1D, packingQuantity, this.fragment.priceOption, new HelixPlusCallback(this));
        } else {
            this.fragment.cartHelper.addToCart(this.fragment.getActivity(), this.fragment.cart.serv, detail, this.fragment.specType, 1D, packingQuantity, this.fragment.priceOption, new PlusCallback(this));
        }
    }
}
