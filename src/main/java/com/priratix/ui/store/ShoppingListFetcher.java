/*
 * Serves cart, order, address and purchase-order lists through one presenter, with parseListData
 * choosing the response class by getDataType. fetchCarts reads one page of a user's carts from the
 * local DAO. fetchUserOrders returns StoreOrderApi's order-detail Observable. Each type from 1 to
 * 8 casts the response to its own data class and returns its records. The data type set on the
 * presenter must therefore match the Observable being consumed, or reading records throws a
 * ClassCastException.
 */
package com.priratix.ui.store;

import com.brivofen.api.bean.rep.AppUserOrderDetailsData;
import com.brivofen.api.bean.rep.CartData;
import com.brivofen.api.bean.rep.CartsData;
import com.brivofen.api.bean.rep.PurchaseOrderDetailsData;
import com.brivofen.api.bean.rep.PurchaseOrdersData;
import com.brivofen.api.bean.rep.UserAddressesData;
import com.brivofen.api.bean.rep.UserOrderData;
import com.brivofen.api.bean.rep.UserOrdersData;
import com.brivofen.api.bean.req.ReqCart;
import com.brivofen.api.bean.req.ReqUserOrder;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter2;
import com.brivofen.core.util.ListUtils;
import com.brivofen.ptutu.dao.DaoHelper;

import java.util.ArrayList;
import java.util.List;

import app.api.StoreOrderApi;
import rx.Observable;
import rx.Subscriber;

public class ShoppingListFetcher extends BaseListPresenter2 {

    public Observable fetchCarts(final ReqCart request) {
        return Observable.create(new Observable.OnSubscribe<ResData<CartsData>>() {
            @Override
            public void call(Subscriber<? super ResData<CartsData>> subscriber) {
                ResData<CartsData> response = new ResData<>();

                CartsData cartsData = new CartsData();
                // Filtered by appUserId and paged with the request's offset and limit.
                cartsData.records = DaoHelper.getInstance().getCarts(request.appUserId, request.offset, request.limit);
                // recordCount counts only this page, for example 10 for a full page with limit 10;
                // it keeps its default when no carts are found.
                if (!ListUtils.isEmpty(cartsData.records)) {
                    cartsData.recordCount = cartsData.records.size();
                }

                response.data = cartsData;

                subscriber.onNext(response);
            }
        });
    }

    /**
     * Returned as is, so its element type is whatever getOrderDetail emits.
     */
    public Observable fetchUserOrders(ReqUserOrder request) {
        return StoreOrderApi.getInstance().getOrderDetail(request);
    }

    @Override
    protected List parseListData(int requestSeq, Object response) {
        // Type 1 matches the CartsData that fetchCarts emits. Types 2 to 8 map, in that order, to
        // CartData, UserOrdersData, UserOrderData, UserAddressesData, PurchaseOrdersData,
        // PurchaseOrderDetailsData and AppUserOrderDetailsData.
        if (getDataType() == 1) {
            ResData<CartsData> resData = (ResData<CartsData>) response;
            if (null != resData && null != resData.data && !ListUtils.isEmpty(resData.data.records)) {
                return resData.data.records;
            }
        } else if (getDataType() == 2) {
            ResData<CartData> resData = (ResData<CartData>) response;
            if (null != resData && null != resData.data && !ListUtils.isEmpty(resData.data.records)) {
                return resData.data.records;
            }
        } else if (getDataType() == 3) {
            ResData<UserOrdersData> resData = (ResData<UserOrdersData>) response;
            if (null != resData && null != resData.data && !ListUtils.isEmpty(resData.data.records)) {
                return resData.data.records;
            }
        } else if (getDataType() == 4) {
            ResData<UserOrderData> resData = (ResData<UserOrderData>) response;
            if (null != resData && null != resData.data && !ListUtils.isEmpty(resData.data.records)) {
                return resData.data.records;
            }
        } else if (getDataType() == 5) {
            ResData<UserAddressesData> resData = (ResData<UserAddressesData>) response;
            if (null != resData && null != resData.data && !ListUtils.isEmpty(resData.data.records)) {
                return resData.data.records;
            }
        } else if (getDataType() == 6) {
            ResData<PurchaseOrdersData> resData = (ResData<PurchaseOrdersData>) response;
            if (null != resData && null != resData.data && !ListUtils.isEmpty(resData.data.records)) {
                return resData.data.records;
            }
        } else if (getDataType() == 7) {
            ResData<PurchaseOrderDetailsData> resData = (ResData<PurchaseOrderDetailsData>) response;
            if (null != resData && null != resData.data && !ListUtils.isEmpty(resData.data.records)) {
                return resData.data.records;
            }
        } else if (getDataType() == 8) {
            ResData<AppUserOrderDetailsData> resData = (ResData<AppUserOrderDetailsData>) response;
            if (null != resData && null != resData.data && !ListUtils.isEmpty(resData.data.records)) {
                return resData.data.records;
            }
        }
        // Type 0, types above 8, and any null or empty response all fall through to an empty list.
        return new ArrayList();
    }
}
