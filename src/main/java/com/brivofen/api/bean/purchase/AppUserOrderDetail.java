/*
 * Order line with product id, color, size, prices, counts by bag, box, big bag and unit, and the
 * full AppProduct.
 */
package com.brivofen.api.bean.purchase;

public class AppUserOrderDetail{
	public long productId;
	public String color;
	public String size;
	public double unitPrice;
	public double soPrice;
	public double number;
	public double bagNumber;
	public double boxNumber;
	public double bigBagNumber;
	public double unitNumber;
	public double totalPrice;
	public AppProduct product;
}
