/*
 * Login request fields, serialized whole into the body by SessionApi.login.
 */
package com.priratix.api.sso;

public class ReqSso {

    public String username;
    public String password;
    public String source;
    public String type;
    public String os;
    public String area;
}
