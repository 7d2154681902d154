/*
 * Finds the category that comes after the current one and shows it, and also rebuilds the cart
 * summary for the view. Each public method wraps its work in Observable.just(...).map(...),
 * composes it with RxSchedulers.normalSchedulers(), registers it with getRxManager() and reports
 * to the CategoryView in _onNext. Category lookups read the local database through BuyerDBHelper,
 * keyed by store id and parent id. When that list is empty and the network is available, they
 * fetch it from StoreService, save it, and read it back. The next category is found by sid
 * position in the returned list. Past the last sub-category, the search moves on to the next root
 * category.
 */
package com.priratix.buyer.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.brivofen.core.util.ToastUtil;
import com.priratix.api.mall.buyer.data.ECategoriesData;
import com.priratix.api.mall.buyer.req.ReqCategory;
import com.priratix.buyer.bean.CartInfo;
import com.priratix.buyer.helper.BuyerDBHelper;
import com.priratix.buyer.helper.CartHelper;
import com.priratix.db.litepal.ECategory;
import com.priratix.global.ConfigManager;

import app.buyer.api.StoreService;
import app.order.view.CategoryView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Both public methods report errors from their map step as a toast in the passed activity, and
 * hand successful results to getView().
 */
public class StoreProductPresenter extends BasePresenter<CategoryView> {
    /**
     * Result carried from the map step to onCategoriesMoved. category stays null when nothing
     * follows the current one, and parentCategory is filled only when category is a sub-category.
     */
    public class NextCategory {
        public ECategory category;
        public ECategory parentCategory;
    }

