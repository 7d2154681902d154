package com.brivofen.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharePreferenceUtilsTest {

    private SharePreferenceUtils prefs() {
        return new SharePreferenceUtils(RuntimeEnvironment.getApplication(), "APP_GLOBAL");
    }

    @Test
    public void valuesAreWrittenOnlyByCommit() {
        SharePreferenceUtils p = prefs().put("storeUrl", "a.example");
        assertEquals("", prefs().getString("storeUrl", ""));
        p.commit();
        assertEquals("a.example", prefs().getString("storeUrl", ""));
    }

    @Test
    public void eachValueIsStoredByItsType() {
        prefs().put("id", 7).put("sid", 9L).put("on", true).put("rate", 1.5d).commit();
        assertEquals(7, prefs().getInt("id", 0));
        assertEquals(9L, prefs().getLong("sid", 0));
        assertTrue(prefs().getBoolean("on", false));
        assertEquals("1.5", prefs().getString("rate", ""));
    }

    @Test
    public void removeDropsTheKey() {
        prefs().put("on", true).commit();
        prefs().remove("on").commit();
        assertFalse(prefs().getBoolean("on", false));
    }
}
