/*
 * Serializable state of a QR-code login: the code, its status and expiry, and the user, store and
 * server involved.
 */
package com.priratix.api.sso.data;

import java.io.Serializable;

public class ScanLoginData implements Serializable {
    public int id;
    public String qrcode;
    public String status;
    public int expireTime;
    public int userId;
    public int storeId;
    public String server;
}
