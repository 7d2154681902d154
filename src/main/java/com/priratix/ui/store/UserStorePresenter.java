/*
 * Supplies the store list for a BaseListPresenter2. fetchStores returns an Observable that, when
 * subscribed, emits one ResData built from the local DaoHelper cache, and parseListData turns that
 * object back into a list of records. The request's mallClass picks the source: Restaurant or
 * Service, in any case, reads cached MallStores and wraps each as a UserStore, while any other
 * value reads cached UserStores. When the device has network, a matching StoreOrderApi request is
 * started first, and its successful results are saved into the same cache.
 */
package com.priratix.ui.store;

import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.api.bean.rep.MallStoresData;
import com.brivofen.api.bean.rep.UserStoresData;
import com.brivofen.api.bean.req.ReqUserStore;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter2;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;

import java.util.ArrayList;
import java.util.List;

import app.api.StoreOrderApi;
import rx.Observable;
import rx.Subscriber;

public class UserStorePresenter extends BaseListPresenter2 {
    public Observable fetchStores(final ReqUserStore req) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public synchronized void call(final Subscriber<? super Object> subscriber) {
                final ResData<UserStoresData> res = new ResData<>();
                // The network calls only refresh the local cache; the result is always read from the cache.
                if (!StringUtils.isEmpty(req.mallClass) && (req.mallClass.equalsIgnoreCase("Restaurant") || req.mallClass.equalsIgnoreCase("Service"))) {
                    if (KFTApplication.getInstance().hasNetwork()) {
                        StoreOrderApi.getInstance().buildStoreParams(req).subscribe(new ProgressSubscriber<ResData<MallStoresData>>(getContext()) {
                            @Override
                            protected void _onNext(ResData<MallStoresData> data, int i) {
                                // Only a successful response with at least one store is saved.
                                // Failures are ignored in _onError, which leaves the cache as it
                                // was.
                                if (data.error.code == 0 && !ListUtils.isEmpty(data.data.appMallStores)) {
                                    DaoHelper.getInstance().saveMallStores(data.data.appMallStores);
                                }
                            }

                            @Override
                            protected void _onError(String errMsg) {

                            }
                        });
                    }
                    int userId = KFTApplication.getInstance().getLoginUserID();
                    List<MallStore> mallStores = DaoHelper.getInstance().getMallStores(req);
                    List<UserStore> userStores = new ArrayList<>();
                    // Each cached MallStore is wrapped in a new UserStore, converted with
                    // toMallStore and tagged with the logged-in user id, so the list has the same
                    // shape as in the other branch. recordCount is set only in this branch.
                    for (MallStore ms : mallStores) {
                        UserStore us = new UserStore();
                        us.appMallStore = ms;
                        us.toMallStore();
                        us.appUserId = userId;
                        userStores.add(us);
                    }
                    UserStoresData data = new UserStoresData();
                    data.records = userStores;
                    data.recordCount = userStores.size();
                    res.data = data;
                }else{
                    // The caller's req is changed in place. The cleared mallZone applies to both
                    // the network request and the cache query below, and it stays cleared for any
                    // later use of req.
                    req.mallZone = "";
                    if (KFTApplication.getInstance().hasNetwork()) {
                        StoreOrderApi.getInstance().getStores(req).subscribe(new ProgressSubscriber<ResData<UserStoresData>>(getContext()) {
                            @Override
                            protected void _onNext(ResData<UserStoresData> data, int i) {
                                if (data.error.code == 0) {
                                    DaoHelper.getInstance().saveUserStores(data.data.records);
                                }
                            }

                            @Override
                            protected void _onError(String errMsg) {

                            }
                        });
                    }
                    UserStoresData data = new UserStoresData();
                    data.records = DaoHelper.getInstance().getUserStores(req);
                    res.data = data;
                }
                subscriber.onNext(res);
            }
        });
    }

    @Override
    protected List parseListData(int offset, Object o) {
        // Expects the ResData emitted by fetchStores. A null object, null data or empty records
        // all give a new empty list, so the caller never receives null.
        ResData resData = (ResData) o;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(((UserStoresData) resData.data).records)) {
            return ((UserStoresData) resData.data).records;
        }
        return new ArrayList();
    }
}
