/*
 * A zone code and its name; the empty constructor leaves both null.
 */
package com.brivofen.api.bean.mallStore;

public class MallZone {
    public String code;
    public String name;

    public MallZone(){

    }
    public MallZone(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
