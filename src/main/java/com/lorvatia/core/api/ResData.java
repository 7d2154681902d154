/*
 * Generic response wrapper with code, message, name and status fields, an error object and the
 * typed payload in data; toString prints only error and data.
 */
package com.lorvatia.core.api;

/**
 * data : 真正的数据
 */
public class ResData<T> {
    public int code;
    public String message;
    public String name;
    public int status;
    public ErrData error;
    public T data;

    @Override
    public String toString() {
        return "ResData{" +
                "error=" + error +
                ", data=" + data +
                '}';
    }
}
