/*
 * Checks that both fields are filled, then runs LoginHelper.login inside an Rx chain held by
 * mRxManager, with a progress message shown by RxSubscriber. The ErrData the helper returns
 * decides the outcome. Code 0 opens the next screen and closes this one; anything else is shown as
 * a toast.
 */
package com.priratix.buyer.activity.login;

import android.widget.EditText;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.priratix.buyer.activity.HomeActivity;
import com.priratix.buyer.activity.TitleActivity;
import com.priratix.buyer.activity.UpgradeActivity;
import com.priratix.buyer.helper.LoginHelper;
import com.priratix.global.SPManager;

import app.model.enums.ContactType;

import rx.Observable;

/**
 * E-mail and password log in, opened by LoginActivity for a result ("rmb": remember the account).
 * On success it opens the home (or upgrade) screen and returns OK, so LoginActivity closes too.
 */
public class LoginEmailActivity extends TitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_login_email;
    }

    @Override
    public int getTitleId() {
        return R.string.email;
    }

    @Override
    public void initView() {
        initToolbar();
        EditText etEmail = findViewById(R.id.et_email);
        EditText etPassword = findViewById(R.id.et_password);
        // Both values are trimmed, so input made only of spaces counts as empty.
        findViewById(R.id.btn_login).setOnClickListener(v -> login(etEmail.getText().toString().trim(), etPassword.getText().toString().trim()));
    }

    private void login(String email, String pwd) {
        if (StringUtils.isEmpty(email)) {
            showToast(getString(R.string.email) + getString(R.string.can_not_empty));
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            showToast(getString(R.string.password_not_empty));
            return;
        }
        // Without the extra, the account is remembered.
        boolean remember = getIntent().getBooleanExtra("rmb", true);
        // The network state and the saved area ("86" if none is saved) are read on the calling
        // thread before the chain starts, and passed to the helper.
        boolean network = NetUtil.isNetworkAvailable(mActivity);
        String area = SPManager.getInstance().getAppGlobal().getString("Area", "86");
        // The string only starts the chain. map runs the login on the schedulers that
        // normalSchedulers sets, and adding the subscription to mRxManager ties it to this screen.
        mRxManager.add(Observable.just("handleLogin")
                .map(s -> new LoginHelper().login(mActivity, ContactType.CellEmail.getLabel(), area, email, pwd, remember, network, false, ""))
                .compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity, getString(R.string.logging)) {
                    @Override
                    protected void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(mActivity, data);
                    }

                    @Override
                    protected void _onNext(ErrData errData, int code) {
                        // A non-zero code is a failed login and gets the same toast as a thrown
                        // error.
                        if (errData.code != 0) {
                            _onError(errData);
                            return;
                        }
                        // A saved OneUpgradeUserId above 0 sends the user to the upgrade screen
                        // instead of home.
                        boolean upgrade = SPManager.getInstance().getAppGlobal().getInt("OneUpgradeUserId", 0) > 0;
                        UIHelper.jumpActivity(mActivity, upgrade ? UpgradeActivity.class : HomeActivity.class);
                        setResult(RESULT_OK);
                        terminate(null);
                    }
                }));
    }
}
