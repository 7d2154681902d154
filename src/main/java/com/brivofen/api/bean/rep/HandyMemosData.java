/*
 * Page of memos; Gson maps the JSON keys total and list onto recordCount and records.
 */
package com.brivofen.api.bean.rep;

import com.google.gson.annotations.SerializedName;
import com.brivofen.ptutu.dao.HandyMemo;

import java.util.List;

public class HandyMemosData {

    /**
     * 总记录数
     */
    @SerializedName("total")
    public int recordCount;
    /**
     * 列表数据
     */
    @SerializedName("list")
    public List<HandyMemo> records;

}
