/*
 * Data read from a QR code: type, code and raw content, server and host, numeric store and order
 * ids, an error, and string-form order, store and login codes.
 */
package com.priratix.buyer.bean;

import com.lorvatia.core.api.ErrData;

public class QRCodeInfo{
    public int type;
    public String  code;
    public String content;
    public String server;
    public String host;
    public long storeId;
    public long orderId;
    public ErrData err;
    public String oneOrderId;
    public String oneStoreId;
    public String oneLoginCode;



}
