/*
 * Loads one cart from the local DAO by type and id and hands it to the attached CartView, with a
 * loading progress dialog shown while the read runs.
 */
package com.priratix.ui.store;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.rep.CartData;
import com.brivofen.core.BasePresenter2;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.ptutu.dao.DaoHelper;

import rx.Observable;
import rx.functions.Func1;

public class CartLoader extends BasePresenter2<CartLoader.CartView> {

    public interface CartView {
        void onCartLoaded(Cart cart);
    }

    public void loadCart(final long id, final int cartType) {
        CartData cartData = new CartData();

        // The "cartData" string only seeds a single emission, so the DAO lookup runs inside map as
        // part of the chain and under the schedulers that applySchedulers sets.
        Observable observable = Observable.just("cartData").map(new Func1<String, Cart>() {
            @Override
            public Cart call(String cartData) {
                return DaoHelper.getInstance().getCart(cartType, id);
            }
        });

        getRxManage().add(observable
                .compose(RxTransformers.<Cart>applySchedulers())
                .subscribe(new ProgressSubscriber<Cart>(getContext(), getContext().getString(R.string.loading)) {
                    @Override
                    protected void _onNext(Cart cart, int requestSeq) {
                        getView().onCartLoaded(cart);
                    }

                    // On an error nothing happens, so onCartLoaded is not called and the view gets
                    // no callback.
                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }

    /**
     * This method has no work to do, because loadCart delivers its result through its own
     * subscriber.
     */
    @Override
    protected void onSuccess(int requestSeq, Object response) {

    }
}
