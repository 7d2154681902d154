/*
 * Serializable holder of one address, with contact, tax, location and distance fields; UserAddress
 * extends it and SimpleUserOrder carries one.
 */
package com.brivofen.api.bean.order;

import java.io.Serializable;

public class ReqUserAddress implements Serializable {
	public String contact;
	public String email;
	public String phone;
	public String address;
	public String state;
	public String city;
	public String country;
	public String taxno;
	public String postcode;
	public String company;
	public String memo;
	public boolean deleted;
	public double lat;
	public double lng;
	public double distance;

}
