/*
 * Looks up resource ids by name at runtime in the app's own package through getIdentifier, for
 * names that exist only as strings. A name that is not found gives 0, which callers must check
 * before use.
 */
package com.lorvatia.core.utils;

import android.content.Context;

public class ResourceUtils {

    /** Id of the mipmap with the given name, 0 when there is none. */
    public static int getMipmapId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    /** Id of the string resource with the given name, 0 when there is none. */
    public static int getResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
