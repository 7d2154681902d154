/*
 * Reports the outcome of a ONE-region store delete as a toast in the owning fragment's activity.
 * It shows the removed message when the returned ErrData has code 0, and otherwise shows that
 * ErrData's message or the failure's message.
 */
package com.priratix.buyer.fragment;

import android.content.Context;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.rx.ProgressSubscriber;

class DeleteResultSubscriber extends ProgressSubscriber<ErrData> {
    final DeleteStoreClickListener owner;

    DeleteResultSubscriber(DeleteStoreClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    protected void _onError(String message) {
        ToastUtil.getInstance().showToast(this.owner.fragment.getActivity(), message);
    }

    protected void _onNext(ErrData simpleData, int index) {
        if (simpleData != null && simpleData.code == 0) {
            ToastUtil.getInstance().showToast(this.owner.fragment.getActivity(), this.owner.fragment.getString(R.string.removed));
        } else {
            this._onError(simpleData.message);
        }

    }
}
