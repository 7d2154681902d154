/*
 * One color variant: a display name, a color value and the size entries offered in that color, all
 * Serializable, including the SkuColorSize list.
 */
package com.brivofen.api.bean.store;

import java.io.Serializable;
import java.util.List;

public class SkuColor implements Serializable {
    //颜色名称
    public String name;
    //色值
    public String bgColor;
    //此色值下各sizeNumber
    public List<SkuColorSize> sizes;
}
