/*
 * Handles the confirm button of the delete dialog. It removes the store from the local database
 * and the adapter first, then asks the server to delete it, and finally dismisses the dialog.
 * ONE-region stores are deleted through DeleteStoreFunc, with DeleteResultSubscriber reporting the
 * outcome. Other servers use deleteStores on their own host, with RemoteDeleteSubscriber
 * reporting.
 */
package com.priratix.buyer.fragment;

import android.view.View;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.widget.CommonDialog;
import com.priratix.api.base.SimpleData;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.global.ConfigManager;

import app.buyer.api.BuyerStoreApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

class DeleteStoreClickListener implements View.OnClickListener {
    final BuyerStoresFragment fragment;
    final BuyerStore store;
    final int position;
    final CommonDialog dialog;

    DeleteStoreClickListener(BuyerStoresFragment fragment, BuyerStore store, int position, CommonDialog dialog) {
        this.fragment = fragment;
        this.store = store;
        this.position = position;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        BuyerDaoHelper.getInstance().removeUserStore(this.store);
        if (this.fragment.mAdapter != null) {
            // Removes the item by the index captured when the row was bound.
            this.fragment.mAdapter.getData().remove(this.position);
            this.fragment.mAdapter.notifyDataSetChanged();
        }

        // The server call takes a list of ids; here it holds just this store's id.
        List<Long> ids = new ArrayList<>();
        ids.add(store.storeId);
        if (ConfigManager.getInstance().isOne(this.store.server)) {
            this.fragment.mRxManager.add(Observable.just("delete").map(new DeleteStoreFunc(this, ids)).compose(RxTransformers.<ErrData>defaultTransformer()).subscribe(new DeleteResultSubscriber(this, this.fragment.getActivity())));
        } else {
            String host = ConfigManager.getInstance().getServHost(this.store.server);
            // With no host the local removal stands, and only a toast is shown.
            if (StringUtils.isEmpty(host)) {
                ToastUtil.getInstance().showToast(this.fragment.getActivity(), new ErrData(this.fragment.getString(R.string.getting_service_area)));
            } else {
                BuyerStoreApi buyerStoreApi = new BuyerStoreApi(host, true);
                this.fragment.mRxManager.add(buyerStoreApi.deleteStores(ids).compose(RxTransformers.<ResData<SimpleData>>defaultTransformer()).subscribe(new RemoteDeleteSubscriber(this, this.fragment.getActivity(), this.fragment.getString(R.string.deleting))));
            }

        }
        // Reached in every branch, including the one with no host.
        this.dialog.dismiss();
    }
}
