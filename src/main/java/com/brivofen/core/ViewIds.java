/*
 * View ids looked up by ToastUtil and ProgressImageView1, copied from the generated R class.
 */
package com.brivofen.core;

import com.cordova.tuziERP.R;

/**
 * View ids inside the toast layout (ToastUtil) and the progress image layout
 * (ProgressImageView1).
 */
public final class ViewIds {
    public final static int toastMessage = R.id.toast_message;
    /**
     * This and the next two ids belong to the progress image layout.
     */
    public final static int imageViewId = R.id.iv_progress_image;
    public final static int progressBarId = R.id.pb_progress;
    public final static int progressTextId = R.id.tv_progress;
}
