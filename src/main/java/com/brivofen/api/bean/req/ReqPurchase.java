/*
 * Purchase request that joins login credentials with supplier and currency descriptions.
 */
package com.brivofen.api.bean.req;

/**
 * 采购单列表
 */
public class ReqPurchase {
    public String username;
    public String password;
    public ReqSupplier supplier;
    public ReqCurrency currency;
}
