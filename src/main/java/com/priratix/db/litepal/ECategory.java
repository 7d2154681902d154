/*
 * Holds a product category both as a Gson-read record and a LitePal table row; the image object is
 * kept only in memory.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.lorvatia.bean.ImageInfo;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class ECategory extends DataSupport implements Serializable {
    public String serv;
    /**
     * Maps the JSON key id to sid, leaving id to LitePal's own row key.
     */
    @SerializedName("id")
    public long sid;
    public long parentId;
    public int sort;
    public int level;

    public long storeId;
    public String code;
    public String name;

    public int productCount;
    public int childrenCount;

    @Column(ignore = true)
    public ImageInfo image;

    public String imageUrl;
    public String imageJson;

    public long categoryId1;
    public long categoryId2;

    public String name2;
    public String name3;
}
