/*
 * Holds the one layout id used by ProgressImageView1.
 */
package com.brivofen.core;

import com.cordova.tuziERP.R;

/**
 * Layout of ProgressImageView1.
 */
public final class LayoutIds {
    public final static int progressImageViewLayout = R.layout.progress_image_view;
}
