/*
 * Checks DateUtil's minute-of-day formatting, the whole-day distance between two date strings with
 * or without times, and the current date rendered in a given pattern.
 */
package com.lorvatia.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void minutesOfDayShowAsHoursAndMinutes() {
        // 540 minutes is 9 h 0 min; 1439 is 23 h 59 min.
        assertEquals("09:00", DateUtil.toHHmm(540));
        assertEquals("23:59", DateUtil.toHHmm(1439));
    }

    @Test
    public void distanceIsWholeDaysAndNegativeWhenEndIsEarlier() {
        assertEquals(0, DateUtil.twoDateDistance("2024-05-01", "2024-05-01"));
        assertEquals(-1, DateUtil.twoDateDistance("2024-05-01", "2024-04-30"));
        assertEquals(30, DateUtil.twoDateDistance("2024-03-01", "2024-03-31"));
    }

    @Test
    public void timesCountWhenTheStringsHaveThem() {
        assertEquals(-1, DateUtil.twoDateDistance("2024-05-01 10:00:00", "2024-05-01 09:59:59"));
        // The results match rounding down to whole days: one second short gives -1, and 23:59:59
        // ahead gives 0.
        assertEquals(0, DateUtil.twoDateDistance("2024-05-01 10:00:00", "2024-05-02 09:59:59"));
        assertEquals(0, DateUtil.twoDateDistance("2024-05-01", "2024-05-01 23:59:59"));
    }

    @Test
    public void currentDateUsesThePattern() {
        assertTrue(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}
