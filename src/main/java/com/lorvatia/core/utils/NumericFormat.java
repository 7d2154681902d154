/*
 * Static helpers that round or cut doubles to a set number of decimals, and parse typed text back
 * into numbers. Every rounding path goes through scale, so formatDouble, formatDigit,
 * formatDigitToStr and formatDigitToStr2 differ only in the number of decimals and in how the
 * BigDecimal is turned into text. subToStr rounds to 10 places first and then cuts.
 * addThousandSeparator works on text only and does no rounding.
 */
package com.lorvatia.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number rules for quantities and prices. Rounding is half-up on the decimal value a double
 * prints as, so 2.675 rounds to 2.68.
 */
public class NumericFormat {

    /**
     * BigDecimal.valueOf goes through Double.toString, so the digits rounded are the ones the
     * double prints as. 2.675 stays 2.675 instead of its binary expansion just below it, and
     * HALF_UP then gives 2.68.
     */
    private static BigDecimal scale(double d, int decimals, RoundingMode mode) {
        return BigDecimal.valueOf(d).setScale(decimals, mode);
    }

    /** At most 2 decimals, no trailing zeros: 2.0 gives "2", 7.1 gives "7.1". */
    public static String formatDouble(double d) {
        return formatDigitToStr2(d, 2);
    }

    /** Rounded to 2 decimals. */
    public static double formatDigit(double d) {
        return formatDigit(d, 2);
    }

    /** Rounded to the given decimals. */
    public static double formatDigit(double d, int decimals) {
        return scale(d, decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /** Exactly 2 decimals, rounded: 1234.5 gives "1234.50". */
    public static String formatDigitToStr(double d) {
        return formatDigitToStr(d, 2);
    }

    /** Exactly the given decimals, rounded. */
    public static String formatDigitToStr(double d, int decimals) {
        return scale(d, decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /** At most the given decimals, rounded, trailing zeros dropped: 12.0 gives "12". */
    public static String formatDigitToStr2(double d, int decimals) {
        BigDecimal v = scale(d, decimals, RoundingMode.HALF_UP);
        // A value that is zero after rounding, such as 0.004 at 2 decimals (0.00), returns "0"
        // directly. Only non-zero values are stripped, so 1.50 gives "1.5".
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    /**
     * Exactly the given decimals, the rest cut off (not rounded): 8.999 with 2 gives "8.99".
     * Binary noise past 10 decimals is rounded away first, so 0.29 * 100 gives "29.00".
     */
    public static String subToStr(double d, int decimals) {
        // Example: 0.29 * 100 is 28.999999999999996. Rounding to 10 places gives 29.0000000000,
        // and cutting to 2 gives 29.00, where cutting directly would give 28.99.
        return scale(d, 10, RoundingMode.HALF_UP).setScale(decimals, RoundingMode.DOWN).toPlainString();
    }

    /** Number typed in a field; thousands separators allowed, empty or bad text gives 0. */
    public static double getValue(String s) {
        try {
            // Commas are removed before parsing, so "1,234.5" reads as 1234.5. "" and "abc" throw
            // NumberFormatException and give 0, but a null s throws NullPointerException, which is
            // not caught here.
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whole number typed in a field, fractions cut off; empty or bad text gives 0. */
    public static int getValue2(String s) {
        // The cast drops the fraction toward zero, so "-3.7" gives -3. Values past the int range
        // become Integer.MAX_VALUE or Integer.MIN_VALUE.
        return (int) getValue(s);
    }

    /** Groups the integer digits by thousands: "-1234567.50" gives "-1,234,567.50". */
    public static String addThousandSeparator(String s) {
        int start = s.startsWith("-") ? 1 : 0;
        int dot = s.indexOf('.');
        int end = dot < 0 ? s.length() : dot;
        StringBuilder sb = new StringBuilder(s.substring(start, end));
        // Example with "-1234567.50": start is 1 and end is 8, so the digits are "1234567". Commas
        // go in at index 4 and then at index 1, giving "1,234,567". Inserting from the right keeps
        // the earlier indexes valid.
        for (int i = sb.length() - 3; i > 0; i -= 3) {
            sb.insert(i, ',');
        }
        // The sign and everything from the dot on are put back unchanged.
        return s.substring(0, start) + sb + s.substring(end);
    }
}
