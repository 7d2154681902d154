/*
 * Generic serializable holder of an id, a numeric id, a count and a token.
 */
package com.priratix.api.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleData implements Serializable {

    public String id;
    public long oneId;
    public int count;

    /**
     * Gson reads and writes this field under the JSON key token.
     */
    @SerializedName("token")
    public String accessToken;
}
