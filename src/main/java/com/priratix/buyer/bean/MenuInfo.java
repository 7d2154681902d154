/*
 * Menu entry data carrying an icon resource, key, name, description, type and display extras,
 * built through overlapping constructors. setGroup, setType and setValue2 return this, so a caller
 * can create and configure an entry in one chained expression.
 */
package com.priratix.buyer.bean;

public class MenuInfo {

    public int icon;
    public String name;
    public String key;
    public String server;
    public int url;
    public String desc;
    public String title;
    public int type;
    public String code;
    public String group;
    public String value2;
    public int colorId;

    public MenuInfo() {

    }

    public MenuInfo setGroup(String group) {
        this.group = group;
        return this;
    }

    public MenuInfo setType(int type) {
        this.type = type;
        return this;
    }
    public MenuInfo setValue2(String value2) {
        this.value2 = value2;
        return this;
    }
    /**
     * Plain getter for type, alongside the public field.
     */
    public int type() {
        return this.type;
    }
    /**
     * Leaves icon and type at 0 and desc null.
     */
    public MenuInfo(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public MenuInfo(int icon, String key, String name) {
        this.icon = icon;
        this.key = key;
        this.name = name;
    }

    public MenuInfo(int icon, String key, String name, int type) {
        this.icon = icon;
        this.key = key;
        this.name = name;
        this.type = type;
    }

    public MenuInfo(int icon, String key, String name, String desc) {
        this.icon = icon;
        this.key = key;
        this.name = name;
        this.desc = desc;
    }

    public MenuInfo(String key, String name, String desc) {
        this.key = key;
        this.name = name;
        this.desc = desc;
    }

    /**
     * Unlike the other constructors this sets type instead of key, so key stays null.
     */
    public MenuInfo(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
