package com.priratix.buyer.fragment;

import com.lorvatia.core.api.ErrData;

import app.api.StoreOrderApi;
import app.buyer.api.BuyerStoreApi;

import java.util.List;

import rx.functions.Func1;

/**
 * Sends the delete to the ONE-region API, then a store sync, and returns the error field; both
 * answer before call returns. It keeps code 0 only when neither the delete nor the sync failed.
 */
class DeleteStoreFunc implements Func1<String, ErrData> {
    final DeleteStoreClickListener owner;
    final List list;
    ErrData error;

    DeleteStoreFunc(DeleteStoreClickListener fragment, List list) {
        this.owner = fragment;
        this.list = list;
    }

    public ErrData call(String s) {
        this.error = new ErrData();
        StoreOrderApi storeOrderApi = new StoreOrderApi();
        storeOrderApi.deleteStores(this.list).subscribe(new DeleteStoreSubscriber(this, this.owner.fragment.getActivity()));
        (new BuyerStoreApi()).syncUserStores().subscribe(new DeleteSyncSubscriber(this, this.owner.fragment.getActivity()));
        return this.error;
    }
}
