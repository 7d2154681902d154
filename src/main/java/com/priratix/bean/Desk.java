package com.priratix.bean;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Desk template.describe a single desk.
 *
 */
public class Desk {
    /**
     * Local key, separate from deskId, which Gson fills from the JSON "id" field.
     */
    public long _id;
    @SerializedName("id")
    public long deskId;//-- id from server --//
    public String title;
    public int personLimit;
    public int sort;
    public String room;
    public String memo;
}
