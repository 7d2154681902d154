/*
 * Opens a URL with any app handling ACTION_VIEW. NEW_TASK allows starting it from a non-Activity
 * context.
 */
package com.lorvatia.core.utils.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebTools {

    /** Opens url in the browser. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
