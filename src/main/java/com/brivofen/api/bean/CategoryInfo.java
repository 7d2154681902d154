package com.brivofen.api.bean;

/**
 * store 单个 类别信息
 */

public class CategoryInfo {
    /**
     * Id is long while parentId is int, so a parent id above the int range cannot be held.
     */
    public long id;
    public String name;
    public int parentId;
}
