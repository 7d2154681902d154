// Stand-in for com.lzy.imagepicker bean.ImageItem: the tree's item k.b (e name, f path, g size, h width, i height, j mime type, k added).
package com.lzy.imagepicker.bean;

public class ImageItem extends com.lzy.imagepicker.k.b {
}
