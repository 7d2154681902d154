package com.priratix.bean;

/**
 *
 * sale spec info.
 *
 */
public class SpecInfo {
    //-- e.g. 1x12, 1x100G, 1kg,...--//
    public String specDesc;
    /**
     * The numeric sale spec value that goes with specDesc.
     */
    public double saleSpecNumber;
}
