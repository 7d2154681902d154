/*
 * Error record with a code and message plus status, name and type; the message-only constructor
 * uses code 1000, and toString shows only code and message.
 */
package com.lorvatia.core.api;

public class ErrData {
    public int code;
    public String message;
    public int status;
    public String name;
    public String type;


    public ErrData() {
    }

    public ErrData(int code) {
        this.code = code;
    }

    public ErrData(String message) {
        this.code = 1000;
        this.message = message;
    }

    public ErrData(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    @Override
    public String toString() {
        return "ErrData{" +
                "code=" + code +
                ", message=" + message +
                '}';
    }
}
