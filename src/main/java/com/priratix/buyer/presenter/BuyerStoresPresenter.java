/*
 * Supplies the store list from the local greenDAO store, optionally refreshing that store from the
 * server first. The caller always receives what BuyerDaoHelper returns for the request; the
 * network response reaches the caller only through what it saves.
 */
package com.priratix.buyer.presenter;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.baselist.BaseListPresenter;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.base.Data;
import com.priratix.api.mall.buyer.req.ReqStore;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.db.greendao.BuyerStore;

import app.buyer.api.BuyerStoreApi;

import rx.Observable;
import rx.Subscriber;

/**
 * <p>Description: 获取门店列表</p>
 */
public class BuyerStoresPresenter extends BaseListPresenter {

    /**
     * Emits one response whose list is the locally stored stores matching req; no error is emitted
     * when the network request fails.
     */
    public Observable loadData(final ReqStore req, final boolean online) {
        return Observable.create(new Observable.OnSubscribe<ResData<Data<BuyerStore>>>() {
            @Override
            public synchronized void call(Subscriber<? super ResData<Data<BuyerStore>>> subscriber) {
                ResData<Data<BuyerStore>> data = new ResData<>();
                // The server is queried only when online is requested and the device has a
                // network.
                if (online && KFTApplication.getInstance().hasNetwork()) {
                    new BuyerStoreApi().searchStores(req).subscribe(new RxSubscriber<ResData<Data<BuyerStore>>>(getContext()) {
                        @Override
                        protected void _onNext(ResData<Data<BuyerStore>> bean, int id) {
                            //网络请求成功
                            if (bean.error.code == 0 && !ListUtils.isEmpty(bean.data.list))
                                BuyerDaoHelper.getInstance().saveUserStores(bean.data.list);
                        }

                        @Override
                        protected void _onError(ErrData err) {
                        }
                    });
                }
                // The local read runs right after subscribing to the API call, whether or not that
                // call has finished.
                data.data = new Data<>();
                data.data.list = BuyerDaoHelper.getInstance().getUserStores(req);
                subscriber.onNext(data);
            }
        });
    }
}
