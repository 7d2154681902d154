package com.brivofen.api.bean.order;

import com.brivofen.api.bean.ImageInfo;

public class UserOrderDetail {
	public long id;
	public long productId;
	public String color;
	public String size;
	public double soPrice;
	public double number;
	public double bagNumber;
	public double boxNumber;
	public double bigBagNumber;
	public double unitNumber;
	public double totalPrice;
	public double basePrice;
	public String memo;
	public ProductInfo product;

	/**
	 * This is an inner class, so each instance is bound to an enclosing UserOrderDetail; it cannot
	 * be built without one.
	 */
	public class ProductInfo {
		public String productNumber;
		public String title1;
		public String title2;
		public String title3;
        public double unitPrice;
		public double soPrice;
		public double basePrice;
		public double secondPrice;
		public double thirdPrice;
		public double packingBag;
		public double packingBox;
		public double packingBigBag;
		public double unitWeight;
		public double unitVolume;
		public ImageInfo image;
		public double bagPrice;
		public double boxPrice;
		public double bigBagPrice;
		public double promoPrice;
		public String promoStartDate;
		public String promoEndDate;
		public double sumStock;

		public String barCode1;
		public String barCode2;
	}
}
