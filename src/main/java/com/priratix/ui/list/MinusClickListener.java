/*
 * Lowers one cart line's quantity by its pack-unit step and keeps the screen, storage and price in
 * step with it. Quantity, text and converter are changed first and then saved. With tiered pricing
 * and a quantity still above zero, the price is recomputed and stored and the list reloads. At
 * zero or below, a confirm dialog lets ConfirmDeleteListener remove the line or lets
 * CancelResetListener add the step back. Both dialog listeners read this object's fields.
 */
package com.priratix.ui.list;

import android.view.View;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ProSkuTotal;
import com.brivofen.api.bean.SalePrice;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.util.FastDoubleClickUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.widget.CommonDialog;
import com.priratix.ui.common.PriceCalculator;

import app.cart.unit.SoundPlayer;

class MinusClickListener implements View.OnClickListener {
    final CartDetailListFragment fragment;
    final CartDetail cartDetail;
    final double step;
    final TextView numberView;
    final TextView volumeView;
    final int position;

    final BaseViewHolder2 holder;

    MinusClickListener(CartDetailListFragment fragment, CartDetail cartDetail, double step,
                       TextView numberView, BaseViewHolder2 holder, TextView volumeView, int position) {
        this.fragment = fragment;
        this.cartDetail = cartDetail;
        this.step = step;
        this.numberView = numberView;
        this.holder = holder;
        this.volumeView = volumeView;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        double number = cartDetail.number - step;
        SoundPlayer.playPlusByUnit(fragment.unit);
        // The converter gets minus one unit while the quantity drops by step, mirroring the plus
        // button.
        fragment.productCalculator.addNumber(cartDetail, fragment.unit, -1);
        cartDetail.number = number;
        numberView.setText(NumericFormat.formatDouble(number));

        // The tiered-price path returns early only while the quantity stays above zero; otherwise
        // it falls through to the delete dialog.
        if (fragment.storeSettings.enableHelixPrice && cartDetail.number > 0) {
            DaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail);
            PriceCalculator priceCalculator = new PriceCalculator();
            ProSkuTotal proSkuTotal = DaoHelper.getInstance().getProSkuByProductId(cartDetail.appMallStoreId,
                    cartDetail.appUserId, cartDetail.productId);
            SalePrice salePrice = priceCalculator.createSalePrice(priceCalculator.fromCartDetail(cartDetail), fragment.currencyDecimals,fragment.currencyType,fragment.exchangeRate,
                    fragment.defaultGroupPrice, fragment.enableHelixPrice,proSkuTotal.sumNumber);
            cartDetail.soPrice = salePrice.soPrice;
            cartDetail.basePrice = salePrice.basePrice;
            // The total is recomputed from the new tier price. For example, 3 × 2.5 = 7.5.
            cartDetail.totalPrice = cartDetail.soPrice * cartDetail.number;
            fragment.updateSoPriceView(holder, cartDetail);
            //设置阶梯价格.存入数据库
            DaoHelper.getInstance().setHelixPriceToCart(cartDetail.appMallStoreId,cartDetail.appUserId, cartDetail.productId, cartDetail.soPrice, cartDetail.basePrice);
            fragment.onRefresh();
            fragment.updateVolumeWeightView(volumeView, cartDetail);
            if (fragment.cartChangeListener != null) {
                fragment.cartChangeListener.onCartChanged(true);
            }
            return;
        } else {
            DaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail);
        }

        if (cartDetail.number <= 0) {


            // A fast repeat press opens no second dialog, but the quantity has already been
            // lowered and saved by then.
            if (FastDoubleClickUtil.isFastDoubleClick()) return;

            CommonDialog dialog = new CommonDialog(fragment.getActivity());
            dialog.setMessage(fragment.getString(R.string.confirm_delete));

            // Cancel adds the step back and saves again, so 0 returns to the step value.
            dialog.setNegativeListener(new CancelResetListener(this));

            dialog.setPositiveButton(fragment.getString(R.string.confirm), new ConfirmDeleteListener(this));
            dialog.show();
        } else {
            fragment.updateVolumeWeightView(volumeView, cartDetail);
            if (fragment.cartChangeListener != null) {
                fragment.cartChangeListener.onCartChanged(true);
            }
        }

    }


}
