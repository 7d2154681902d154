/*
 * Wraps text in an HTML span with an inline color; colorText uses the reassignable static
 * defaultColor.
 */
package com.priratix.ui.common;

public class HtmlColorUtil {
    public static String defaultColor = "#F63F49";

    public static String colorText(String s) {
        return wrapWithColor(s, defaultColor);
    }

    public static String wrapWithColor(String s, String color) {
        return "<span style='color:" + color + "'>" + s + "</span>";
    }
}
