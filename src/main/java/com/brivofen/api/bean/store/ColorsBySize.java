/*
 * Maps one size to its colors, the reverse of SkuColor, which maps one color to its sizes.
 */
package com.brivofen.api.bean.store;

import java.util.List;

public class ColorsBySize {
    //尺码名称
    public String name;
    //此尺码所有色值
    public List<String> colors;
}
