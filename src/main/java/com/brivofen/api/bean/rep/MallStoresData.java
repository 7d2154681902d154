/*
 * List of mall stores with its total, held as a long.
 */
package com.brivofen.api.bean.rep;

import com.brivofen.api.bean.mallStore.MallStore;

import java.util.List;

public class MallStoresData {
    public long total;
    public List<MallStore> appMallStores;
}
