/*
 * Supplies the category list for one parent in the current store. loadData refreshes the local
 * database from the store service when a network is available, then always reads the categories
 * back from the database and emits them wrapped in a ResData. getLocalCategories builds that list
 * and, when a parent category is given, puts a synthetic entry titled with the "all" string in
 * front. parseListData unwraps the ResData for the base list presenter.
 */
package com.priratix.buyer.presenter;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.ImageInfo;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.brivofen.core.util.StringUtils;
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

public class CategoriesSubPresenter extends BaseListPresenter2 {
    /**
     * Reads the stored categories for storeId and parentId. A non-null category adds an entry at
     * index 0 that copies its sid and productCount. The image comes from the category's image
     * object, else from imageJson parsed into ImageInfo, else from the store logo URL. Example: a
     * null image with a non-empty imageJson gives a parsed ImageInfo and leaves imageUrl unset.
     */
    public List<ECategory> getLocalCategories(long storeId, long parentId, ECategory category) {
        List<ECategory> categories = BuyerDBHelper.getInstance().getCategories(storeId, parentId);

        if (category != null) {
            ECategory allCategory = new ECategory();
            allCategory.name = getContext().getString(R.string.all);
            allCategory.sid = category.sid;
            allCategory.productCount = category.productCount;
            if (category.image != null) {
                allCategory.image = category.image;
            } else if (!StringUtils.isEmpty(category.imageJson)) {
                allCategory.image = Json2Bean.getT(category.imageJson, ImageInfo.class);
            } else {
                allCategory.imageUrl = ConfigManager.getInstance().getStoreLogoUrl();
            }
            categories.add(0, allCategory);
        }
        return categories;
    }

    public Observable loadData(final ReqCategory req) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ResData<ECategoriesData> res = new ResData<>();
                // storeId is overwritten from ConfigManager, so any value the caller set is
                // ignored. The same value keys both the save and the later read.
                req.storeId = ConfigManager.getInstance().getStoreId();

                // Without a network the remote fetch is skipped and only cached rows are emitted.
                if (NetUtil.isNetworkAvailable(getContext())) {
                    new StoreService().getCategories(req).subscribe(new RxSubscriber<ResData<ECategoriesData>>(getContext()) {
                        @Override
                        protected void _onNext(ResData<ECategoriesData> o, int id) {
                            // Only a zero error code with data saves. An empty or null server list
                            // is saved as an empty list for this store and parent. A nonzero code
                            // or an error leaves the cache untouched.
                            if (o.error.code == 0 && o.data != null) {
                                List<ECategory> list = new ArrayList<>();
                                if (!ListUtils.isEmpty(o.data.list)) {
                                    list = o.data.list;
                                }
                                BuyerDBHelper.getInstance().saveCategories(list, req.storeId, req.parentId);
                            }
                        }

                        @Override
                        protected void _onError(ErrData data) {

                        }
                    });
                }
                // Whatever the database holds when subscribe returns is emitted. total is just the
                // size of that list, including any All entry.
                List<ECategory> list = getLocalCategories(req.storeId, req.parentId, req.category);
                ECategoriesData couponsData = new ECategoriesData();
                couponsData.list = list;
                couponsData.total = list.size();
                res.data = couponsData;
                subscriber.onNext(res);
            }
        });
    }

    @Override
    protected List parseListData(int id, Object result) {
        // Returns an empty list when the result, its data or its list is null or empty; otherwise
        // it returns the list itself.
        ResData<ECategoriesData> r = (ResData<ECategoriesData>) result;
        List list = new ArrayList<>();

        if (r != null && r.data != null && !ListUtils.isEmpty(r.data.list)) {
            list = r.data.list;
        }
        return list;
    }

}
