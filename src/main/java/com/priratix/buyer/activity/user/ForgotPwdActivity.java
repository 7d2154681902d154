/*
 * A password-reset screen that reuses the register layout. The user picks phone or email as the
 * contact, requests a verification code, types the new password twice and submits. loginType, read
 * from the app-global preferences, decides which input group is shown, which kind of code is sent
 * and what is passed to the presenter's reset. The presenter answers through the IRegisterView
 * callbacks. Success closes the screen with a result, and a successful code send starts a short
 * countdown that blocks resending.
 */
package com.priratix.buyer.activity.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.lorvatia.core.utils.web.WebTools;
import com.brivofen.core.util.StatusBarCompat;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.buyer.presenter.RegisterPresenter;
import com.priratix.global.SPManager;

import app.model.enums.ContactType;

/**
 * The activity is both the view for RegisterPresenter and the owner of the fields bound by its
 * ViewBinding; all of its clicks enter through clickEvent.
 */
@Deprecated
public class ForgotPwdActivity extends BaseActivity<RegisterPresenter> implements RegisterPresenter.IRegisterView{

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
	@BindView(R.id.et_username)
    EditText etUsername;
	@BindView(R.id.et_code)
    EditText etCode;
	@BindView(R.id.btn_submit)
    TextView btnSubmit;

	@BindView(R.id.iv_eye)
	ImageView ivEye;
	@BindView(R.id.iv_eye2)
	ImageView ivEye2;


	@BindView(R.id.ll_phone)
	LinearLayout ll_phone;
	@BindView(R.id.rl_email)
	RelativeLayout rl_email;
	@BindView(R.id.tv_switch)
	TextView tvSwitch;
	@BindView(R.id.checkbox)
	CheckBox checkbox;
	@BindView(R.id.tv_sendCode)
	TextView tv_sendCode;

	/**
	 * App-global preferences, assigned in initView; the "Area" and "LoginType" keys are read from
	 * here, so it must be set before afterInitView or any send runs.
	 */
	private SharePreferenceUtils sharePrefUtils;
	
