/*
 * Serializable buyer address with contact, company, tax, postal and coordinate details.
 */
package com.priratix.api.mall.buyer.bean;

import java.io.Serializable;

public class BuyerAddress implements Serializable {


    public long id;

    public String name;

    public String contact;

    public String company;

    public String taxNo;

    public String address;

    public String postcode;

    public String city;

    public String province;

    public String country;

    public String telephone;

    public String email;

    /**
     * Latitude and longitude are primitive doubles, so an unset coordinate reads as 0, not null.
     */
    public double lat;

    public double lng;

    public double distance;


}
