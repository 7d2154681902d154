/*
 * Runs the password reset screen: the user picks phone or email, asks for a verification code,
 * types the new password twice and submits it through RegisterPresenter. The field loginType holds
 * a ContactType label, read from the "LoginType" preference in afterInitView. It decides which
 * contact row is shown and which branch sendVerifyCode and submitReset take, and switchLoginType
 * flips it. The presenter replies through the IRegisterView callbacks. After a code is sent
 * successfully, a 30-second countdown blocks another send; after a successful reset the access
 * token is stored, the user and loginType are returned in the result intent, and the screen
 * closes. initView must run before afterInitView, because prefs is set there.
 */
package com.priratix.buyer.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.buyer.activity.base.ERPTitleActivity;
import com.priratix.buyer.presenter.RegisterPresenter;
import com.priratix.global.SPManager;

import app.model.enums.ContactType;

public class ForgotPwdActivity extends ERPTitleActivity<RegisterPresenter> implements RegisterPresenter.IRegisterView {
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.et_pwd)
    EditText etPassword;
    @BindView(R.id.et_pwd2)
    EditText etPassword2;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.iv_eye2)
    ImageView ivEye2;
    @BindView(R.id.line_code)
    View line_code;
    @BindView(R.id.tv_sendCode)
    TextView tv_sendCode;
    @BindView(R.id.rl_phone)
    RelativeLayout rl_phone;
    @BindView(R.id.rl_email)
    RelativeLayout rl_email;

    @BindView(R.id.tv_switch)
    TextView tvSwitch;

    @BindView(R.id.checkbox)
    CheckBox checkbox;

    /**
     * Set in initView and read in afterInitView and sendVerifyCode.
     */
    private SharePreferenceUtils prefs;

    /**
     * Phone country code read from the "Area" preference, with "86" as the default.
     */
    private String area;
    private String loginType;
    private CountDownTimer countDownTimer;
    /**
     * True from startCountdown until the timer finishes; while it is true, sendVerifyCode returns
     * at once.
     */
    private boolean countingDown;

    @Override
    protected int getTitleId() {
        return R.string.forget_pwd;
    }

    /**
     * The icon's selected state tracks whether the password is visible, and each tap flips it. For
     * example, the first tap turns false into true, shows eye_open and switches the field to
     * visible text. Focus and selection are then set so the cursor stays at the end of the text.
     */
    private void togglePassword(View v) {
        boolean selected = !v.isSelected();
        v.setSelected(selected);
        ivEye.setImageResource(selected ? R.mipmap.eye_open : R.mipmap.eye_close);
        etPassword.setInputType(selected
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPassword.requestFocus();
        etPassword.setSelection(etPassword.length());

    }

    /**
     * Same toggle as togglePassword, for the confirmation field and its own eye icon.
     */
    private void togglePassword2(View v) {
        boolean selected = !v.isSelected();
        v.setSelected(selected);
        ivEye2.setImageResource(selected ? R.mipmap.eye_open : R.mipmap.eye_close);
        etPassword2.setInputType(selected
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPassword2.requestFocus();
        etPassword2.setSelection(etPassword2.length());
    }

    /**
     * Checks the fields in order and stops at the first failure, showing that field's hint
     * followed by the "can not empty" text. Phone is required only in phone mode and email only in
     * email mode. Both passwords are trimmed before comparing, so "abc " and "abc" match. The
     * local area shadows the field and comes from tvArea's text, which updateLoginTypeView sets as
     * "+" plus the code, for example "+86".
     */
    private void submitReset() {
        String area = tvArea.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String verifyCode = etCode.getText().toString().trim();
        String pwd = etPassword.getText().toString().trim();
        String pwd2 = etPassword2.getText().toString().trim();

        // Check cell number
        if (StringUtils.isEmpty(phone) && loginType.equals(ContactType.CellPhone.getLabel())) {
            showToast(etPhone.getHint() + getString(R.string.can_not_empty));
            return;
        }

        // Check Email
        if (StringUtils.isEmpty(email) && loginType.equals(ContactType.CellEmail.getLabel())) {
            showToast(etEmail.getHint() + getString(R.string.can_not_empty));
            return;
        }
        // Check code
        if (StringUtils.isEmpty(verifyCode)) {
            showToast(etCode.getHint() + getString(R.string.can_not_empty));
            return;
        }
        // Check password
        if (StringUtils.isEmpty(pwd)) {
            showToast(etPassword.getHint() + getString(R.string.can_not_empty));
            return;
        }
        // Check password again
        if (StringUtils.isEmpty(pwd2)) {
            showToast(etPassword2.getHint() + getString(R.string.can_not_empty));
            return;
        }
        if (!pwd.equals(pwd2)) {
            showToast(getString(R.string.password_not_same));
            return;
        }
        // Both phone and email are passed whatever the mode; the result comes back through
        // onRegisterOrReset.
        mPresenter.reset(mActivity, loginType, verifyCode, area, phone, email, pwd);
    }

    private void sendVerifyCode() {
        //Is counting down for sendVerifyCode,can't send verification code again.
        if (countingDown) return;

        // The email check ignores case, and any other loginType value takes the phone branch.
        if (loginType.equalsIgnoreCase(ContactType.CellEmail.getLabel())) {
            String email = etEmail.getText().toString().trim();
            // Check Email
            if (StringUtils.isEmpty(email)) {
                showToast(getString(R.string.email) + getString(R.string.can_not_empty));
                return;
            }
            mPresenter.sendEmail(mActivity, "ResetPassword"
                    , email);
        } else {
            String phone = etPhone.getText().toString().trim();
            // Check cell number
            if (StringUtils.isEmpty(phone)) {
                showToast(getString(R.string.phone) + getString(R.string.can_not_empty));
                return;
            }
            // Here the country code is read again from the preference, not from tvArea's text.
            area = prefs.getString("Area", "86");
            mPresenter.sendSms(mActivity, "ResetPassword"
                    , area, phone);
        }
    }

    /**
     * Shows exactly one of the two contact rows, labels the switch with the other mode and focuses
     * the visible field with the cursor at the end. The code separator line is visible in both
     * modes.
     */
    private void updateLoginTypeView() {
        area = prefs.getString("Area", "86");
        tvArea.setText("+" + area);
        if (loginType.equalsIgnoreCase(ContactType.CellEmail.getLabel())) {

            rl_phone.setVisibility(View.GONE);
            rl_email.setVisibility(View.VISIBLE);
            line_code.setVisibility(View.VISIBLE);
            tvSwitch.setText(R.string.switch_to_phone);
            etEmail.requestFocus();
            etEmail.setSelection(etEmail.length());
        } else {
            rl_phone.setVisibility(View.VISIBLE);
            rl_email.setVisibility(View.GONE);
            line_code.setVisibility(View.VISIBLE);
            tvSwitch.setText(R.string.switch_to_email);
            etPhone.requestFocus();
            etPhone.setSelection(etPhone.length());
        }
    }

    /**
     * Any earlier timer is cancelled first so that only one timer updates tv_sendCode at a time.
     */
    private void startCountdown() {
        countingDown = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are rounded up, for example 29000 ms left gives 29 + 1 = 30 and shows
                // "30s".
                int sec = (int) millisUntilFinished / 1000 + 1;
                if (sec == 0) {
                    countingDown = false;
                    tv_sendCode.setText(R.string.send_again);
                }
                tv_sendCode.setText(sec + "s");
            }

            @Override
            public void onFinish() {
                // Sending is allowed again and the label goes back to "send again".
                countingDown = false;
                tv_sendCode.setText(R.string.send_again);
            }
        };

        countDownTimer.start();
    }

    /**
     * Phone mode switches to email; any other value, email included, switches to phone. The new
     * mode is not saved to preferences.
     */
    private void switchLoginType() {
        if (loginType.equalsIgnoreCase(ContactType.CellPhone.getLabel())) {
            loginType = ContactType.CellEmail.getLabel();
        } else {
            loginType = ContactType.CellPhone.getLabel();
        }
        updateLoginTypeView();
    }

    @Override
    public void initView() {
        super.initView();
        // prefs must be set before afterInitView reads "LoginType" from it.
        prefs = SPManager.getInstance().getAppGlobal();
        // Both eye icons start unselected, so the first tap on either one shows its password.
        ivEye.setSelected(false);
        ivEye.setOnClickListener(v -> {
            togglePassword(v);
        });
        ivEye2.setSelected(false);
        ivEye2.setOnClickListener(v -> {
            togglePassword2(v);
        });
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        loginType = prefs.getString("LoginType", ContactType.CellPhone.getLabel());
        updateLoginTypeView();
    }

    /**
     * Clicks are routed by view id; the binding class attaches this method to these five ids.
     * iv_left closes the screen through terminate.
     */
    @OnClick({R.id.tv_area, R.id.btn_submit, R.id.tv_switch, R.id.tv_sendCode, R.id.iv_left})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_sendCode:
                sendVerifyCode();
                break;
            case R.id.tv_area:
                mPresenter.selectAreas(mActivity, tvArea);
                break;
            case R.id.btn_submit:
                submitReset();
                break;
            case R.id.tv_switch:
                switchLoginType();
                break;
            case R.id.iv_left:
                terminate(v);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_forgot_pwd;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from writing to tv_sendCode after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSendEmail(ErrData errData) {
        // Code 0 means success. The countdown starts only after a successful send, so a failed
        // send can be retried at once.
        if (errData.code == 0) {
            showToast(getString(R.string.success));
            startCountdown();
        } else {
            showToast(errData);
        }
    }

    @Override
    public void onSendSms(ErrData errData) {
        if (errData.code == 0) {
            showToast(getString(R.string.success));
            startCountdown();
        } else {
            showToast(errData);
        }
    }

    @Override
    public void onRegisterOrReset(ErrData errData, String loginType, UserInfo user) {
        // The loginType parameter shadows the field, so the result intent carries the value the
        // presenter passed back.
        if (errData.code == 0) {
            Intent intent = new Intent();
            intent.putExtra("user", user);
            intent.putExtra("loginType", loginType);

            // commit writes the token synchronously, so it is saved before the result is set and
            // the screen closes.
            SPManager.getInstance().getAppGlobal().put("AccessToken", user.accessToken).commit();
            ToastUtil.getInstance().toast(mActivity, getString(R.string.submit_succeeded), R.layout.erp_toast);
            setResult(Activity.RESULT_OK, intent);
            terminate(null);
        } else {
            showToast(errData);
        }
    }
}
