/*
 * An empty Serializable type with no fields or methods, so instances carry no data.
 */
package com.brivofen.api.bean.store;

import java.io.Serializable;

public class ProductStatistic implements Serializable {

}
