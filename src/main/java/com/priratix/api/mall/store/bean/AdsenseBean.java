/*
 * Serializable ad slot record with id, name, code, link, a store flag and a memo.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class AdsenseBean implements Serializable{

    public int id;
    public String name;
    public String code;
    public String link;
    public boolean isStore;
    public String memo;
}
