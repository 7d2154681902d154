/*
 * Category row that LitePal stores through DataSupport and that is also Serializable. Nested data
 * such as the image and the child categories lives only in memory, because those fields are marked
 * ignore; the stored imageJson and childrenJson strings carry that data instead.
 */
package com.brivofen.api.bean.store;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Category extends DataSupport implements Serializable {

    /**
     * Marked ignore, so LitePal keeps no column for this field and it stays 0 on rows loaded from
     * storage.
     */
    @Column(ignore = true)
    public int hasChildrenFlag;
    public int sort;
    public int parentId;
    public String name;
    public String name2;
    /**
     * Gson reads the JSON key id into sid.
     */
    @SerializedName("id")
    public int sid;
    public String name3;
    public long appMallStoreId;
    public String lastUpdateTime;
    public String expireTime;
    public int productCount; //商品统计
    public int locIndex; //第几排index

    public String url;
    public String imageJson; //image的id
    public String childrenJson; //children ids
    @Column(ignore = true)
    public ImageInfo image;
    @Column(ignore = true)
    public List<Category> children;
}
