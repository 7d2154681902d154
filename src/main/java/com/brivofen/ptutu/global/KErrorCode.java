/*
 * Holds the integer error codes as public static constants, one general application code and four
 * codes in the 101001–101004 range.
 */
package com.brivofen.ptutu.global;

public class KErrorCode {
    public static final int ERR_APP_CODE=1000;

    //订单检查
    public static final int ERR_ORDER_CHECK = 101001;

    //补货订单检查
    public static final int ERR_REPLENISH_ORDER_CHECK = 101002;

    //调货单异常
    public static final int ERR_STOCK_TRANSFER_CHECK = 101003;

    //盘点单异常
    public static final int ERR_STOCK_CHECK_CHECK = 101004;

}
