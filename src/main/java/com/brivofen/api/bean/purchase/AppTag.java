/*
 * Tag with an id and a name, listed in AppProduct.tags.
 */
package com.brivofen.api.bean.purchase;

public class AppTag {
    public long id;
    public String name;
}
