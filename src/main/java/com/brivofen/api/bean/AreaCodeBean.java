/*
 * Holds one area code entry. Gson fills name from the JSON key "en" and fills the other fields by
 * their own names.
 */
package com.brivofen.api.bean;

import com.google.gson.annotations.SerializedName;

public class AreaCodeBean {
    @SerializedName("en")
    public String name;
    public String code;
    public String img;
    public String ids;
    public AreaCodeBean(){}
    public AreaCodeBean(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
