/*
 * Leaves afterTextChanged abstract and gives the other two TextWatcher callbacks empty bodies, so
 * subclasses override one method.
 */
package com.lorvatia.core.utils;

import android.text.TextWatcher;

/**
 * TextWatcher that only needs afterTextChanged.
 */
public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
