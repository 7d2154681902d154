/*
 * Holds a type string and a code as a pair.
 */
package com.priratix.buyer.bean;

public class QRScanLogin {
    public String type;
    public String code;
}
