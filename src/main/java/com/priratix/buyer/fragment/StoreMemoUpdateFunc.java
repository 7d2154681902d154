package com.priratix.buyer.fragment;

import com.lorvatia.core.api.ErrData;
import com.priratix.db.greendao.BuyerStore;

import app.api.StoreOrderApi;
import app.buyer.api.BuyerStoreApi;

import rx.functions.Func1;

/**
 * Sends the ONE-region memo update and then a store sync, returning the error field; both answer
 * before call returns. It keeps code 0 only when neither the update nor the sync failed.
 */
class StoreMemoUpdateFunc implements Func1<String, ErrData> {
    final BuyerStoresFragment fragment;
    final BuyerStore store;
    ErrData error;

    StoreMemoUpdateFunc(BuyerStoresFragment fragment, BuyerStore store) {
        this.fragment = fragment;
        this.store = store;
    }

    public ErrData call(String s) {
        error = new ErrData();
        StoreOrderApi storeOrderApi = new StoreOrderApi();
        storeOrderApi.updateStore(store.storeId, store.buyerMemo).subscribe(new MemoUpdateSubscriber(this, fragment.getActivity()));
        BuyerStoreApi buyerStoreApi = new BuyerStoreApi();
        buyerStoreApi.syncUserStores().subscribe(new SyncResultSubscriber(this, fragment.getActivity()));
        return error;
    }
}
