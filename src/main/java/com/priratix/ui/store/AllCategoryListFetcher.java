/*
 * Builds the category list for one level of a store's category tree from StoreDatabase only, with
 * a synthetic "all" entry for the current category placed first. fetchAllCategories wraps the work
 * in an Observable that emits one ResData and then completes. parseListData unpacks that ResData
 * into list rows for BaseListPresenter2, falling back to an empty list.
 */
package com.priratix.ui.store;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.rep.CategoriesData;
import com.brivofen.api.bean.req.ReqCategory;
import com.brivofen.api.bean.store.Category;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter2;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.global.KFTApplication;

import java.util.ArrayList;
import java.util.List;

import app.cart.unit.StoreDatabase;
import rx.Observable;
import rx.Subscriber;

public class AllCategoryListFetcher extends BaseListPresenter2 {
    public Observable fetchAllCategories(final ReqCategory request, final long storeId, final long appURmallStoreId) {
        return Observable.create(new Observable.OnSubscribe<ResData<CategoriesData>>() {
            @Override
            public void call(Subscriber<? super ResData<CategoriesData>> subscriber) {
                ResData<CategoriesData> response = new ResData<>();
                CategoriesData categoriesData = new CategoriesData();

                Category currentCategory = request.category;
                // A non-positive sid is rewritten to -1 on the caller's request.category itself,
                // so that object still carries -1 after this runs.
                if (currentCategory.sid <= 0) {
                    currentCategory.sid = -1;
                }

                // The arguments follow the same order as CategoryListFetcher's call (store, 0,
                // parent, offset, limit), so this reads the children of sid in one page of up to
                // 99999 rows.
                List<Category> categories = StoreDatabase.getInstance().findCategories(appURmallStoreId, 0, currentCategory.sid, 0, 99999);
                // An empty result is replaced by a new list so the "all" entry can still be added.
                if (ListUtils.isEmpty(categories)) {
                    categories = new ArrayList<>();
                }

                Category all = new Category();
                all.name = getContext().getString(R.string.all);
                all.sid = currentCategory.sid;
                all.productCount = currentCategory.productCount;
                // The image comes from the first source available: the existing image object, then
                // imageJson parsed into ImageInfo. With neither, no image is set and the store
                // logo URL from prefs is used instead.
                if (currentCategory.image != null) {
                    all.image = currentCategory.image;
                } else if (!StringUtils.isEmpty(currentCategory.imageJson)) {
                    all.image = Json2Bean.getT(currentCategory.imageJson, ImageInfo.class);
                } else {
                    all.url = KFTApplication.getInstance().getAppStorePrefs().getString("storeLogoUrl", "");
                }
                // Inserted at index 0, so it heads the list and counts toward total: three
                // children give a total of 4.
                categories.add(0, all);

                categoriesData.productCategories = categories;
                categoriesData.total = categories.size();
                response.data = categoriesData;
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    protected List parseListData(int requestSeq, Object response) {
        ResData<CategoriesData> resData = (ResData<CategoriesData>) response;

        // A null response, null data or empty list all yield a fresh empty list.
        if (null != resData && null != resData.data && !ListUtils.isEmpty(resData.data.productCategories)) {
            return resData.data.productCategories;
        }
        return new ArrayList();
    }
}