	private String area;
	/**
	 * Holds a ContactType label, CellPhone or CellEmail, and selects the phone or email path in
	 * every method that branches on it.
	 */
	private String loginType;
    /**
     * Set when a countdown starts and cleared when the timer finishes; while true, sendVerifyCode
     * returns at once.
     */
    private boolean countingDown;
    /**
     * Kept so a new countdown and onDestroy can cancel the running timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * The eye icon's selected state is the visibility flag: each tap flips it, swaps the icon and
     * switches the field between visible and hidden password input. The caret is then put back at
     * the end of the text.
     */
    private void togglePasswordVisibility(View view) {
        boolean show = !view.isSelected();
        view.setSelected(show);
        ivEye.setImageResource(show ? R.mipmap.eye_open : R.mipmap.eye_close);
        etPassword.setInputType(show ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPassword.requestFocus();
        etPassword.setSelection(etPassword.length());
    }

    private void togglePassword2Visibility(View view) {
        boolean show = !view.isSelected();
        view.setSelected(show);
        ivEye2.setImageResource(show ? R.mipmap.eye_open : R.mipmap.eye_close);
        etPassword2.setInputType(show ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPassword2.requestFocus();
        etPassword2.setSelection(etPassword2.length());
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast made of the
     * field's hint plus the "can not empty" text. For example, in phone mode an empty phone field
     * wins even if the code is also empty. The email is never checked in phone mode. Passwords are
     * trimmed before comparison, so "abc " and "abc" count as equal.
     */
    private void submitResetPassword() {
        String areaNo = tvArea.getText().toString().trim();
        String phoneNo = etPhone.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String password2 = etPassword2.getText().toString().trim();

        if (StringUtils.isEmpty(phoneNo) && loginType.equals(ContactType.CellPhone.getLabel())) {
            showToast(etPhone.getHint() + getString(R.string.can_not_empty));
        } else if (StringUtils.isEmpty(email) && loginType.equals(ContactType.CellEmail.getLabel())) {
            showToast(etEmail.getHint() + getString(R.string.can_not_empty));
        } else if (StringUtils.isEmpty(code)) {
            showToast(etCode.getHint() + getString(R.string.can_not_empty));
        } else if (StringUtils.isEmpty(password)) {
            showToast(etPassword.getHint() + getString(R.string.can_not_empty));
        } else if (StringUtils.isEmpty(password2)) {
            showToast(etPassword2.getHint() + getString(R.string.can_not_empty));
        } else if (!password.equals(password2)) {
            showToast(getString(R.string.password_not_same));
        } else {
            // The two passwords are checked for being empty and for matching, and only the first
            // is sent.
            mPresenter.reset(mActivity, loginType, code, areaNo, phoneNo, email, password);
        }
    }

    /**
     * No countdown starts here: countingDown only becomes true in onSendEmail or onSendSms after a
     * successful reply. Any loginType other than the email label takes the SMS path.
     */
    private void sendVerifyCode() {
        if (countingDown) return;

        if (loginType.equalsIgnoreCase(ContactType.CellEmail.getLabel())) {
            String email = etEmail.getText().toString().trim();
            if (StringUtils.isEmpty(email)) {
                showToast(getString(R.string.email) + getString(R.string.can_not_empty));
            } else {
                // 发送邮件验证码
                mPresenter.sendEmail(mActivity, "ResetPassword", email);
            }
        } else {
            String phoneNo = etPhone.getText().toString().trim();
            if (StringUtils.isEmpty(phoneNo)) {
                showToast(getString(R.string.phone) + getString(R.string.can_not_empty));
            } else {
                // The area code comes fresh from preferences, default "86", not from the text
                // shown in tvArea.
                area = sharePrefUtils.getString("Area", "86");
                // 发送SMS验证码
                mPresenter.sendSms(mActivity, "ResetPassword", area, phoneNo);
            }
        }
    }

    /**
     * Builds the text as register text, then the user agreement in 《》, then the privacy policy in
     * 《》, using running offsets. For example, lengths 5, 6 and 6 give start1 5, end1 11 and end2
     * 17. Range 0..5 is gray, 5..17 is blue, 5..11 opens the agreement and 11..17 opens the
     * policy.
     */
    private void setupAgreementText() {
        String registerRead = getString(R.string.register_read);
        String userAgreement = "《" + getString(R.string.user_agreement) + "》";
        String privacyPolicy = "《" + getString(R.string.privacy_policy) + "》";

        int start1 = registerRead.length();
        int end1 = start1 + userAgreement.length();
        int end2 = end1 + privacyPolicy.length();
        String combinedText = registerRead + userAgreement + privacyPolicy;
        SpannableStringBuilder builder = new SpannableStringBuilder(combinedText);

        ForegroundColorSpan color1 = new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor));
        ForegroundColorSpan color2 = new ForegroundColorSpan(getResources().getColor(R.color.kBlueColor));
        builder.setSpan(color1, 0, start1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(color2, start1, end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebTools.openUrl(mActivity, "https://www.vendor.example/#/Agreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // ClickableSpan underlines by default; turning that off leaves only the blue color
                // set above.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebTools.openUrl(mActivity, "https://www.vendor.example/#/PrivacyPolicies");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        builder.setSpan(clickableSpan1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, end1, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkbox.setText(builder);
        // Without LinkMovementMethod the ClickableSpans never receive the taps.
        checkbox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Also refreshes the area label from preferences, then shows only the group that matches
     * loginType and moves focus and the caret to its input.
     */
    private void updateLoginTypeLayout() {
        area = sharePrefUtils.getString("Area", "86");
        tvArea.setText("+" + area);
        if (loginType.equalsIgnoreCase(ContactType.CellEmail.getLabel())) {
            ll_phone.setVisibility(View.GONE);
            rl_email.setVisibility(View.VISIBLE);
            tvSwitch.setText("切换到手机");
            etEmail.requestFocus();
            etEmail.setSelection(etEmail.length());
        } else {
            ll_phone.setVisibility(View.VISIBLE);
            rl_email.setVisibility(View.GONE);
            tvSwitch.setText("切换到邮箱");
            etPhone.requestFocus();
            etPhone.setSelection(etPhone.length());
        }
    }

    /**
     * Counts down 5 seconds in 1-second ticks. onTick casts millisUntilFinished before dividing
     * and adds 1, so 4999 ms shows "5s" and 3999 ms shows "4s". Cancelling the previous timer
     * first keeps two timers from writing the same label.
     */
    private void startResendCountdown() {
        countingDown = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) millisUntilFinished / 1000 + 1;
                if (second == 0) {
                    countingDown = false;
                    tv_sendCode.setText("重新发送");
                }
                tv_sendCode.setText(second + "s");
            }

            @Override
            public void onFinish() {
                // The resend lock is released only here, when the full 5 seconds have passed.
                countingDown = false;
                tv_sendCode.setText("重新发送");
            }
        };
        countDownTimer.start();
    }

    /**
     * Toggles between the two labels, with anything other than the phone label going to phone. The
     * choice is not written back to preferences.
     */
    private void switchLoginType() {
        if (loginType.equalsIgnoreCase(ContactType.CellPhone.getLabel())) {
            loginType = ContactType.CellEmail.getLabel();
        } else {
            loginType = ContactType.CellPhone.getLabel();
        }
        updateLoginTypeLayout();
    }

	/**
	 * Falls back to the phone label when no "LoginType" was stored, then lays out the inputs and
	 * builds the agreement text.
	 */
	@Override
	protected void afterInitView() {
		super.afterInitView();
        loginType = sharePrefUtils.getString("LoginType", ContactType.CellPhone.getLabel());
        updateLoginTypeLayout();
        setupAgreementText();
	}

    /**
     * Reached through the debounced listeners of the ViewBinding; both back views close the
     * screen.
     */
    @OnClick({R.id.iv_back, R.id.tv_area, R.id.btn_submit,R.id.tv_switch,R.id.tv_sendCode,R.id.tv_back})
    public void clickEvent(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
            case R.id.tv_back:
                terminate(view);
				break;
			case R.id.tv_area:
				mPresenter.selectAreas(mActivity, tvArea);
				break;
            case R.id.btn_submit:
                submitResetPassword();
                break;
            case R.id.tv_switch:
                switchLoginType();
                break;
            case R.id.tv_sendCode:
                sendVerifyCode();
                break;
			default:
				break;
		}
    }
	
	/**
	 * Adapts the register layout to a reset: it shows the code row, hides the agreement and
	 * nickname rows and the checkbox, starts both eye icons in the hidden-password state and
	 * relabels the submit button.
	 */
	@Override
	public void initView() {
		sharePrefUtils = SPManager.getInstance().getAppGlobal();
		findViewById(R.id.rl_code).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_agreement).setVisibility(View.GONE);
		findViewById(R.id.rl_nickname).setVisibility(View.GONE);

        ivEye.setSelected(false);
        ivEye.setOnClickListener(v -> togglePasswordVisibility(v));
        ivEye2.setSelected(false);
        ivEye2.setOnClickListener(v -> togglePassword2Visibility(v));
        checkbox.setVisibility(View.GONE);
        btnSubmit.setText(R.string.reset_password);
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_register;
	}

