/*
 * Serializable, flattened copy of an order. The copying constructor reads fields from a UserOrder
 * and keeps its address object. From the nested MallStore it keeps just the store name and id, so
 * the result holds no store object.
 */
package com.brivofen.api.bean.order;

import com.brivofen.api.bean.mallStore.MallStore;

import java.io.Serializable;

public class SimpleUserOrder implements Serializable{
	public long id;
	public String orderDateTime;
	public String psoId;
	public int appUserAddressId;
	public String status;
	public long appMallStoreId;
	public long appUserId;
	public String currencyType;
	public String currencyCode;
	public String currencyName;
	public int currencyDecimals;

	public double sumNumber;
	public double totalPrice;
	public double totalWeight;
	public double totalVolume;
	public String memo;
	public ReqUserAddress appUserAddress;

	public boolean modified;
	public String storeName;
	public String storeId;
	public long currencyId;
	public double vatPrice;


	public SimpleUserOrder(){

	}

	/**
	 * The source order's sid becomes id. appUserAddress is assigned by reference, so this copy and
	 * the source order share the same UserAddress object.
	 */
	public SimpleUserOrder(UserOrder order){
		id = order.sid;
		orderDateTime = order.orderDateTime;
		psoId = order.psoId;
		appUserAddressId = order.appUserAddressId;
		status = order.status;
		appMallStoreId = order.appMallStoreId;
		currencyType = order.currencyType;
		currencyCode = order.currencyCode;
		currencyName = order.currencyName;
		currencyDecimals = order.currencyDecimals;
		sumNumber = order.sumNumber;
		totalPrice = order.totalPrice;
		totalWeight = order.totalWeight;
		totalVolume = order.totalVolume;
		memo = order.memo;
		appUserAddress = order.appUserAddress;
		modified = order.modified;

		MallStore store = order.appMallStore;

		// If the order has no embedded store, storeName and storeId stay null.
		if(store!=null){
			storeName = store.storeName;
			storeId = store.storeId;
		}

		vatPrice = order.vatPrice;

	}

	public long getAppMallStoreId() {
		return appMallStoreId;
	}

	public long getAppUserId() {
		return appUserId;
	}

	public String getCurrencyType() {
		return currencyType;
	}
}
