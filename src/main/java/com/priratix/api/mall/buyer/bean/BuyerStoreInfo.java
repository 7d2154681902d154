/*
 * Serializable view of a store for a buyer, pairing a database store entity with flattened fields
 * such as name, currency ids and contact details.
 */
package com.priratix.api.mall.buyer.bean;

import com.priratix.db.greendao.BuyerStore;

import java.io.Serializable;

public class BuyerStoreInfo implements Serializable {

    public BuyerStore store;

    public long storeId;

    public boolean isLegacy;

    public String name;

    public String currencyCode;

    public String server;

    public String telephone;

    public String whatsapp;

    public String buyerMemo;// 买手留言

    public int storeBlockUser;

    /**
     * Three separate currency id slots; as ints each one is 0 when unset.
     */
    public int currencyId1;
    public int currencyId2;
    public int currencyId3;

    public String status;


}
