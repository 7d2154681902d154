/*
 * Produces one page of child categories for a parent. It reads StoreDatabase first, and when the
 * request is not offline (or the page came back empty) and the device has network, it refreshes
 * that parent's categories from the store server into the database. The Observable emits the
 * locally read list, or the request's own category when nothing was found. The first entry with a
 * non-positive sid gets the store logo URL, and then the Observable completes. parseListData
 * unpacks the emitted ResData for BaseListPresenter2.
 */
package com.priratix.ui.store;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.rep.CategoriesData;
import com.brivofen.api.bean.req.ReqCategory;
import com.brivofen.api.bean.store.Category;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter2;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.global.KFTApplication;

import java.util.ArrayList;
import java.util.List;

import app.api.StoreApi;
import app.cart.unit.StoreDatabase;
import rx.Observable;
import rx.Subscriber;

public class CategoryListFetcher extends BaseListPresenter2 {
    public Observable fetchCategories(final String storeUrl, final ReqCategory request) {
        return Observable.create(new Observable.OnSubscribe<ResData<CategoriesData>>() {
            @Override
            public void call(Subscriber<? super ResData<CategoriesData>> subscriber) {
                ResData<CategoriesData> response = new ResData<>();
                CategoriesData categoriesData = new CategoriesData();

                // pull is forced to true here, so the network branch depends only on offline,
                // network availability and storeUrl.
                request.pull = true;
                List<Category> categories = StoreDatabase.getInstance().findCategories(request.appMallStoreId, 0, request.parentId, request.offset, request.limit);
                // An empty local page clears offline, which forces a remote refresh attempt even
                // when the request asked to stay offline.
                if (ListUtils.isEmpty(categories)) {
                    request.offline = false;
                }

                if (!request.offline && request.pull && KFTApplication.getInstance().hasNetwork()) {
                    if (!StringUtils.isEmpty(storeUrl)) {
                        StoreApi storeApi = new StoreApi(storeUrl);
                        // The remote result only goes to the database. The list emitted below is
                        // the outer local read, which the callback's own categories variable
                        // shadows.
                        storeApi.listCategories(request).subscribe(new ProgressSubscriber<ResData<CategoriesData>>(getContext()) {
                            @Override
                            protected void _onNext(ResData<CategoriesData> response, int requestSeq) {
                                // Only error code 0 is stored; any other code, or an error, leaves
                                // the database unchanged.
                                if (response.error.code == 0) {
                                    List<Category> categories = new ArrayList<>();

                                    if (response.data.productCategories.size() > 0) {
                                        categories.addAll(response.data.productCategories);
                                    }

                                    // Products without a category get a pseudo-category named from
                                    // category_other, with no sid assigned. For example,
                                    // productCountWithoutCategory 5 appends one extra row with
                                    // productCount 5.
                                    if (response.data.productCountWithoutCategory > 0) {
                                        Category category = new Category();
                                        category.name = CategoryListFetcher.this.getContext().getString(R.string.category_other);
                                        category.productCount = response.data.productCountWithoutCategory;
                                        categories.add(category);
                                    }
                                    // Saved under the request's appMallStoreId and parentId,
                                    // replacing the store's view of that parent's children.
                                    StoreDatabase.getInstance().saveCategoriesByParent(categories, request.appMallStoreId, request.parentId);
                                }
                            }

                            @Override
                            protected void _onError(String message) {

                            }
                        });
                    }
                }

                // With no local rows, the request's own category, if present, becomes the only
                // row.
                if (ListUtils.isEmpty(categories)) {
                    if (request.category != null) {
                        categories.add(request.category);
                    }
                }

                if(!ListUtils.isEmpty(categories)) {
                    for(int i = 0; i < categories.size(); i++) {
                        // Only the first row with sid <= 0 receives the store logo URL; the break
                        // leaves any later such rows untouched.
                        if(categories.get(i).sid <= 0) {
                            categories.get(i).url = KFTApplication.getInstance().getAppStorePrefs().getString("storeLogoUrl", "");
                            break;
                        }
                    }
                }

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

        // Returns the categories, or an empty list when the response, its data or the list is null
        // or empty.
        if (null != resData && null != resData.data && !ListUtils.isEmpty(resData.data.productCategories)) {
            return resData.data.productCategories;
        }
        return new ArrayList();
    }
}
