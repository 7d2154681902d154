// Stand-in for com.lzy.imagepicker loader.ImageLoader: the tree's loader l.a (h draws any path or URL, j a local file).
package com.lzy.imagepicker.loader;

public interface ImageLoader extends com.lzy.imagepicker.l.a {
}
