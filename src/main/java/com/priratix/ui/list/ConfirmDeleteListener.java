/*
 * Handles the confirm button of the delete dialog that a minus press opens at zero or below. It
 * removes the line from storage and from the list, and notifies the cart listener, reading every
 * piece of state from the MinusClickListener that opened the dialog.
 */
package com.priratix.ui.list;

import android.view.View;

import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.ptutu.dao.DaoHelper;

class ConfirmDeleteListener implements View.OnClickListener {
    final MinusClickListener minusListener;

    ConfirmDeleteListener(MinusClickListener minusListener) {
        this.minusListener = minusListener;
    }

    @Override
    public void onClick(View v) {
        minusListener.numberView.setText(NumericFormat.formatDouble(minusListener.cartDetail.number));
        DaoHelper.getInstance().removeCartDetailByReset(minusListener.cartDetail);
        // Removes the row's own line, not the position captured when the row was bound.
        minusListener.fragment.adapter.getData().remove(minusListener.cartDetail);
        minusListener.fragment.adapter.notifyDataSetChanged();
        if (minusListener.fragment.cartChangeListener != null) {
            minusListener.fragment.cartChangeListener.onCartChanged(true);
        }

    }
}
