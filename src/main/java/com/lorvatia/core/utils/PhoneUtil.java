/*
 * Turns the secure settings android_id into a UUID string. A name-based UUID gives the same value
 * for the same android_id on every call.
 */
package com.lorvatia.core.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PhoneUtil {

    /** UUID derived from the android_id, or a random one when that is unset. */
    public String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The random fallback is different on every call; only the android_id branch repeats.
        return TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString()
                : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
