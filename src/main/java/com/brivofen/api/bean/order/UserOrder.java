/*
 * Order as carried in JSON, with key "id" mapped to sid. SimpleUserOrder copies from it, reducing
 * appMallStore to a name and id.
 */
package com.brivofen.api.bean.order;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.mallStore.MallStore;

public class UserOrder{
	@SerializedName("id")
	public long sid;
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
	/**
	 * Even though it is deprecated, SimpleUserOrder's copying constructor still copies this field.
	 */
	@Deprecated
	public UserAddress appUserAddress;
	@Deprecated
	public String appUserJson;

	public boolean modified;
	public MallStore appMallStore;
	public String appUserAddressJson;
	public String appMallStoreJson;
	public double vatPrice;
}
