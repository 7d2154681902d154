/*
 * Pairs a Cart with its CartSummary so both travel as one object.
 */
package com.priratix.buyer.bean;

import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartSummary;

public class CartInfo {
    public Cart cart;
    public CartSummary cartSummary;
}
