/*
 * Page of shelf entries that holds the total count and the list.
 */
package com.brivofen.api.bean.rep;

import com.priratix.bean.ShelfInfo;

import java.util.List;

public class ShelfData {
    public int total;
    public List<ShelfInfo> list;
}
