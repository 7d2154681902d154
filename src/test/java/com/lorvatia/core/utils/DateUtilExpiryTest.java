package com.lorvatia.core.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilExpiryTest {
    private static final String F = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void expiryAddsToTheGivenCalendarField() {
        assertEquals("2024-03-01 10:00:00", DateUtil.getSpecifiedTime("2024-01-31 10:00:00", Calendar.DATE, 30, F));
        assertEquals("2024-01-01 00:11:00", DateUtil.getSpecifiedTime("2023-12-31 23:59:00", Calendar.MINUTE, 12, F));
    }

    @Test
    public void loginExpiryIsNegativeOnlyOnceItHasPassed() {
        String format = "yyyy-MM-dd HH:mm";
        assertEquals(0, DateUtil.twoDateDistance("2024-05-01 11:59:30", "2024-05-01 12:00:00", format));
        assertEquals(-1, DateUtil.twoDateDistance("2024-05-01 12:01:00", "2024-05-01 12:00:00", format));
    }

    @Test
    public void parsingAndFormattingPadsTheParts() {
        assertEquals("2024-01-05", DateUtil.date2Str(DateUtil.str2Date("2024-1-5", "yyyy-MM-dd"), "yyyy-MM-dd"));
    }
}
