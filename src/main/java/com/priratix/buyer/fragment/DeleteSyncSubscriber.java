package com.priratix.buyer.fragment;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.priratix.api.base.SimpleData;

/**
 * The sync after a delete: a failure is reported, and success passes the server's code-0 error to
 * the owner only when the delete has not already failed.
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
            if (this.owner.error.code == 0) {
                this.owner.error = errData;
            }
        } else {
            this._onError(errData.message);
        }

    }
}
