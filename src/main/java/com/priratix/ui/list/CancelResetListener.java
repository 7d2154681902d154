package com.priratix.ui.list;

import android.view.View;

import com.brivofen.ptutu.dao.DaoHelper;
import com.lorvatia.core.utils.NumericFormat;

/**
 * Dialog "cancel" for a minus press that took the quantity to zero or below. It adds the step back
 * on screen, in storage and in the volume view.
 */
class CancelResetListener implements View.OnClickListener {
    final MinusClickListener minusListener;

    CancelResetListener(MinusClickListener minusListener) {
        this.minusListener = minusListener;
    }

    @Override
    public void onClick(View v) {
        // The decremented quantity was already saved before the dialog, so the restored number is
        // saved again.
        minusListener.cartDetail.number += minusListener.step;
        DaoHelper.getInstance().saveOrUpdateCartDetail(minusListener.cartDetail);
        minusListener.numberView.setText(NumericFormat.formatDouble(minusListener.cartDetail.number));
        minusListener.fragment.updateVolumeWeightView(minusListener.volumeView, minusListener.cartDetail);
        if (minusListener.fragment.cartChangeListener != null) {
            minusListener.fragment.cartChangeListener.onCartChanged(true);
        }

    }
}
