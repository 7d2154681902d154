/*
 * List whose records are plain strings, with a long record count.
 */
package com.brivofen.api.bean.rep;

import java.util.List;

public class StoreData {
    public long recordCount;
    public List<String> records;
}
