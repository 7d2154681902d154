/*
 * List of mall zones with an int record count.
 */
package com.brivofen.api.bean.rep;

import com.brivofen.api.bean.mallStore.MallZone;

import java.util.List;

public class MallZonesData {
    public int recordCount;
    public List<MallZone> records;
}
