/*
 * Loads one product by id for the configured store and hands the view both the product and any
 * recorded error. The map step sends a ReqProduct through StoreService.getProduct. The inner
 * subscriber puts the result into the shared fields mProduct and errData. The map then returns
 * mProduct, and the outer subscriber passes it with errData to showProductError.
 */
package com.priratix.buyer.presenter;

import android.app.Activity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ToastUtil;
import com.priratix.api.mall.buyer.bean.ReqProduct;
import com.priratix.db.litepal.EProduct;
import com.priratix.global.ConfigManager;

import app.buyer.api.StoreService;
import app.order.view.ProductView;

import rx.Observable;
import rx.functions.Func1;

public class SwipeProductPresenter extends BasePresenter<ProductView> {
    /**
     * Product from the latest successful response. It is reset to null at the start of each load,
     * so it stays null after a failure or a nonzero error code.
     */
    EProduct mProduct;

    public void load(Activity activity, final long productId) {
        // The store id is read once when load is called and captured for the request, so a later
        // change in ConfigManager does not affect a load already started.
        final long storeId = ConfigManager.getInstance().getStoreId();
        getRxManager().add(Observable.just("load")
                .map(new Func1<String, EProduct>() {
                    @Override
                    public EProduct call(String str) {
                        // A fresh ErrData on each load keeps an error from an earlier call from
                        // reaching the view with a new product.
                        errData = new ErrData();
                        mProduct = null;
                        ReqProduct req = new ReqProduct();
                        req.storeId = storeId;
                        req.id = productId;
                        // currencyId is set only when multiple currencies are enabled; otherwise
                        // ReqProduct keeps its own default.
                        if(ConfigManager.getInstance().enableAppMultipleCurrency()) {
                            req.currencyId = ConfigManager.getInstance().getSaleCurrencyId();
                        }
                        new StoreService().getProduct(req).subscribe(new RxSubscriber<ResData<EProduct>>(activity) {
                            @Override
                            protected void _onError(ErrData err) {
                                // Failures are recorded in the presenter's errData instead of
                                // being shown, and the outer subscriber still delivers them with
                                // the product.
                                SwipeProductPresenter.this.errData = err;
                            }

                            @Override
                            protected void _onNext(ResData<EProduct> t, int which) {
                                if (t.error.code == 0) {
                                    mProduct = t.data;
                                } else {
                                    // A nonzero code is routed through _onError, so t.error
                                    // becomes errData and mProduct stays null.
                                    _onError(t.error);
                                }
                            }
                        });
                        return mProduct;
                    }
                }).compose(RxSchedulers.<EProduct>normalSchedulers())
                .subscribe(new RxSubscriber<EProduct>(activity) {
                    @Override
                    protected void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(activity, data);
                    }

                    @Override
                    protected void _onNext(EProduct product, int which) {
                        // The view gets the recorded error and the product together, and the
                        // product may be null; deciding what to show is left to showProductError.
                        getView().showProductError(SwipeProductPresenter.this.errData, product);
                    }
                }));
    }

}
