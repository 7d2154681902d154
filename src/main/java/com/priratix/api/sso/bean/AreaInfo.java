/*
 * One element of AreaData.list, read from JSON by field name.
 */
package com.priratix.api.sso.bean;

/**
 * A phone area: its dialling code (digits, no "+") and its name.
 */
public class AreaInfo {
    public String code;
    public String name;
}
