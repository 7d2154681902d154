/*
 * Holds a store id, an app user id and a serv string together.
 */
package com.priratix.buyer.bean;

public class UserFilter {
    public long storeId;
    public long appUserId;
    public String serv;
}
