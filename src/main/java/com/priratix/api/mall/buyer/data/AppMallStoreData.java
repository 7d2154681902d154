/*
 * Response wrapper that carries a single user store.
 */
package com.priratix.api.mall.buyer.data;

import com.brivofen.api.bean.mallStore.UserStore;

public class AppMallStoreData {

    public UserStore store;

}
