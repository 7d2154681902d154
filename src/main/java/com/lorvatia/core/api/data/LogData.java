/*
 * Plain holder for one log entry: source ip, a position id and the text content.
 */
package com.lorvatia.core.api.data;

/**
 * 日志信息
 */
public class LogData {

    public String ip;
    public int posId;
    public String content;

}