	@Override
	public void onBeforeSetContentView() {
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_colorPrimary));
	}

    /**
     * Cancelling the timer keeps its callbacks from writing to tv_sendCode after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

	/**
	 * A code of 0 means success: the user and contact type go back to the caller as RESULT_OK
	 * extras and the screen closes. Any other code is shown as a toast.
	 */
	@Override
    public void onRegisterOrReset(ErrData errData, String contactType, UserInfo userInfo) {
		if(errData.code == 0 ) {
			Intent intent = new Intent();
			intent.putExtra("user", userInfo);
			intent.putExtra("loginType", contactType);
			setResult(RESULT_OK, intent);
			terminate(null);
		} else {
			showToast( errData);
		}
	}

	/**
	 * Success starts the countdown that locks resending; a failure leaves the lock as it was.
	 */
	@Override
	public void onSendEmail(ErrData errData) {
		if(errData.code == 0) {
            showToast(getString(R.string.success));
            startResendCountdown();
        } else {
            showToast(errData);
        }
	}

	/**
	 * Same handling as the email reply, for the SMS path.
	 */
	@Override
	public void onSendSms(ErrData errData) {
		if(errData.code == 0) {
            showToast(getString(R.string.success));
            startResendCountdown();
        } else {
            showToast(errData);
        }
	}
}
