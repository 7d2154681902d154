/*
 * Supplies the category list for the current store from the local database, refreshing that
 * database from the server when a network is available. loadData returns an Observable whose one
 * emission holds the locally stored categories for the store and parent id. parseListData unwraps
 * that emission for the base list presenter and gives an empty list when nothing is stored.
 */
package com.priratix.buyer.presenter;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.brivofen.core.baselist.BaseListPresenter2;
import com.priratix.api.mall.buyer.data.ECategoriesData;
import com.priratix.api.mall.buyer.req.ReqCategory;
import com.priratix.buyer.helper.BuyerDBHelper;
import com.priratix.db.litepal.ECategory;
import com.priratix.global.ConfigManager;

import app.buyer.api.StoreService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CategoriesMainPresenter extends BaseListPresenter2 {

    public Observable loadData(String flagId, ReqCategory reqData) {
        return Observable.create(new Observable.OnSubscribe<ResData<ECategoriesData>>() {
            @Override
            public void call(Subscriber<? super ResData<ECategoriesData>> subscriber) {
                ResData<ECategoriesData> result = new ResData<>();
                // The store id always comes from ConfigManager, overriding any value already in
                // reqData, and it is used both for saving and for reading.
                reqData.storeId = ConfigManager.getInstance().getStoreId();
                if (NetUtil.isNetworkAvailable(getContext())) {
                    new StoreService().getCategories(reqData)
                            .subscribe(new RxSubscriber<ResData<ECategoriesData>>(getContext()){
                                @Override
                                protected void _onNext(ResData<ECategoriesData> data, int id) {
                                    if (data.error.code == 0) {
                                        List<ECategory> saveList = new ArrayList<>();
                                        // A code 0 response is saved as the server categories plus
                                        // a synthetic entry with sid -1 when some products have no
                                        // category. For example, productCountWithoutCategory 5
                                        // adds an other-category entry with productCount 5 and the
                                        // store logo as its image.
                                        if (data.data.list.size() > 0) {
                                            saveList.addAll(data.data.list);
                                        }
                                        if (data.data.productCountWithoutCategory> 0) {
                                            ECategory otherCategory = new ECategory();
                                            otherCategory.sid = -1L;
                                            otherCategory.name = CategoriesMainPresenter.this.getContext().getString(R.string.category_other);
                                            otherCategory.productCount = data.data.productCountWithoutCategory;
                                            otherCategory.imageUrl = ConfigManager.getInstance().getStoreLogoUrl();
                                            saveList.add(otherCategory);
                                        }
                                        BuyerDBHelper.getInstance().saveCategories(saveList, reqData.storeId, reqData.parentId);
                                    }
                                }

                                @Override
                                protected void _onError(ErrData errData) {
                                }
                            });
                }
                //从本地数据库读取
                ECategoriesData datas = new ECategoriesData();
                // The read happens right after the request is subscribed, so the emitted list
                // contains fresh categories only if they were saved by then; otherwise it holds
                // what was stored before.
                datas.list = BuyerDBHelper.getInstance().getCategories(reqData.storeId, reqData.parentId);
                datas.total = datas.list.size();
                result.data = datas;
                subscriber.onNext(result);
            }
        });
    }

    @Override
    protected List parseListData(int flagId, Object data) {
        ResData<ECategoriesData> result = (ResData<ECategoriesData>) data;
        // A null result, null data and an empty list all give a new empty list, so callers never
        // receive null.
        if (result != null) {
            if (result.data != null && !ListUtils.isEmpty(result.data.list)) {
                return result.data.list;
            }
        }
        return new ArrayList();
    }
}
