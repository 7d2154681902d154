/*
 * Converts store data from two sources into the local BuyerStore record, and records when a store
 * was last opened. resetBuyerStore stamps the current time and either updates the stored copy
 * through BuyerDaoHelper or saves the given store as a new row.
 */
package com.priratix.buyer.helper;

import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.mallStore.UserStore;
import com.lorvatia.core.utils.DateUtil;
import com.priratix.api.mall.buyer.bean.BuyerStoreInfo;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.global.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class BuyerHelper {
    /**
     * If a stored copy exists, only that copy gets the new lastClickTime and is updated. Otherwise
     * the argument is stamped and saved in a one-element list. The argument is returned in both
     * cases, so its lastClickTime is set only on the insert path.
     */
    public BuyerStore resetBuyerStore(BuyerStore buyerStore) {
        BuyerStore store = BuyerDaoHelper.getInstance().getUserStore(buyerStore);
        if (store != null) {
            store.lastClickTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            BuyerDaoHelper.getInstance().updateUserStore(store);
        } else {
            buyerStore.lastClickTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            List<BuyerStore> list = new ArrayList<>();
            list.add(buyerStore);
            BuyerDaoHelper.getInstance().saveUserStores(list);
        }
        return buyerStore;
    }


    public BuyerStore toBuyerStore(BuyerStoreInfo info) {
        BuyerStore store = new BuyerStore();
        store.name = info.name;
        store.isLegacy = info.isLegacy;
        store.storeId = info.storeId;
        // Status becomes 1 only for "Active" in any letter case, and 0 for anything else.
        // info.status must not be null, since equalsIgnoreCase is called on it.
        store.status = info.status.equalsIgnoreCase("Active") ? 1 : 0;
        store.storeBlockUser = info.storeBlockUser;
        store.buyerMemo = info.buyerMemo;
        store.telephone = info.telephone;
        store.whatsapp = info.whatsapp;
        return store;
    }

    public BuyerStore toBuyerStore(UserStore userStore) {
        BuyerStore store = new BuyerStore();
        // The owning user is the one currently logged in according to ConfigManager, not a value
        // taken from userStore.
        store.appUserId = ConfigManager.getInstance().getUserId();
        store.storeId = userStore.appMallStoreId;
        MallStore appMallStore = userStore.appMallStore;
        // Name, logo, url, description and currency are filled only when the nested MallStore is
        // present; otherwise they keep their defaults.
        if (appMallStore != null) {
            store.name = appMallStore.storeName;
            store.logoUrl = appMallStore.logoUrl;
            store.url = appMallStore.url;
            store.description = appMallStore.intro;
            store.currencyCode = appMallStore.currencyCode;
        }

        // Status is the inverse of the block flag: a blocked store is 0, any other store is 1.
        store.status = userStore.userBlockStore ? 0 : 1;

        return store;
    }

}
