/*
 * Serializable image record; the one-argument constructor sets only url, leaving id and thumbnail
 * null.
 */
package com.lorvatia.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {
  public String id;
  public String url; // 图片原图连接
  public String thumbnail;

  public ImageInfo() {
  }

  public ImageInfo(String url) {
    this.url = url;
  }
}
