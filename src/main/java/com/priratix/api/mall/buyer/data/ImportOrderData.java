/*
 * Serializable wrapper that carries a single scan order in the field order.
 */
package com.priratix.api.mall.buyer.data;

import com.priratix.api.mall.buyer.bean.ScanOrder;

import java.io.Serializable;

public class ImportOrderData implements Serializable {

    public ScanOrder order;

}
