/*
 * Flat response with ids, totals, currency name, status, memo, deleted count and request id; any
 * field left unset keeps its Java default, 0 or null.
 */
package com.brivofen.api.bean.rep;

public class SimpleData {

    public long id;
    public long appMallStoreId;
    /**
     * 总金额
     */
    public double totalPrice;
    /**
     * 币种名称
     */
    public String currencyType;
    public double sumNumber;
    public int status;
    public String memo;
    public int deletedCount;
    public String requestId;
}
