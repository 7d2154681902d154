/*
 * Currency description holding a code and a name.
 */
package com.brivofen.api.bean.req;

public class ReqCurrency {

    public String code;
    public String name;
}
