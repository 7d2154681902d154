package com.priratix.buyer.fragment;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.priratix.api.base.SimpleData;

/**
 * Result of the store sync that follows a memo update. A failure is reported; success replaces the
 * owner's error with the server's code-0 error only when the memo update has not already failed.
 */
class SyncResultSubscriber extends ProgressSubscriber<ResData<SimpleData>> {
    final StoreMemoUpdateFunc owner;

    SyncResultSubscriber(StoreMemoUpdateFunc owner, Context context) {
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
            _onError(errData.message);
        }

    }
}
