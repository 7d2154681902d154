/*
 * Serializable pair of a string id and a URL.
 */
package com.priratix.api.base;

import java.io.Serializable;

public class SimpleData2 implements Serializable {

    public String id;
    public String url;
}
