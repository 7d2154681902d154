/*
 * Wrapper that holds the list of AppChangeProduct entries under updatedProducts.
 */
package com.brivofen.api.bean.purchase;

import java.util.List;

public class AppChangeProducts {
	public List<AppChangeProduct> updatedProducts;
	

}
