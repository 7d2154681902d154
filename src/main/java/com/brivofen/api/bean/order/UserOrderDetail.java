/*
 * One order line with counts in bags, boxes, big bags and units, line prices and a memo. It embeds
 * a ProductInfo with the product's titles, tiered and packed prices, promotion, barcodes and
 * stock. Both classes keep public fields and add plain getters that return them unchanged.
 */
package com.brivofen.api.bean.order;

import com.brivofen.api.bean.ImageInfo;

public class UserOrderDetail {
	public long id;
	public long productId;
	public String color;
	public String size;
	/**
	 * soPrice and basePrice exist here and again in ProductInfo. These are separate stored values,
	 * and the getters here never read them from product.
	 */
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
	 * Non-static inner class: every instance holds a hidden reference to an enclosing
	 * UserOrderDetail, and creating one with new requires such an instance.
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
		/**
		 * The promotion dates are plain strings; nothing here parses or compares them.
		 */
		public String promoStartDate;
		public String promoEndDate;
		public double sumStock;

		public String barCode1;
		public String barCode2;

		/**
		 * These getters add no fallback. An unset field keeps its Java default: zero for doubles,
		 * null for the strings and the image.
		 */
		public double getBagPrice() {
			return bagPrice;
		}

		public double getBigBagPrice() {
			return bigBagPrice;
		}

		public double getBoxPrice() {
			return boxPrice;
		}

		public ImageInfo getImage() {
			return image;
		}

		public double getPackingBag() {
			return packingBag;
		}

		public double getPackingBigBag() {
			return packingBigBag;
		}

		public double getPackingBox() {
			return packingBox;
		}

		public String getProductNumber() {
			return productNumber;
		}

		public String getPromoEndDate() {
			return promoEndDate;
		}

		public double getPromoPrice() {
			return promoPrice;
		}

		public String getPromoStartDate() {
			return promoStartDate;
		}

		public double getSecondPrice() {
			return secondPrice;
		}

		public double getSumStock() {
			return sumStock;
		}

		public double getThirdPrice() {
			return thirdPrice;
		}

		public String getTitle1() {
			return title1;
		}

		public String getTitle2() {
			return title2;
		}

		public String getTitle3() {
			return title3;
		}

		public double getUnitPrice() {
			return unitPrice;
		}

		public double getUnitVolume() {
			return unitVolume;
		}

		public double getUnitWeight() {
			return unitWeight;
		}
	}

	/**
	 * Outer getters likewise return the raw fields. A count that was not set reads as 0.0.
	 */
	public double getBagNumber() {
		return bagNumber;
	}

	public double getBasePrice() {
		return basePrice;
	}

	public double getBigBagNumber() {
		return bigBagNumber;
	}

	public double getBoxNumber() {
		return boxNumber;
	}

	public String getColor() {
		return color;
	}

	public String getMemo() {
		return memo;
	}

	public double getNumber() {
		return number;
	}

	/**
	 * Returns the embedded product, which is null when none was set.
	 */
	public ProductInfo getProduct() {
		return product;
	}

	public long getProductId() {
		return productId;
	}

	public String getSize() {
		return size;
	}

	public double getSoPrice() {
		return soPrice;
	}

	public double getUnitNumber() {
		return unitNumber;
	}
}
