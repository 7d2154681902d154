/*
 * Lists desks from the current store's server: fetchDesks returns StoreApi's listDesks Observable
 * unchanged, and parseListData extracts DesksData.desks for BaseListPresenter2.
 */
package com.priratix.ui.store;

import com.brivofen.api.bean.rep.DesksData;
import com.brivofen.api.bean.req.ReqDesk;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter2;
import com.brivofen.core.util.ListUtils;
import com.brivofen.ptutu.global.KFTApplication;

import java.util.ArrayList;
import java.util.List;

import app.api.StoreApi;
import rx.Observable;

public class DeskListFetcher extends BaseListPresenter2 {

    public Observable fetchDesks(ReqDesk request) {
        // The store URL is read from the application on every call, so a store change applies to
        // the next fetch.
        StoreApi storeApi = new StoreApi(KFTApplication.getInstance().getStoreUrl());
        return storeApi.listDesks(request);
    }

    @Override
    protected List parseListData(int requestSeq, Object response) {
        ResData<DesksData> resData = (ResData<DesksData>) response;
        // A null response, null data or no desks give an empty list.
        if (null != resData && null != resData.data &&
                !ListUtils.isEmpty(resData.data.desks)) {
            return resData.data.desks;
        } else {
            return new ArrayList();
        }
    }
}
