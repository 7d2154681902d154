/*
 * Serializable holder for an imported image's URL, id, thumbnail and static URL variants; the
 * one-argument constructor fills only url.
 */
package com.priratix.buyer.bean;

import java.io.Serializable;

public class ImportImageInfo implements Serializable {
    public String url;
    public String id;
    public String thumbnail;

    public String staticUrl;
    public String thumbnailStaticUrl;

    public ImportImageInfo() {

    }

    public ImportImageInfo(String url) {
        this.url = url;
    }
}
