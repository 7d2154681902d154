/*
 * Pins the rounding and parsing rules of NumericFormat: which calls round half up, which cut,
 * which keep trailing zeros, how thousands separators are placed, and what unparsable text yields.
 */
package com.lorvatia.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumericFormatTest {

    @Test
    public void formatDoubleRoundsHalfUpToTwoDecimalsWithoutTrailingZeros() {
        assertEquals("2", NumericFormat.formatDouble(2.0));
        assertEquals("7.1", NumericFormat.formatDouble(7.10));
        // The double nearest 2.675 lies just below it, yet 2.68 is expected, so rounding must act
        // on the decimal value.
        assertEquals("2.68", NumericFormat.formatDouble(2.675));
        // A value rounding to zero prints "0", not "-0".
        assertEquals("0", NumericFormat.formatDouble(-0.001));
    }

    @Test
    public void formatDigitToStrKeepsExactlyTheDecimals() {
        assertEquals("1234.50", NumericFormat.formatDigitToStr(1234.5));
        assertEquals("10.0", NumericFormat.formatDigitToStr(120.0 / 12, 1));
        assertEquals("-1.00", NumericFormat.formatDigitToStr(9.0 - 10.0, 2));
        // 12.04 rounds to 12.0 with one decimal and the trailing zero is dropped.
        assertEquals("12", NumericFormat.formatDigitToStr2(12.04, 1));
    }

    @Test
    public void formatDigitRoundsTheValue() {
        assertEquals(0.123457, NumericFormat.formatDigit(0.1234567, 6), 0);
        assertEquals(8.5, NumericFormat.formatDigit(10 * 0.85, 2), 0);
    }

    @Test
    public void subToStrCutsInsteadOfRounding() {
        assertEquals("8.99", NumericFormat.subToStr(8.999, 2));
        // 0.29 * 100 evaluates to just under 29 in double arithmetic, yet the cut yields 29.00.
        assertEquals("29.00", NumericFormat.subToStr(0.29 * 100, 2));
        assertEquals("12.50", NumericFormat.subToStr(12.5, 2));
    }

    @Test
    public void thousandSeparatorGroupsOnlyIntegerDigits() {
        assertEquals("-1,234,567.50", NumericFormat.addThousandSeparator("-1234567.50"));
        assertEquals("999.1234", NumericFormat.addThousandSeparator("999.1234"));
        assertEquals("100,000", NumericFormat.addThousandSeparator("100000"));
    }

    @Test
    public void typedValuesParseWithZeroForEmptyOrBadText() {
        assertEquals(1234.5, NumericFormat.getValue("1,234.5"), 0);
        assertEquals(0, NumericFormat.getValue(""), 0);
        assertEquals(0, NumericFormat.getValue("abc"), 0);
        // getValue2 drops the fraction: 12.9 gives 12.
        assertEquals(12, NumericFormat.getValue2("12.9"));
    }
}
