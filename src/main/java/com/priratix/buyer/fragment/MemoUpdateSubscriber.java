/*
 * Receives the ONE-region memo update reply for StoreMemoUpdateFunc. On code 0 it writes the
 * store, whose memo saveMemo already set, to the local database. A failure records a new ErrData
 * on the owner, and keeps the server's code when there was a reply.
 */
package com.priratix.buyer.fragment;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.priratix.api.base.SimpleData;
import com.priratix.buyer.helper.BuyerDaoHelper;

class MemoUpdateSubscriber extends ProgressSubscriber<ResData<SimpleData>> {
    final StoreMemoUpdateFunc owner;

    MemoUpdateSubscriber(StoreMemoUpdateFunc owner, Context context) {
        super(context);
        this.owner = owner;
    }

    protected void _onError(String message) {
        this.owner.error = new ErrData(message);
    }

    protected void _onNext(ResData<SimpleData> dataResData, int index) {
        if (dataResData.error.code == 0) {
            BuyerDaoHelper.getInstance().updateUserStore(this.owner.store);
        } else {
            this.owner.error = new ErrData(dataResData.error.message);
            this.owner.error.code = dataResData.error.code;
        }

    }
}
