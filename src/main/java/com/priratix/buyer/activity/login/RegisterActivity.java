/*
 * Drives a registration screen that lets a user sign up by phone or by email. It reads the chosen
 * mode and the area code from app-global preferences, shows the matching input rows, checks the
 * form locally and passes registration and code sending to the presenter. The presenter answers
 * through the IRegisterView callbacks at the end of the class. A successful send starts a
 * 30-second resend countdown, and a successful registration stores the access token and returns
 * the user to the caller. loginType is compared against ContactType labels throughout,
 * codeCountingDown gates resending, and initView must run before afterInitView because the latter
 * reads appPrefs.
 */
package com.priratix.buyer.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import com.lorvatia.core.global.Constants;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.web.WebTools;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.buyer.activity.base.ERPTitleActivity;
import com.priratix.buyer.presenter.RegisterPresenter;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import app.model.enums.ContactType;

public class RegisterActivity extends ERPTitleActivity<RegisterPresenter> implements RegisterPresenter.IRegisterView {

    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_pwd)
    EditText etPassword;
    @BindView(R.id.et_pwd2)
    EditText etPassword2;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.iv_eye2)
    ImageView ivEye2;
    @BindView(R.id.rl_phone)
    RelativeLayout rl_phone;
    @BindView(R.id.rl_email)
    RelativeLayout rl_email;
    @BindView(R.id.line_code)
    View line_code;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_sendCode)
    TextView tv_sendCode;
    @BindView(R.id.et_nickname)
    EditText et_nickname;

    /**
     * Holds a ContactType label, CellPhone or CellEmail; it decides which rows are shown, which
     * fields submitRegister requires and whether sendVerificationCode emails or texts.
     */
    private String loginType;
    private SharePreferenceUtils appPrefs;
    /**
     * Only one timer exists at a time: startCountDown cancels the old one and onDestroy cancels
     * the current one.
     */
    private CountDownTimer sendCodeTimer;
    /**
     * True from a successful send until the timer's onFinish; while it is true,
     * sendVerificationCode returns without sending.
     */
    private boolean codeCountingDown;
    /**
     * Refreshed from the "Area" preference on each mode refresh and each SMS send, defaulting to
     * 86.
     */
    private String areaCode;

    /**
     * The eye icon's selected flag is the visibility state: each click flips it, then swaps the
     * icon and the password field's input type to match.
     */
    private void togglePassword(View view) {
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            ivEye.setImageResource(R.mipmap.eye_open);
            // Changing the input type moves the cursor, so the field is refocused and its cursor
            // is put back at the end of the text.
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etPassword.requestFocus();
            etPassword.setSelection(etPassword.length());
        } else {
            ivEye.setImageResource(R.mipmap.eye_close);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPassword.requestFocus();
            etPassword.setSelection(etPassword.length());
        }
    }

    /**
     * Same toggle as togglePassword, applied to the confirmation field and its own eye icon, so
     * the two fields switch independently.
     */
    private void toggleConfirmPassword(View view) {
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            ivEye2.setImageResource(R.mipmap.eye_open);
            etPassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etPassword2.requestFocus();
            etPassword2.setSelection(etPassword2.length());
        } else {
            ivEye2.setImageResource(R.mipmap.eye_close);
            etPassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPassword2.requestFocus();
            etPassword2.setSelection(etPassword2.length());
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast built from
     * that field's hint plus a can-not-empty suffix; the presenter is called only when all checks
     * pass, and its answer arrives in onRegisterOrReset.
     */
    private void submitRegister() {
        // Every value is trimmed, so a field holding only spaces counts as empty.
        String nikename = et_nickname.getText().toString().trim();
        String areaName = tvArea.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd = etPassword.getText().toString().trim();
        String pwd2 = etPassword2.getText().toString().trim();
        // Phone is required only in phone mode and email only in email mode; the verification code
        // is checked only in email mode.
        if (StringUtils.isEmpty(phone) && loginType.equals(ContactType.CellPhone.getLabel())) {
            showToast(etPhone.getHint() + getString(R.string.can_not_empty));
            return;
        }
        if (StringUtils.isEmpty(email) && loginType.equals(ContactType.CellEmail.getLabel())) {
            showToast(etEmail.getHint() + getString(R.string.can_not_empty));
            return;
        }
        if (loginType.equals(ContactType.CellEmail.getLabel()) && StringUtils.isEmpty(code)) {
            showToast(etCode.getHint() + getString(R.string.can_not_empty));
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            showToast(etPassword.getHint() + getString(R.string.can_not_empty));
            return;
        }
        if (StringUtils.isEmpty(pwd2)) {
            showToast(etPassword2.getHint() + getString(R.string.can_not_empty));
            return;
        }
        // The passwords are compared after trimming, so "abc " and "abc" count as the same
        // password.
        if (!pwd.equals(pwd2)) {
            showToast(getString(R.string.password_not_same));
            return;
        }
        // areaName is the area label's text, for example "+86" as set by refreshLoginTypeViews;
        // the nickname is passed even when it is empty.
        mPresenter.register(mActivity, loginType, nikename, code, areaName, phone, email, pwd);
    }

    /**
     * Sends a registration code to the email or phone of the current mode. The countdown is not
     * started here but in onSendEmail or onSendSms once the presenter reports success, so a failed
     * send leaves the button usable.
     */
    private void sendVerificationCode() {
        if (codeCountingDown) {
            return;
        }
        if (loginType.equalsIgnoreCase(ContactType.CellEmail.getLabel())) {
            String email = etEmail.getText().toString().trim();
            if (StringUtils.isEmpty(email)) {
                showToast(getString(R.string.email) + getString(R.string.can_not_empty));
                return;
            }
            mPresenter.sendEmail(mActivity, "Register",email);
        } else {
            String phone = etPhone.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                showToast(getString(R.string.phone) + getString(R.string.can_not_empty));
                return;
            }
            // The area code is read from preferences at send time rather than from the tvArea
            // text, defaulting to 86 when nothing is stored.
            areaCode = appPrefs.getString("Area", "86");
            mPresenter.sendSms(mActivity, "Register", areaCode, phone);
        }
    }

    /**
     * Builds the read-and-agree line as one spannable string with two clickable ranges that open
     * web pages in the current language.
     */
    private void setupAgreementText(){
        String part1 = getString(R.string.register_read);
        String userA = "《"+getString(R.string.user_agreement)+"》";
        String privacyP = "《"+getString(R.string.privacy_policy)+"》";
        // Offsets come from the string lengths; with lengths 5, 6 and 6, the grey span covers 0–5,
        // the blue span 5–17, the agreement link 5–11 and the privacy link 11–17. The corner
        // brackets add two characters to each title.
        int length1 = part1.length();
        int length2 = userA.length();
        int length3 = privacyP.length();
        SpannableStringBuilder style = new SpannableStringBuilder(part1+userA+privacyP);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor));
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.kBlueColor));
        style.setSpan(blackSpan, 0, part1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(greenSpan, length1, length1+length2+length3,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Only the language part of the locale goes into the lang query parameter.
                String languageCode = getLanguageCode();

                WebTools.openUrl(mActivity,"https://www.app.example/#/Agreement?lang="+languageCode);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the link text without an underline; its colour comes from the blue span.
                ds.setUnderlineText(false);
            }
        },length1,length1+length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String languageCode = getLanguageCode();
                WebTools.openUrl(mActivity,"https://www.app.example/#/PrivacyPolicies?lang="+languageCode);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        },length1+length2,length1+length2+length3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(style);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //设置 Area, 邮件/手机显示
    private void refreshLoginTypeViews() {
        // Also resets the area label from preferences, so any text set on tvArea is replaced by
        // "+" plus the stored code whenever the mode is refreshed.
        areaCode = appPrefs.getString("Area", "86");
        tvArea.setText("+"+areaCode);
        // The code row is only made visible here; switchLoginType is what hides it when moving to
        // phone mode.
        if (loginType.equalsIgnoreCase(ContactType.CellEmail.getLabel())) {
            rl_phone.setVisibility(View.GONE);
            rl_email.setVisibility(View.VISIBLE);
            line_code.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_code).setVisibility(View.VISIBLE);
            tvSwitch.setText(R.string.switch_to_phone);

            // Focus and the cursor go to the end of the field for the mode now shown.
            etEmail.requestFocus();
            etEmail.setSelection(etEmail.length());
        } else {
            rl_phone.setVisibility(View.VISIBLE);
            rl_email.setVisibility(View.GONE);
            line_code.setVisibility(View.GONE);
            tvSwitch.setText(R.string.switch_to_email);
            etPhone.requestFocus();
            etPhone.setSelection(etPhone.length());
        }
    }

    /**
     * Starts a 30-second countdown with one-second ticks on the send-code label and sets
     * codeCountingDown; any earlier timer is cancelled first so two timers never write to the
     * label.
     */
    private void startCountDown() {
        codeCountingDown = true;
        if(sendCodeTimer != null){
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
        this.sendCodeTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
                // The cast applies to l before the division; with l = 29999 the label reads 30s,
                // and with l = 999 it reads 1s.
                int secs = (int)l/1000 +1;
                if(secs == 0){
                    onFinish();
                }
                tv_sendCode.setText(secs+"s");
            }

            @Override
            public void onFinish() {
                // Clearing the flag here is what lets sendVerificationCode send again.
                codeCountingDown = false;
                tv_sendCode.setText(R.string.send_again);
            }
        };
        this.sendCodeTimer.start();
    }

    /**
     * Flips between the two modes; any label other than CellPhone, ignoring case, switches to
     * phone. The new mode is not written to preferences, so the next time the screen opens it
     * starts from the stored LoginType.
     */
    private void switchLoginType() {
        if (loginType.equalsIgnoreCase(ContactType.CellPhone.getLabel())) {
            loginType = ContactType.CellEmail.getLabel();
            findViewById(R.id.rl_code).setVisibility(View.VISIBLE);
        } else {
            loginType = ContactType.CellPhone.getLabel();
            findViewById(R.id.rl_code).setVisibility(View.GONE);
        }
        refreshLoginTypeViews();
    }

    /**
     * Takes the text before the first underscore of the locale string, so en_US gives en; a string
     * without an underscore is returned unchanged.
     */
    public String getLanguageCode(){
        String language;
        String ll = Constants.getLocaleStr(mActivity);
        if (ll.contains("_")){
            String[] ss = ll.split("_");
            language = ss[0];
        }else {
            language = ll;
        }
        return language;
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_register;
    }

    @Override
    protected int getTitleId() {
        return R.string.register;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // appPrefs is set in initView, so this must run after it; the stored LoginType picks the
        // starting mode and defaults to phone.
        loginType = appPrefs.getString("LoginType", ContactType.CellPhone.getLabel());
        refreshLoginTypeViews();
        setupAgreementText();
    }

    /**
     * Single handler for the five clicks wired in RegisterActivity_ViewBinding; area selection is
     * left to the presenter, which receives the label it should update.
     */
    @OnClick({R.id.tv_area,R.id.tv_switch,R.id.tv_sendCode,R.id.btn_submit,R.id.iv_left})
    public void clickEvent(View view){
        switch (view.getId()){
            case R.id.btn_submit:
                submitRegister();
                break;
            case R.id.iv_left:
                terminate(view);
                break;
            case R.id.tv_area:
                mPresenter.selectAreas(mActivity,tvArea);
                break;
            case R.id.tv_sendCode:
                sendVerificationCode();
                break;
            case R.id.tv_switch:
                switchLoginType();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // appPrefs is set here and read by afterInitView, refreshLoginTypeViews and
        // sendVerificationCode.
        appPrefs = SPManager.getInstance().getAppGlobal();

        // Both eye icons start unselected, matching hidden passwords.
        ivEye.setSelected(false);
        ivEye.setOnClickListener(view -> togglePassword(view));

        ivEye2.setSelected(false);
        ivEye2.setOnClickListener(view -> toggleConfirmPassword(view));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from writing to the label after the screen is
        // destroyed.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRegisterOrReset(ErrData err,String loginType, UserInfo userInfo) {
        // Error code 0 means success; any other code is shown as a toast and the screen stays
        // open.
        if(err.code == 0){
            Intent intent = new Intent();
            intent.putExtra("user",userInfo);
            intent.putExtra("loginType",loginType);
            // 保存token
            SPManager.getInstance().getAppGlobal().put("AccessToken",userInfo.accessToken).commit();
            // The one-access token is stored only when it is present, so an empty value leaves any
            // earlier one in ConfigManager untouched.
            if (!StringUtils.isEmpty(userInfo.oneAccessToken)) {
                ConfigManager.getInstance().setOneAccessToken(userInfo.oneAccessToken);
            }
            ToastUtil.getInstance().toast(mActivity, getString(R.string.register_successful),R.layout.erp_toast);
            // setResult comes before terminate so the caller receives RESULT_OK with the user and
            // loginType extras.
            setResult(Activity.RESULT_OK,intent);
            terminate(null);
        }else {
            showToast(err);
        }
    }

    @Override
    public void onSendEmail(ErrData err) {
        // On success the countdown starts; on failure codeCountingDown stays false, so the user
        // can retry at once.
        if(err.code == 0){
            showToast(getString(R.string.success));
            startCountDown();
        }else {
            showToast(err);
        }
    }

    @Override
    public void onSendSms(ErrData err) {
        // Same handling as onSendEmail, for the SMS path.
        if(err.code == 0){
            showToast(getString(R.string.success));
            startCountDown();
        }else {
            showToast(err);
        }
    }
}
