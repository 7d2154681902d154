/*
 * Serializable image reference whose id is text, with a full URL and a thumbnail URL.
 */
package com.brivofen.api.bean;

import java.io.Serializable;

public class ImageColorInfo implements Serializable {
    public String id;
    public String url;
    public String thumbnail;
}
