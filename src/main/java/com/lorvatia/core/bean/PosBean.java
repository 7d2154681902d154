/*
 * Plain holder of public fields with no logic of its own.
 */
package com.lorvatia.core.bean;

/**
 * A POS device as registered on the server.
 */
public class PosBean {
    public long id;
    public boolean forceUpdate;
    public boolean uploadLog;
}
