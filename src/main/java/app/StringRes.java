/*
 * Collects the string resource ids of the camera, storage, Wi-Fi and overlay permission
 * rationales, each copied from the app's generated R class.
 */
package app;

import com.cordova.tuziERP.R;

/**
 * Rationale strings of the permission dialogs.
 */
public final class StringRes {
    public final static int permission_camera = R.string.permission_camera;
    public final static int permission_storage = R.string.permission_storage;
    public final static int permission_wifi = R.string.permission_wifi;
    public final static int permission_overlay = R.string.permission_overlay;
}
