package com.priratix.buyer.fragment;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.priratix.api.base.SimpleData;

/**
 * The outcome of the sync after a delete decides the reported result. Success passes the server's
 * code-0 error to the owner.
 */
class DeleteSyncSubscriber extends ProgressSubscriber<ResData<SimpleData>> {
    final DeleteStoreFunc owner;

    DeleteSyncSubscriber(DeleteStoreFunc owner, Context context) {
        super(context);
        this.owner = owner;
    }

    protected void _onError(String message) {
        this.owner.error = new ErrData(message);
    }

    protected void _onNext(ResData<SimpleData> dataResData, int index) {
        ErrData errData = dataResData.error;
        if (errData.code == 0) {
            this.owner.error = errData;
        } else {
            this._onError(errData.message);
        }

    }
}
