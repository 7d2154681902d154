package com.priratix.bean;

import java.util.Map;

/**
 * Settings for an export run.
 */
public class ExportParameter {
    public String supplierName;
    public String path;
    //导出的标题 key 为导出的固定名称 value为导出title名称
    public Map<String, String> titleMap;
}
