/*
 * Nothing here links the list and the map, so whoever fills them must keep them in step.
 */
package com.priratix.pos.bean;

import java.util.List;
import java.util.Map;

/**
 * The sale units in display order, and the same units keyed by package index.
 */
public class SaleSpecOption {
    public List<SaleOption> specOptions;
    public Map<Integer, SaleOption> specMap;
}
