/*
 * Purchase line with color, size, unitPrice, poPrice, packed counts and the embedded AppProduct.
 */
package com.brivofen.api.bean.purchase;

public class PurchaseDetail {
	public String color;
	public String size;
	public double unitPrice;
	public double poPrice;
	public double bagNumber;
	public double boxNumber;
	public double bigBagNumber;
	public double unitNumber;
	public AppProduct product;
}
