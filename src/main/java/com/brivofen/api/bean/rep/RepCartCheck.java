/*
 * Cart check result; for each product it holds the stock number, an error message and flags for
 * oversale and shop presence.
 */
package com.brivofen.api.bean.rep;

import java.util.List;

public class RepCartCheck {

    public List<CartCheck> list;

    public static class CartCheck {
        public long productId;
        public String error;
        public double stockNumber;
        public boolean oversale;
        public boolean inAppShop;
    }
}
