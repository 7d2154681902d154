/*
 * Builds a URL-encoded auth code of the form 1|timestamp|hash, where the hash is the lowercase MD5
 * of a fresh timestamp wrapped on both sides by the same fixed string.
 */
package com.priratix.buyer.helper;

import com.lorvatia.core.utils.MD5Util;
import com.brivofen.core.util.TimestampUtil;

import java.net.URLEncoder;

public class KftAuthCode {
    public KftAuthCode() {
    }

    public String authCode() {
        String timestamp = "" + new TimestampUtil().getTimestamp();
        return URLEncoder.encode("1|" + timestamp + "|" + MD5Util.MD5("YOUR_APP_SECRET" + timestamp + "YOUR_APP_SECRET").toLowerCase());
    }
}
