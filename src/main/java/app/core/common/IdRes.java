/*
 * Toolbar and fragment container view ids that the base activity layouts must contain.
 */
package app.core.common;

import com.cordova.tuziERP.R;

/**
 * View ids of the base activity layouts.
 */
public final class IdRes {
    public final static int toolbar = R.id.toolbar;
    public final static int fragmentContainer = R.id.container;
}
