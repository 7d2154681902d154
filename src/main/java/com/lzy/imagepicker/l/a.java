package com.lzy.imagepicker.l;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Both methods take identical arguments. Implementations must also be Serializable.
 */
public interface a extends Serializable{

    void h(Activity activity, String path, ImageView imageView, int width, int height);

    void j(Activity activity, String path, ImageView imageView, int width, int height);
}
