/*
 * Plain record for one image: its id, URL and thumbnail URL, file name, size, source and MIME
 * type.
 */
package com.brivofen.api.bean;

/**
 * 图片
 */

public class ImageBean {
    public long id;
    public String url;
    public String filename;
    public String name;
    public long size;
    public String source;
    public String mime;
    public String thumbnailUrl;
    
}
