/*
 * Pins down three StringUtils helpers: what counts as empty text, how two parts are joined into a
 * TextView, and thousands grouping of money amounts given as numbers or strings.
 */
package com.brivofen.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

    @Test
    public void blankAndNullTextCountAsEmptyForFormChecks() {
        assertTrue(StringUtils.isEmpty("  "));
        // Surrounding spaces are ignored and the word "null" counts as empty; "0" does not.
        assertTrue(StringUtils.isEmpty(" null "));
        assertFalse(StringUtils.isEmpty("0"));
    }

    @Test
    public void twoPartsAreJoinedWithASpaceOnlyWhenBothExist() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        StringUtils.filtNull(tv, "Jane", "Doe");
        assertEquals("Jane Doe", tv.getText().toString());
        StringUtils.filtNull(tv, "Jane", null);
        // With the second part null, no space is added and "null" is appended as text.
        assertEquals("Janenull", tv.getText().toString());
    }

    @Test
    public void moneyFormatGroupsThousands() {
        assertEquals("1,234,567", StringUtils.moneyFormat(1234567));
        // Below four digits no separator appears.
        assertEquals("123", StringUtils.moneyFormat("123"));
    }
}
