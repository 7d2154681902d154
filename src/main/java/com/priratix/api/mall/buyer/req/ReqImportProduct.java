/*
 * Product data carried with an import line: id, image, three packing sizes, price and cost with
 * its currency, product number, three titles and barcodes.
 */
package com.priratix.api.mall.buyer.req;

import com.priratix.buyer.bean.ImportImageInfo;

public class ReqImportProduct {

    public long id;

    public ImportImageInfo image;

    public double packingBag;
    public double packingBigBag;
    public double packingBox;

    public double price1;
    public double costPrice;
    public long costCurrencyId;

    public String productNumber;

    public String title1;
    public String title2;
    public String title3;

    public String barCode1;
    public String barCode2;

    /**
     * Both barCode1/barCode2 and barcode1/barcode2 are separate fields, so setting one spelling
     * leaves the other unchanged.
     */
    public String barcode1;
    public String barcode2;


}
