/*
 * Runs the merchant login as an Rx map step: it resets the activity's result, starts
 * AccountApi.loginByUsername for the stored address and credentials with MerchantLoginSubscriber
 * attached, and returns the activity's result field as the step's value.
 */
package com.priratix.ui.purchase;

import com.lorvatia.core.api.ErrData;

import app.api.AccountApi;

import rx.functions.Func1;

class MerchantInfoLoader implements Func1<String, ErrData> {

    final MerchantActivity activity;
    final String url;
    final String username;
    final String password;
    MerchantInfoLoader(MerchantActivity activity, String url, String username, String password) {
        this.activity = activity;
        this.url = url;
        this.username = username;
        this.password = password;
    }
    @Override
    public ErrData call(String s) {
        activity.result = new ErrData();
        // the login subscriber fills in the result
        AccountApi client = new AccountApi(this.url, "");
        client.loginByUsername(this.username, this.password)
                .subscribe(new MerchantLoginSubscriber(this, activity.activity));
        return activity.result;
    }
}