    /**
     * Builds a NextCategory for mCurrentCategory by reading sibling categories, fetching them when
     * none are stored, and applying readNextSub or readNext. The filled result goes to
     * getView().onCategoriesMoved. The store id used is the configured one, read inside the map
     * step.
     */
    public void nextCategory(AppCompatActivity mActivity, final ECategory mCurrentCategory) {
        getRxManager().add(Observable.just("next")
                .map(new Func1<String, NextCategory>() {
                    @Override
                    public NextCategory call(String str) {
                        NextCategory next = new NextCategory();
                        long storeId = ConfigManager.getInstance().getStoreId();
                        // A positive parentId marks a sub-category, so the search runs over its
                        // siblings and may move into the next root; otherwise it runs over root
                        // categories, which are stored under parent id 0.
                        if (mCurrentCategory.parentId > 0) {
                            List<ECategory> list = BuyerDBHelper.getInstance().getCategories(storeId, mCurrentCategory.parentId);
                            if (!ListUtils.isEmpty(list)) {
                                readNextSub(next, list, mCurrentCategory);
                            } else {
                                // With no network the empty NextCategory is returned at once, so
                                // the view is called with both values null.
                                if (!NetUtil.isNetworkAvailable(getContext())) return next;
                                final ReqCategory req = new ReqCategory();
                                req.storeId = storeId;
                                req.parentId = mCurrentCategory.parentId;
                                new StoreService().getCategories(req).subscribe(new RxSubscriber<ResData<ECategoriesData>>(getContext()) {
                                    // Fetch errors are dropped here: next keeps its empty state
                                    // and nothing reaches the outer _onError toast.
                                    @Override
                                    protected void _onError(ErrData err) {

                                    }

                                    @Override
                                    protected void _onNext(ResData<ECategoriesData> t, int which) {
                                        // Only a zero error code with non-null data counts as
                                        // success; otherwise next is left untouched.
                                        if (t.error.code == 0 && t.data != null) {
                                            List<ECategory> list = new ArrayList<>();
                                            if (!ListUtils.isEmpty(t.data.list)) {
                                                list = t.data.list;
                                            }
                                            // The server list, or an empty list when it sent none,
                                            // is stored and then read back from the database, so
                                            // the search runs on the same stored order as the
                                            // cached branch.
                                            BuyerDBHelper.getInstance().saveCategories(list, req.storeId, req.parentId);
                                            List<ECategory> list2 = BuyerDBHelper.getInstance().getCategories(storeId, mCurrentCategory.parentId);
                                            readNextSub(next, list2, mCurrentCategory);
                                        }
                                    }
                                });
                            }
                        } else {
                            // Root categories: the same cache-then-fetch steps as the sub-category
                            // branch, with parent id 0 and readNext, which never leaves the root
                            // list.
                            List<ECategory> list = BuyerDBHelper.getInstance().getCategories(storeId, 0);
                            if (!ListUtils.isEmpty(list)) {
                                readNext(next, list, mCurrentCategory);
                            } else {
                                if (!NetUtil.isNetworkAvailable(getContext())) return next;
                                final ReqCategory req = new ReqCategory();
                                req.storeId = storeId;
                                req.parentId = 0;
                                new StoreService().getCategories(req).subscribe(new RxSubscriber<ResData<ECategoriesData>>(getContext()) {
                                    @Override
                                    protected void _onError(ErrData err) {

                                    }

                                    @Override
                                    protected void _onNext(ResData<ECategoriesData> t, int which) {
                                        if (t.error.code == 0 && t.data != null) {
                                            List<ECategory> list = new ArrayList<>();
                                            if (!ListUtils.isEmpty(t.data.list)) {
                                                list = t.data.list;
                                            }
                                            BuyerDBHelper.getInstance().saveCategories(list, req.storeId, req.parentId);
                                            List<ECategory> list2 = BuyerDBHelper.getInstance().getCategories(storeId, 0);
                                            readNext(next, list2, mCurrentCategory);
                                        }
                                    }
                                });
                            }
                        }
                        // A root result or no result leaves parentCategory null; only a
                        // sub-category gets its parent loaded from the database.
                        if (next.category != null && next.category.parentId > 0) {
                            next.parentCategory = BuyerDBHelper.getInstance().getCategory(storeId, next.category.parentId);
                        }
                        return next;
                    }
                }).compose(RxSchedulers.<NextCategory>normalSchedulers())
                .subscribe(new RxSubscriber<NextCategory>(mActivity) {
                    @Override
                    protected void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(mActivity, data);
                    }

                    @Override
                    protected void _onNext(NextCategory s, int which) {
                        // s.category is null when the current category is the last one reachable,
                        // or when no list could be loaded.
                        getView().onCategoriesMoved(s.category, s.parentCategory);
                    }
                }));
    }

    /**
     * Sets parent.category to the item after current in list, matching by sid, and leaves it
     * unchanged past the end. Example: sids [5, 8, 9] with current sid 8 gives index 1, then 2, so
     * sid 9 is chosen. If current is absent, index stays 0 and the second item is chosen.
     */
    private void readNext(NextCategory parent, List<ECategory> list, ECategory current) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sid == current.sid) {
                index = i;
                break;
            }
        }
        index++;
        // Current was the last item, so parent.category keeps its null.
        if (list.size() == index) return;
        parent.category = list.get(index);
    }

    /**
     * Like readNext, but at the end of a sibling list it moves on to the next root category.
     * Example: siblings [21, 22] under root 2, roots [1, 2, 3], current 22: the index reaches 2,
     * the end. Root 2 is at position 1, so root 3 is next, and its first stored child, or root 3
     * itself if it has none, is chosen.
     */
    private void readNextSub(NextCategory parent, List<ECategory> list, ECategory current) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sid == current.sid) {
                index = i;
                break;
            }
        }
        index++;
        if (list.size() == index) {
            // Last sub-category reached: continue with the next root category
            List<ECategory> rootCategories = BuyerDBHelper.getInstance().getCategories(current.storeId, 0);
            // Root and child lookups here use current.storeId rather than the configured store id,
            // and they read only the database, with no server fetch.
            if (ListUtils.isEmpty(rootCategories)) return;
            int parentIndex = 0;
            for (int i = 0; i < rootCategories.size(); i++) {
                // If the current parent is not among the roots, parentIndex stays 0 and the second
                // root is taken.
                if (rootCategories.get(i).sid == current.parentId) {
                    parentIndex = i;
                    break;
                }
            }
            parentIndex++;
            // The current parent is the last root, so parent.category keeps its null.
            if (rootCategories.size() == parentIndex) return;
            ECategory nextParent = rootCategories.get(parentIndex);
            List<ECategory> nextCategories = BuyerDBHelper.getInstance().getCategories(current.storeId, nextParent.sid);
            // A next root with no stored sub-categories is itself the result; otherwise its first
            // sub-category is.
            if (ListUtils.isEmpty(nextCategories)) {
                parent.category = nextParent;
                return;
            }
            parent.category = nextCategories.get(0);
            return;
        }
        parent.category = list.get(index);
    }

    /**
     * Rebuilds the cart with CartHelper.resetCart for the configured server inside the map step
     * and passes the resulting CartInfo to getView().showCartInfo; any error becomes a toast in
     * mActivity.
     */
    public void showCartSummary(AppCompatActivity mActivity) {
        getRxManager().add(Observable.just("showCartSummary")
                .map(new Func1<String, CartInfo>() {
                    @Override
                    public CartInfo call(String s) {
                        String server = ConfigManager.getInstance().serv();
                        ConfigManager.getInstance().getStoreId();
                        ConfigManager.getInstance().getUserId();
                        return new CartHelper().resetCart(server);
                    }
                }).compose(RxSchedulers.<CartInfo>normalSchedulers())
                .subscribe(new RxSubscriber<CartInfo>(mActivity) {
                    @Override
                    protected void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(mActivity, data);
                    }

                    @Override
                    protected void _onNext(CartInfo s, int which) {
                        getView().showCartInfo(s);
                    }
                }));
    }
}
