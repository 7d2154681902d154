/*
 * Small response with an id and a status, where the status is a string.
 */
package com.brivofen.api.bean.rep;

public class SimpleData2 {

    public long id;
    public String status;
}
