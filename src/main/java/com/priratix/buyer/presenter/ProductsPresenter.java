/*
 * Loads store products for a list and turns the responses into list items. loadData wraps a
 * StoreService product request in an Observable that emits one ResData and then completes.
 * parseListData reads either products or SKU color records, depending on getDataType.
 */
package com.priratix.buyer.presenter;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.api.bean.rep.SkuSalesData;
import com.brivofen.core.baselist.BaseListPresenter2;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.mall.buyer.bean.ReqProduct;
import com.priratix.api.mall.buyer.data.EProductsData;

import app.buyer.api.StoreService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Product 产品 维护
 */
public class ProductsPresenter extends BaseListPresenter2 {
    //用于区分加载 产品列表/产品颜色列表  数据解析
    public static final int DATE_TYPE_PRODUCT = 0;
    /**
     * For this type, parseListData reads the records of a SkuSalesData response; for
     * DATE_TYPE_PRODUCT it reads the list of an EProductsData response.
     */
    public static final int DATE_TYPE_SKU_COLORS = 1;

    /**
     * The emitted ResData keeps null data when there is no network, when the request fails or when
     * the list is empty, so parseListData yields an empty list in those cases. The value emitted
     * is whatever res holds when the inner subscribe call returns. The refresh flag is not read
     * here.
     */
    public Observable loadData(final boolean refresh, final ReqProduct req) {

        Observable observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public synchronized void call(Subscriber<? super Object> subscriber) {
                ResData res = new ResData();

                if (KFTApplication.getInstance().hasNetwork()) {//检测是否有网络
                    StoreService api = new StoreService();
                    api.getProducts(req)
                            .subscribe(new RxSubscriber<ResData<EProductsData>>(getContext()) {
                                @Override
                                protected void _onError(ErrData errData) {

                                }

                                @Override
                                protected void _onNext(ResData<EProductsData> eProductsDataResData, int i) {
                                    if (eProductsDataResData.data.list.size() > 0) {
                                        res.data = eProductsDataResData.data;
                                    }
                                }
                            });
                }
                subscriber.onNext(res);
                subscriber.onCompleted();
            }
        });
        return observable;
    }

    /**
     * Any other data type, or a response with no data or an empty list, gives a new empty
     * ArrayList, never null. For example, type 1 with no records returns an empty list.
     */
    @Override
    protected List parseListData(int i, Object data) {
        List _data = new ArrayList();
        int type = getDataType();
        if (type == DATE_TYPE_PRODUCT) {
            ResData<EProductsData> d = (ResData<EProductsData>) data;
            if (d != null && d.data != null && !ListUtils.isEmpty(d.data.list)) {
                _data = d.data.list;
            }
        } else if (type == DATE_TYPE_SKU_COLORS) {
            ResData<SkuSalesData> d = (ResData<SkuSalesData>) data;

            if (d != null && d.data != null && !ListUtils.isEmpty(d.data.records)) {
                _data = d.data.records;
            }
        }
        return _data;
    }

}
