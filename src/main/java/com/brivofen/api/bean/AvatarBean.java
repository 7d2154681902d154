/*
 * Serializable holder for an avatar image's id and its full, thumbnail and static URLs.
 */
package com.brivofen.api.bean;

import java.io.Serializable;

public class AvatarBean implements Serializable {
    public long id;
    public String url;
    public String thumbnailUrl;
    public String staticUrl;
    public String thumbnailStaticUrl;

}
