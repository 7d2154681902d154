/*
 * List of SKU colour records with an int record count.
 */
package com.brivofen.api.bean.rep;

import com.brivofen.api.bean.store.SkuColor;

import java.util.List;

public class SkuData {

    public int recordCount;
    public List<SkuColor> records;
}
