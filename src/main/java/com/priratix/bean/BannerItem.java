/*
 * Banner entry holding an int picture value, a url, a title, a link and a path; each constructor
 * fills only some of these.
 */
package com.priratix.bean;

public class BannerItem {
    public int pic;
    public String url;
    public String title;
    public String link;
    public String path;

    public BannerItem(){

    }

    /**
     * Each setter returns this so calls can chain, e.g. new BannerItem().setTitle(t).setUrl(u).
     */
    public BannerItem setLink(String link) {
        this.link = link;
        return this;
    }

    public BannerItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public BannerItem setUrl(String url) {
        this.url = url;
        return this;
    }

    public BannerItem(String url){
        this.url = url;
    }

    /**
     * Sets only the title and pic, leaving url, link and path null.
     */
    public BannerItem(String title,int pic){
        this.pic = pic;
        this.title = title;
    }

    public BannerItem(String title, String path) {
        this.title = title;
        this.path = path;
    }
}
