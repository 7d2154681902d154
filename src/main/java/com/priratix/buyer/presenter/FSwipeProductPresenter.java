/*
 * Backs a swipeable product screen. load fetches one product and hands it, with any error, to the
 * CartSummaryView; loadSummary works out a product's cart summary and prices;
 * clearViewPagerAdapter empties a FragmentManager's internal fragment collections. load and
 * loadSummary do their work inside a map on a one-item Observable composed with
 * RxSchedulers.normalSchedulers, and each subscription is registered with the RxManager. The inner
 * request callback shares mProduct and the errData field with the value that map returns, so load
 * resets both at the start of each call.
 */
package com.priratix.buyer.presenter;

import android.app.Activity;
import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.api.bean.order.CartSummary;
import com.priratix.api.mall.buyer.bean.ReqProduct;
import com.priratix.bean.PriceInfo;
import com.priratix.buyer.bean.PriceOption;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.helper.CartHelper;
import com.priratix.buyer.helper.PriceHelper;
import com.priratix.db.litepal.EProduct;
import com.priratix.global.ConfigManager;

import app.buyer.api.StoreService;
import app.order.view.CartSummaryView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class FSwipeProductPresenter extends BasePresenter<CartSummaryView> {

    /**
     * Result of the latest load; null until a zero-code response arrives.
     */
    EProduct mProduct;

    /**
     * Does nothing when the pager has no adapter. Otherwise it reads the manager's private mAdded
     * list and mActive SparseArray by reflection and clears them. If a field is missing or mAdded
     * is null, the exception is swallowed and the remaining steps are skipped.
     */
    public void clearViewPagerAdapter(ViewPager viewPager, FragmentManager supportFragmentManager) {
        try {
            if (viewPager.getAdapter() != null) {
                // Clear the fragment manager's cached fragments through reflection
                Class<?> clazz = supportFragmentManager.getClass();
                Field mAddedField = clazz.getDeclaredField("mAdded");
                mAddedField.setAccessible(true);
                ArrayList mAdded = (ArrayList) mAddedField.get(supportFragmentManager);
                mAdded.clear();

                Field mActiveField = clazz.getDeclaredField("mActive");
                mActiveField.setAccessible(true);
                SparseArray mActive = (SparseArray) mActiveField.get(supportFragmentManager);
                if (mActive != null) {
                    mActive.clear();
                }
            }
        } catch (Exception e) {

        }
    }


    public void load(Activity activity, long productId) {
        final long storeId = ConfigManager.getInstance().getStoreId();

        getRxManager().add(Observable.just("load").map(new Func1<String, EProduct>() {
            @Override
            public EProduct call(String action) {
                // Both shared values are reset so a previous product or error never carries into
                // this result.
                errData = new ErrData();
                mProduct = null;

                ReqProduct mReqProduct = new ReqProduct();
                mReqProduct.storeId = storeId;
                mReqProduct.id = productId;
                // currencyId is set only when multiple currencies are enabled; otherwise the
                // request keeps its default.
                if (ConfigManager.getInstance().enableAppMultipleCurrency()) {
                    mReqProduct.currencyId = ConfigManager.getInstance().getSaleCurrencyId();
                }

                new StoreService().getProduct(mReqProduct).subscribe(new RxSubscriber<ResData<EProduct>>(activity) {
                    @Override
                    protected void _onNext(ResData<EProduct> o, int id) {
                        // A nonzero code is routed to _onError, so errData carries it and mProduct
                        // stays null.
                        if (o.error.code == 0) {
                            mProduct = o.data;
                        } else {
                            _onError(o.error);
                        }
                    }

                    @Override
                    protected void _onError(ErrData error) {
                        errData = error;
                    }
                });
                // Returns mProduct as it stands once subscribe returns, which is null after any
                // failure. The view gets errData alongside it to tell the cases apart.
                return mProduct;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<EProduct>(activity, true) {

            @Override
            protected void _onNext(EProduct mProduct, int id) {
                getView().showProductResult(errData, mProduct);
            }

            @Override
            protected void _onError(ErrData errData) {
                // Errors from the inner request are stored in errData and not thrown from map.
                // This handler shows a toast for errors the outer chain raises.
                ToastUtil.getInstance().showToast(activity, errData);
            }
        }));
    }


    /**
     * Reads the saved cart summary for the current server, store, user and product sid, then fills
     * in its prices. With enableHelixPrice, CartHelper.resetHelixPrice receives the summary to
     * update; otherwise soPrice and basePrice are copied from PriceHelper.getPriceInfo for the
     * product and option. Errors are ignored, so the view receives nothing on failure.
     */
    public void loadSummary(Activity activity, final long storeId, final EProduct product, final PriceOption priceOption) {
        getRxManager().add(Observable.just("stat").map(new Func1<String, CartSummary>() {
            @Override
            public CartSummary call(String action) {
                long userId = ConfigManager.getInstance().getUserId();
                CartSummary mCartSummary = BuyerDaoHelper.getInstance().getSummary(ConfigManager.getInstance().serv(), storeId, userId, product.sid);
                PriceHelper mPriceHelper = new PriceHelper();
                if (priceOption.enableHelixPrice) {
                    CartHelper cartHelper = new CartHelper();
                    cartHelper.resetHelixPrice(ConfigManager.getInstance().serv(), storeId, product, priceOption, mCartSummary);
                } else {
                    PriceInfo mPriceInfo = mPriceHelper.getPriceInfo(product, priceOption);
                    mCartSummary.soPrice = mPriceInfo.soPrice;
                    mCartSummary.basePrice = mPriceInfo.basePrice;
                }
                return mCartSummary;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<CartSummary>(activity) {

            @Override
            protected void _onNext(CartSummary mCartSummary, int id) {
                getView().showSummary(mCartSummary);
            }

            @Override
            protected void _onError(ErrData errData) {

            }
        }));
    }

}
