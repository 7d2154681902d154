/*
 * Loads the buyer's delivery address and starts card payment for an order, reporting through
 * BuyerAddressView. getBuyerAddress fetches one saved address by id, or the whole list when no id
 * is set. It then either caches the result in ConfigManager and shows it, or clears the per-server
 * cache key and shows an empty address. requestStripePayInfo asks the order service for a Stripe
 * payment and opens the returned page URL.
 */
package com.priratix.buyer.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.api.mall.buyer.bean.BuyerAddress;
import com.priratix.api.mall.buyer.bean.ReqOrder;
import com.priratix.api.mall.buyer.data.StripePayInfoData;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import app.buyer.api.BuyerStoreApi;
import app.buyer.api.WebshopOrderApi;
import app.order.view.BuyerAddressView;

public class ReportPresenter extends BasePresenter<BuyerAddressView> {

    /**
     * An id above zero selects the single-address request. An id of 0 or below falls back to
     * listing every address and taking the first one. Both paths build BuyerStoreApi with the
     * configured host.
     */
    public void getBuyerAddress(final AppCompatActivity mActivity, BuyerAddress mBuyerAddress) {
        if (mBuyerAddress.id > 0) {
            getRxManager().add(new BuyerStoreApi(ConfigManager.getInstance().getHost(), true).getAddress(mBuyerAddress.id)
                    .compose(RxSchedulers.<ResData<BuyerAddress>>normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<BuyerAddress>>(mActivity) {
                        @Override
                        protected void _onError(ErrData err) {
                            ToastUtil.getInstance().showToast(mActivity, err);
                        }

                        @Override
                        protected void _onNext(ResData<BuyerAddress> resData, int position) {
                            ErrData error = resData.error;
                            if (error.code == 0) {
                                BuyerAddress address = resData.data;
                                if (address != null) {
                                    ConfigManager.getInstance().setBuyerAddress(address);
                                    getView().showAddress(address);
                                } else {
                                    // The key is "BuyerAddress_" followed by the current server,
                                    // so only this server's cached address is cleared; an empty
                                    // BuyerAddress lets the view show its no-address state.
                                    SPManager.getInstance().getAppGlobal().remove("BuyerAddress_" + ConfigManager.getInstance().serv()).commit();
                                    getView().showAddress(new BuyerAddress());
                                }
                            } else {
                                _onError(error);
                            }
                        }

                    }));
        } else {
            ReqOrder req = new ReqOrder();
            // A page size of 9999 lets one request cover the list up to that many entries.
            req.limit = 9999;
            getRxManager().add(new BuyerStoreApi(ConfigManager.getInstance().getHost(), true).listAddresses(req)
                    .compose(RxSchedulers.<ResData<Data<BuyerAddress>>>normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<Data<BuyerAddress>>>(mActivity) {
                        @Override
                        protected void _onError(ErrData err) {
                            ToastUtil.getInstance().showToast(mActivity, err);
                        }

                        @Override
                        protected void _onNext(ResData<Data<BuyerAddress>> resData, int ttt) {
                            // A non-zero code in the list reply is neither toasted nor shown, so
                            // the view keeps whatever it displayed before.
                            if (resData.error.code == 0) {
                                // the first address of the list becomes the buyer address
                                if (!ListUtils.isEmpty(resData.data.list)) {
                                    BuyerAddress address = resData.data.list.get(0);
                                    ConfigManager.getInstance().setBuyerAddress(address);
                                    getView().showAddress(address);
                                } else {
                                    SPManager.getInstance().getAppGlobal().remove("BuyerAddress_" + ConfigManager.getInstance().serv()).commit();
                                    getView().showAddress(new BuyerAddress());
                                }
                            }
                        }

                    }));
        }
    }

    /**
     * Success needs code 0 and non-null data, and then the view opens data.url. A non-zero code,
     * or code 0 without data, goes through _onError, which toasts and calls showAddressEmpty.
     */
    public void requestStripePayInfo(final AppCompatActivity mActivity, long orderId, final long storeId, String paymentMethod) {
        getRxManager().add(new WebshopOrderApi().createStripePayment(orderId, storeId, paymentMethod)
                .compose(RxSchedulers.<ResData<StripePayInfoData>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<StripePayInfoData>>(mActivity, true, false) {
                    @Override
                    protected void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(mActivity, err);
                        getView().showAddressEmpty();
                    }

                    @Override
                    protected void _onNext(ResData<StripePayInfoData> resData, int ttt) {
                        ErrData error = resData.error;
                        if (error.code == 0) {
                            if (resData.data != null) {
                                getView().jumpStripePayPage(resData.data.url);
                            } else {
                                _onError(error);
                            }
                        } else {
                            _onError(error);
                        }
                    }

                }));
    }
}
