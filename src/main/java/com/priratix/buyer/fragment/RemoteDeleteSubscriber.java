/*
 * Reports a delete sent to a store's own server host as a toast. It shows the removed message for
 * a reply with code 0, and otherwise the reply's message or the failure's message. The
 * constructor's message is passed on to ProgressSubscriber, and the listener supplies the deleting
 * text.
 */
package com.priratix.buyer.fragment;

import android.content.Context;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.rx.ProgressSubscriber;
import com.priratix.api.base.SimpleData;

class RemoteDeleteSubscriber extends ProgressSubscriber<ResData<SimpleData>> {
    final DeleteStoreClickListener owner;

    RemoteDeleteSubscriber(DeleteStoreClickListener owner, Context context, String message) {
        super(context, message);
        this.owner = owner;
    }

    protected void _onError(String message) {
        ToastUtil.getInstance().showToast(this.owner.fragment.getActivity(), message);
    }

    protected void _onNext(ResData<SimpleData> dataResData, int index) {
        if (dataResData != null && dataResData.error.code == 0) {
            ToastUtil.getInstance().showToast(this.owner.fragment.getActivity(), this.owner.fragment.getString(R.string.removed));
        } else {
            this._onError(dataResData.error.message);

        }

    }
}
