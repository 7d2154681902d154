/*
 * Checks that LocaleLangUtil stores a chosen locale in SpUtil preferences only when asked to, that
 * a context built by attachBaseContext carries the stored locale, and that isSameWithSetting
 * compares the current locale with the stored one.
 */
package com.lorvatia.core.utils.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleLangUtilTest {

    @Test
    public void savedLanguageIsAppliedAndMatched() {
        Context context = RuntimeEnvironment.getApplication();
        // Passing true saves language and country under "locale_language" and "locale_country".
        LocaleLangUtil.changeAppLanguage(context, new Locale("de", "DE"), true);
        assertEquals("de", SpUtil.getString(context, "locale_language"));
        assertEquals("DE", SpUtil.getString(context, "locale_country"));
        assertTrue(LocaleLangUtil.isSameWithSetting(context));
        // The wrapped context's configuration must report the saved locale, not just the
        // preferences.
        assertEquals(new Locale("de", "DE"), LocaleLangUtil.attachBaseContext(context).getResources().getConfiguration().locale);
    }

    @Test
    public void changingWithoutPersistKeepsTheSavedSetting() {
        Context context = RuntimeEnvironment.getApplication();
        LocaleLangUtil.changeAppLanguage(context, new Locale("fr", "FR"), true);
        // The second change passes false, so "fr" stays saved and isSameWithSetting reports a
        // mismatch.
        LocaleLangUtil.changeAppLanguage(context, new Locale("it", "IT"), false);
        assertEquals("fr", SpUtil.getString(context, "locale_language"));
        assertFalse(LocaleLangUtil.isSameWithSetting(context));
    }
}
