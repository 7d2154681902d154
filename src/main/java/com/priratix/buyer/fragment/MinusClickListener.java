/*
 * Handles a tap on a row's minus button. It makes sure the fragment's price option and cart helper
 * exist, then asks the helper to take one packing unit off the line. The price option flag picks
 * the Helix call or the plain call, each with its matching callback. The captured view, holder and
 * line let that callback update the same row when the change lands.
 */
package com.priratix.buyer.fragment;

import android.view.View;
import android.widget.TextView;

import com.lorvatia.core.baselist.BaseViewHolder;
import com.brivofen.api.bean.order.CartDetail;
import com.priratix.buyer.helper.CartHelper;
import com.priratix.global.ConfigManager;

class MinusClickListener implements View.OnClickListener {
    final ProductCartFragment fragment;
    /**
     * Size of one pack for this line, as PackHelper gives it for the fragment's spec type; each
     * tap moves the quantity by this amount.
     */
    final double packing;
    final CartDetail detail;
    final TextView numberView;
    final int position;
    final BaseViewHolder holder;

    MinusClickListener(ProductCartFragment fragment, double packing, CartDetail detail, TextView tv, int position, BaseViewHolder holder) {
        this.fragment = fragment;
        this.packing = packing;
        this.detail = detail;
        this.numberView = tv;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Filled lazily and kept on the fragment, so every row's handlers share one price option
        // and one cart helper.
        if (this.fragment.priceOption == null) {
            this.fragment.priceOption = ConfigManager.getInstance().getPriceOption();
        }

        if (this.fragment.cartHelper == null) {
            this.fragment.cartHelper = new CartHelper();
        }

        // Negated so the same cart call subtracts: with a packing of 12 the helper receives -1 and
        // -12.
        double packingQuantity = packing * -1;
        if (this.fragment.priceOption.enableHelixPrice) {
            this.fragment.cartHelper.addToCartForHelix(this.fragment.getActivity(), this.fragment.cart.serv, detail, this.fragment.specType, -1D, packingQuantity, this.fragment.priceOption, new HelixMinusCallback(this));
        } else {
            this.fragment.cartHelper.addToCart(this.fragment.getActivity(), this.fragment.cart.serv, detail, this.fragment.specType, -1D, packingQuantity, this.fragment.priceOption, new MinusCallback(this));
        }
    }
}
