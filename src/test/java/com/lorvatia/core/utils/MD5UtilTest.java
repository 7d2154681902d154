package com.lorvatia.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5UtilTest {

    @Test
    public void digestIsUpperCaseHexOfUtf8() {
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", MD5Util.MD5(""));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Util.MD5("abc"));
        assertEquals("66DDCD97CFDEABB2F6FB8A999B4BC76F", MD5Util.MD5("é"));
    }
}
