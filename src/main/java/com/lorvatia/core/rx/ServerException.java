/*
 * Checked exception carrying a server message; RxSubscriber reports it as 1001.
 */
package com.lorvatia.core.rx;

/**
 * 服务器异常统一处理
 */
public class ServerException extends Exception {

    public ServerException(String resultInfo) {
        super(resultInfo);
    }
}
