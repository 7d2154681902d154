/*
 * Product update entry whose unitPrice is a list of doubles, not one value.
 */
package com.brivofen.api.bean.purchase;

import com.brivofen.api.bean.ImageInfo;

import java.util.List;

public class AppChangeProduct {
	public long id;
	public String productNumber;
	public String title1;
	public List<Double> unitPrice;
	public ImageInfo image;
}
