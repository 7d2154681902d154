/*
 * Confirms and performs deletion of the signed-in account. The submit button opens a dialog whose
 * confirm action calls deleteAccount. deleteAccount sets the current access token on the shared
 * AccountApi instance before the request and, on success, clears local login state and finishes
 * all activities.
 */
package com.priratix.buyer.activity.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.manager.ActivityManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.priratix.api.base.SimpleData;
import com.priratix.api.sso.AccountApi;
import com.priratix.buyer.helper.LoginHelper;
import com.priratix.global.ConfigManager;
import com.priratix.ui.TitleBaseActivity;

/**
 * 删除账号
 */
public class ProfileDelActivity extends TitleBaseActivity {

    @BindView(R.id.btn_submit)
    TextView btnSubmit;

    @Override
    protected void initView() {
        super.initView();

        // Each click builds a new dialog with its own inflated content view, titled and messaged
        // with the delete strings.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonDialog dialog = new CommonDialog(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_layout_content, null);
                dialog.setCustomView(dialogView);
                dialog.setTitleAndMessage(getString(R.string.delete_account), getString(R.string.confirm_delete));
                dialog.setIconRes(R.mipmap.ic_launcher);
                dialog.setOnConfirmListener(v -> deleteAccount());

                dialog.show();
            }
        });
    }

    private void deleteAccount() {
        AccountApi api = AccountApi.getInstance();
        // The token is set on the shared AccountApi instance just before the call, so the request
        // uses whatever token ConfigManager holds at the moment of confirmation.
        api.setAuthToken(ConfigManager.getInstance().getAccessToken());
        rxManager.add(api.fetchInfo()
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SimpleData>>(activity, true) {
                    @Override
                    protected void _onError(ErrData data) {
                        // Request failures and nonzero reply codes both end in this toast.
                        ToastUtil.getInstance().showToast(activity, data);
                    }

                    @Override
                    protected void _onNext(ResData<SimpleData> data, int position) {
                        // fetchInfo is the account DELETE. Only a reply with error code 0 clears
                        // the login data and app store preferences, calls logout and finishes every
                        // activity; a refusal is shown and leaves the session intact.
                        if (data.error.code != 0) {
                            _onError(data.error);
                            return;
                        }
                        KFTApplication.getInstance().clearLoginData();
                        KFTApplication.getInstance().getAppStorePrefs().clear().commit();
                        new LoginHelper().logout();

                        ActivityManager.getInstance().finishAllActivity();
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_profile_del;
    }

    @Override
    public int getTitleId() {
        return R.string.delete_account;
    }
}
