/*
 * Hashes text with MD5 into a 32-character hex string.
 */
package com.lorvatia.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /** Upper-case hex MD5 of the UTF-8 bytes of s. */
    public static String MD5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // A byte under %02X prints as its unsigned value with a leading zero, so -1
                // becomes "FF" and 10 becomes "0A".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to support MD5, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
