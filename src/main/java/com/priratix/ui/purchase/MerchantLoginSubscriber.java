/*
 * Handles the merchant login response for MerchantInfoLoader and reports the outcome through the
 * activity's shared result field. On success it saves the token, address, credentials and company
 * details to the global preferences and upserts a MerchantSettings row keyed by this user and
 * address. On failure it records the error and drops the saved token.
 */
package com.priratix.ui.purchase;

import android.content.Context;

import com.brivofen.api.bean.merchant.MerchantSettings;
import com.brivofen.api.bean.rep.LoginData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.ptutu.dao.DaoHelper;

class MerchantLoginSubscriber extends ProgressSubscriber<ResData<LoginData>> {

    final MerchantInfoLoader loader;

    MerchantLoginSubscriber(MerchantInfoLoader loader, Context activity) {
        super(activity);
        this.loader = loader;
    }

    @Override
    protected void _onError(String message) {
        // Code -1 makes loadMerchantInfo show the message as an error toast.
        loader.activity.result.code = -1;
        loader.activity.result.message = message;
    }

    @Override
    protected void _onNext(ResData<LoginData> loginDataResData, int i) {
        // Success needs a response whose error code is 0. Preferences are committed first because
        // loadMerchantInfo reads merchantToken back from them.
        if (loginDataResData != null && loginDataResData.error.code == 0) {
            loader.activity.prefs.put("merchantToken", loginDataResData.data.accessToken)
                    .put("merchantUrl", loader.url)
                    .put("merchantUsername", loader.username)
                    .put("merchantPassword", loader.password)
                    .put("merchantCompanyName", loginDataResData.data.companyName)
                    .put("merchantCurrencyDecimals", loginDataResData.data.currencyDecimals)
                    .commit();

            // save to database
            MerchantSettings settings = DaoHelper.getInstance().getMerchantSettings(loader.activity.userId, loader.url);
            // A new row takes the user id and address as its key; an existing row keeps them, and
            // only its credentials, token, company and currency fields are refreshed.
            if (settings == null) {
                settings = new MerchantSettings();
                settings.appUserId = loader.activity.userId;
                settings.url = loader.url;
                settings.username = loader.username;
                settings.password = loader.password;
                settings.token = loginDataResData.data.accessToken;
                settings.companyName = loginDataResData.data.companyName;
                settings.currencyName = loginDataResData.data.currencyName;
                settings.currencyId = loginDataResData.data.currencyId;
                settings.currencyDecimals = loginDataResData.data.currencyDecimals;
            }
            else {
                settings.username = loader.username;
                settings.password = loader.password;
                settings.token = loginDataResData.data.accessToken;
                settings.companyName = loginDataResData.data.companyName;
                settings.currencyName = loginDataResData.data.currencyName;
                settings.currencyId = loginDataResData.data.currencyId;
                settings.currencyDecimals = loginDataResData.data.currencyDecimals;
            }
            DaoHelper.getInstance().insertOrReplace(settings);
        } else {
            // Removing merchantToken makes MerchantActivity's get-order button and
            // PurchaseActivity.refreshMerchantView treat the merchant as logged out.
            loader.activity.result = loginDataResData.error;
            loader.activity.prefs.remove("merchantToken").commit();
        }
    }
}
