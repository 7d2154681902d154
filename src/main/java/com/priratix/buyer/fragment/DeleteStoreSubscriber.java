package com.priratix.buyer.fragment;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.priratix.api.base.SimpleData;

/**
 * A successful delete reply changes nothing; a failure, or a reply carrying a nonzero error code,
 * records an error on the owning func.
 */
class DeleteStoreSubscriber extends ProgressSubscriber<ResData<SimpleData>> {
    final DeleteStoreFunc owner;

    DeleteStoreSubscriber(DeleteStoreFunc owner, Context context) {
        super(context);
        this.owner = owner;
    }

    protected void _onError(String message) {
        this.owner.error = new ErrData(message);
    }

    protected void _onNext(ResData<SimpleData> dataResData, int index) {
        if (dataResData.error.code != 0) {
            this._onError(dataResData.error.message);
        }
    }
}
