/*
 * Serializable image record with full, thumbnail and static URL variants. Only the two static URLs
 * also have getters; the other fields are read directly as public fields.
 */
package com.brivofen.api.bean;

import java.io.Serializable;

/**
 * store 中 类别的 图片 信息
 */

public class ImageInfo implements Serializable {
    public long id;
    public String url;
    public String thumbnailUrl;
    public String staticUrl;
    public String thumbnailStaticUrl;

    public String getStaticUrl() {
        return staticUrl;
    }

    public String getThumbnailStaticUrl() {
        return thumbnailStaticUrl;
    }
}
