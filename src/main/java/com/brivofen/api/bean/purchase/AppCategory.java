/*
 * Category with id, code, parent and root ids, level, sort order and three name fields.
 */
package com.brivofen.api.bean.purchase;

public class AppCategory {
    public long id;
    public int parentId;
    public int level;
    public String code;
    public int rootId;
    public String name;
    public int sort;

    public String name2;
    public String name3;
}
