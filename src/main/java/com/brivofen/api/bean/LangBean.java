/*
 * Pairs a display text and a locale string with an icon id, all three set together by the
 * constructor.
 */
package com.brivofen.api.bean;

public class LangBean {
    public int IconId;
    public String Text;
    public String Locale;

    public LangBean(int iconId, String text, String locale) {
        IconId = iconId;
        Text = text;
        Locale = locale;
    }
}
