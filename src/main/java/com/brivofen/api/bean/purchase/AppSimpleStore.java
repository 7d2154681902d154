/*
 * Minimal store reference: id, store name and URL.
 */
package com.brivofen.api.bean.purchase;

public class AppSimpleStore {
    public long id;
    public String storeName;
    public String url;
}
