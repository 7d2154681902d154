/*
 * Fetches a page of products for the store list, either straight from the store server or through
 * a wrapper. The wrapper uses the server when the device has network and StoreDatabase otherwise.
 * It flags server results that contain products with save=true, and on the first page it records
 * the server's total in app-store prefs as "appTotalCount". parseListData reads either products or
 * SKU sales records, depending on the presenter's data type.
 */
package com.priratix.ui.store;

import com.brivofen.api.bean.rep.ProductsData;
import com.brivofen.api.bean.rep.SkuSalesData;
import com.brivofen.api.bean.req.ReqProduct;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter2;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.ptutu.global.KFTApplication;

import java.util.ArrayList;
import java.util.List;

import app.api.StoreApi;
import app.cart.unit.StoreDatabase;
import rx.Observable;
import rx.Subscriber;

public class ProductListFetcher extends BaseListPresenter2 {
    /**
     * total is set to the row count only when rows were found; otherwise it keeps its default.
     */
    private ProductsData loadLocalProducts(ReqProduct request) {
        ProductsData productsData = new ProductsData();

        productsData.products = StoreDatabase.getInstance().findProducts(request);

        if (!ListUtils.isEmpty(productsData.products)) {
            productsData.total = productsData.products.size();
        }

        return productsData;
    }

    public Observable fetchProducts(final boolean pullDefault, final ReqProduct request) {
        Observable o;
        // With pullDefault the StoreApi Observable is returned untouched: there is no offline
        // fallback and no appTotalCount update.
        if (pullDefault) {
            o = new StoreApi(KFTApplication.getInstance().getStoreUrl()).listProducts(request);
        } else {
            o = Observable.create(new Observable.OnSubscribe<ResData<ProductsData>>() {
                @Override
                public synchronized void call(Subscriber<? super ResData<ProductsData>> subscriber) {
                    ResData<ProductsData> response = new ResData<>();
                    if (KFTApplication.getInstance().hasNetwork()) {
                        StoreApi storeApi = new StoreApi(KFTApplication.getInstance().getStoreUrl());
                        storeApi.listProducts(request).subscribe(new ProgressSubscriber<ResData<ProductsData>>(getContext()) {
                            @Override
                            protected void _onNext(ResData<ProductsData> result, int requestSeq) {
                                int total = 0;
                                // Only a non-empty product page fills response.data. Otherwise
                                // data stays null and parseListData returns an empty list.
                                if (result.data.products.size() > 0) {
                                    total = result.data.total;
                                    response.data = result.data;
                                    // The save flag is set only on server results that contained
                                    // products.
                                    result.data.save = true;
                                }
                                // On the first page the total is stored: 0 if the page was empty,
                                // otherwise the server's total, for example 240 for a 20-row first
                                // page out of 240 products.
                                if (request.offset == 0) {
                                    KFTApplication.getInstance().getAppStorePrefs().put("appTotalCount", total).commit();
                                }
                            }

                            @Override
                            protected void _onError(String message) {

                            }
                        });
                    } else {
                        // Without network, the local read fills the response directly.
                        response.data = loadLocalProducts(request);
                    }
                    subscriber.onNext(response);
                }
            });
        }
        return o;
    }

    @Override
    protected List parseListData(int requestSeq, Object response) {
        // Data type 0 expects ProductsData and type 1 expects SkuSalesData; any other type gives
        // an empty list.
        if (getDataType() == 0) {
            ResData<ProductsData> resData = (ResData<ProductsData>) response;
            if (null != resData && null != resData.data && !ListUtils.isEmpty(resData.data.products)) {
                return resData.data.products;
            }
        } else if (getDataType() == 1) {
            ResData<SkuSalesData> resData = (ResData<SkuSalesData>) response;
            if (null != resData && null != resData.data && !ListUtils.isEmpty(resData.data.records)) {
                return resData.data.records;
            }
        }
        return new ArrayList();
    }
}
