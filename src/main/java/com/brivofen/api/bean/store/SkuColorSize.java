/*
 * One size entry inside a SkuColor, made of a size name and its sizeNumber string.
 */
package com.brivofen.api.bean.store;

import java.io.Serializable;

public class SkuColorSize implements Serializable {
    //尺码名称
    public String name;
    public String sizeNumber;
}
