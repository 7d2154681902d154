/*
 * A spec name paired with a boolean check state; both are plain public fields.
 */
package com.brivofen.api.bean;

/**
 * store简单SKU错略信息
 */

public class SpecInfo {
    public String name; // 原排序:個、包、箱、大袋
    public boolean checked; // 用于App客户端标记是否选选
}
