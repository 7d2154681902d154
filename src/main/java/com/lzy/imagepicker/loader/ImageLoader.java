/*
 * Lets the picker draw an image file into an ImageView at a requested width and height, with a
 * separate entry point for preview display.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Both methods take identical arguments. Implementations must also be Serializable.
 */
public interface ImageLoader extends Serializable{

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);
}
