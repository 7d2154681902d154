/*
 * Handles the user profile loaded for one store. When the profile marks the user as blocked by
 * that store, it shows a one-button alert that back and outside taps cannot dismiss. The confirm
 * button is handled by OnConfirmClickListener, which reads this callback's activity and storeId.
 */
package com.priratix.ui;

import android.content.Context;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.UserProfile;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.widget.dialog.KAlertDialog;

class BlockedUserCallback extends ProgressSubscriber<ResData<UserProfile>> {

    final MainActivity activity;
    final long storeId;

    BlockedUserCallback(MainActivity activity, Context context, long storeId){
        super(context);
        this.activity = activity;
        this.storeId = storeId;
    }

    @Override
    protected void _onNext(ResData<UserProfile> profileResDatas, int post) {
        // A null response is ignored, so no dialog appears.
        if (profileResDatas == null) {
            return;
        }
        if (profileResDatas.data.storeBlockUser) {
            KAlertDialog dialog = KAlertDialog.createOneButton(activity.activity
                    , activity.getString(R.string.app_user_blocked)
                    , activity.getString(R.string.confirm)
                    , new OnConfirmClickListener(this));

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Errors are ignored here, with no dialog and no message.
     */
    @Override
    protected void _onError(String message) {

    }
}
