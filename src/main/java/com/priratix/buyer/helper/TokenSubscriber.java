/*
 * Rx subscriber for a token response that writes its outcome back into a LoginHelper's errData and
 * token fields. On success it stores the access token and one id, then writes the token again to
 * the preferences named SP_AppGlobal.
 */
package com.priratix.buyer.helper;

import android.app.Activity;
import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.SharePreferenceUtils;
import com.priratix.api.base.SimpleData;

class TokenSubscriber extends RxSubscriber<ResData<SimpleData>> {
    final LoginHelper helper;
    final SharePreferenceUtils prefs;
    final Activity activity;

    TokenSubscriber(LoginHelper helper, Context context, SharePreferenceUtils prefs, Activity activity) {
        super(context);
        this.helper = helper;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    protected void _onError(ErrData e) {
        helper.errData = e;
    }

    @Override
    protected void _onNext(ResData<SimpleData> o, int index) {
        helper.errData = o.error;
        ErrData error = o.error;
        // A non-zero code goes through _onError, so errData holds the response error in both
        // cases. Unlike the SSO callback in LoginHelper, no OneAccessToken is stored.
        if (error.code == 0) {
            helper.token = o.data.accessToken;
            prefs
                    .put("AccessToken", o.data.accessToken)
                    .put("OneId", o.data.oneId)
                    .commit();

            new SharePreferenceUtils(activity, "SP_AppGlobal")
                    .put("AccessToken", helper.token)
                    .commit();
        } else {
            _onError(error);
        }
    }
}
