/*
 * Payment info made of three strings: a type, a method and a URL.
 */
package com.priratix.api.mall.buyer.data;

public class StripePayInfoData {

    public String type;

    public String method;

    public String url;


}
