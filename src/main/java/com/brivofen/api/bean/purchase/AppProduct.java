/*
 * Product record with barcodes, unit, packing sizes, supplier data, cost in its own currency,
 * category, brand and tags. AppUserOrderDetail and PurchaseDetail each embed one.
 */
package com.brivofen.api.bean.purchase;

import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.req.ReqCurrency;

import java.util.List;

public class AppProduct {
	public long id;
	public String productNumber;

	public String title1;
	public String title2;

	public String barCode1;
	public String barCode2;
	public String unit;
	public double packingBag, packingBigBag, packingBox;
	public String supplierName;
	public String supplierProductNumber;
	public double unitPrice;
	public ReqCurrency costCurrency;
	public double costPrice;
	public double unitNumber;
	public AppCategory category;
	public String brand;
	public List<AppTag> tags;
	/**
	 * The image can arrive as a URL, a path or an ImageInfo, each held in its own field.
	 */
	public String imageUrl;
	public String imagePath;
	public ImageInfo image;
}
