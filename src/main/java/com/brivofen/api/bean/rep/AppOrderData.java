/*
 * Response body that pairs one user order record with the store it belongs to.
 */
package com.brivofen.api.bean.rep;

import com.brivofen.api.bean.purchase.AppSimpleStore;

public class AppOrderData {
    public AppUserOrderData data;
    public AppSimpleStore store;
}
