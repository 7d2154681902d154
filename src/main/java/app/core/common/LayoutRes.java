/*
 * Layout id the fragment host activity inflates as its content.
 */
package app.core.common;

import com.cordova.tuziERP.R;

/**
 * Layout of the fragment host activity.
 */
public final class LayoutRes {
    public final static int activityFragment = R.layout.activity_fragment;
}
