/*
 * Runs the app's login screen: it restores the saved area code, login type and agreement consent
 * from global preferences, shows the selected server, and checks that the user has agreed and
 * entered credentials before handing them to LoginHelper. The login call runs inside an RxJava
 * chain, with a cancellable loading dialog whose dismissal unsubscribes the pending call. A code
 * of 0 sends the user to the upgrade screen or home, and any other code shows a toast. A second
 * entry point, pingBeforeLogin, first obtains storage access, then checks the network and logs in
 * with the result. Results from the email login, register, forgot-password and settings screens
 * come back through onActivityResult, which may also finish this screen.
 */
package com.priratix.buyer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.brivofen.api.bean.LangBean;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.ResourceUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.buyer.activity.login.ForgotPwdActivity;
import com.priratix.buyer.activity.login.LoginEmailActivity;
import com.priratix.buyer.helper.LoginHelper;
import com.priratix.buyer.helper.ToolHelper;
import com.priratix.buyer.presenter.LoginPresenter;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import app.config.build.BuildConfig;
import app.model.enums.ContactType;
import app.model.enums.Theme;
import app.erp.dialog.ServiceSelectDialog;
import app.permission.PermissionRequest;
import startup.core.StartupManager;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginPresenter.ILoginView {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; register
     * (1002), forgot password (1003) and the environment screen (100) use literal codes instead.
     */
    private int REQUEST_MANAGE_STORAGE = 1000;
    private int REQUEST_LOGIN_EMAIL = 1001;
    private int REQUEST_SETTINGS = 1;

    /**
     * Global app preferences, assigned in initView and cleared in onDestroy; initAgreement reads
     * it, so initView has to run before afterInitView.
     */
    SharePreferenceUtils prefs;

    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password1)
    EditText etPassword1;
    @BindView(R.id.et_password2)
    EditText etPassword2;
    @BindView(R.id.tv_area)
    TextView tvArea;

    private LoadingDialog loadingDialog;
    /**
     * Pending login call; doLogin sets it, and both the loading dialog's dismiss listener and
     * onDestroy unsubscribe it.
     */
    private Subscription loginSubscription;

    @BindView(R.id.cb_read)
    CheckBox cb_read;
    @BindView(R.id.iv_earth)
    ImageView iv_earth;
    @BindView(R.id.tv_earth)
    TextView tv_earth;
    @BindView(R.id.iv_lang)
    ImageView ivLang;
    @BindView(R.id.tv_lang)
    TextView tv_lang;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;

    @BindView(R.id.tv_screen_info)
    TextView tv_screen_info;
    @BindView(R.id.login_email)
    LinearLayout loginEmail;
    String area;
    /**
     * Label of a ContactType that decides whether doLogin reads the email or the phone field;
     * initPasswordEyes and switchLoginType both set it to CellPhone.
     */
    String loginType;

    private void checkNetworkAvailable() {
        // The Comparable is used only as a callback: the boolean it receives is the network
        // check's result and is passed straight to doLogin as its network flag.
        NetUtil.isNetWorkAvailableOfGet(new Comparable<Boolean>() {
            @Override
            public int compareTo(Boolean isSuc) {
                doLogin(isSuc);
                return 0;
            }
        });
    }

    @Override
    protected void afterInitView() {
        checkAppVersion(false);
        initAgreement();
        initCopyright();
    }

    private void gotoForgotPassword() {
        UIHelper.hideSystemKeyBoard(etEmail);
        Bundle bundle = new Bundle();
        bundle.putString("code", tvArea.getText().toString().trim());
        bundle.putString("phone", etPhone.getText().toString().trim());
        UIHelper.jumpActivityWithBundleForResult(mActivity, ForgotPwdActivity.class, bundle, 1003);

    }

    private void initCopyright() {
        final String copyright = "Copyright © 2022 " + getString(R.string.qiaoshu);
        SpannableStringBuilder style = new SpannableStringBuilder(copyright);
        ForegroundColorSpan aBlack = new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor));
        ForegroundColorSpan ab2 = new ForegroundColorSpan(getResources().getColor(R.color.kBlueColor));
        style.setSpan(aBlack, 0, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(ab2, 17, copyright.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.vendor.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        // Only the name after index 17 is clickable and underlined; LinkMovementMethod on the next
        // lines is what lets the TextView deliver clicks to the span.
        style.setSpan(clickableSpan, 17, copyright.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacy.setText(style);
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 初始化协议
     */
    private void initAgreement() {
        final String first = this.getString(R.string.read_agree);
        final String agreement = "《" + this.getString(R.string.user_agreement) + "》";
        final String policy = "《" + this.getString(R.string.privacy_policy) + "》";
        // The ranges are built from these lengths; for example, if first is 5 characters and each
        // bracketed title is 6, the agreement span covers 5–11, the policy span covers 11–17 and
        // the red colour covers 5–17.
        int firstLen = first.length(), agreementLen = agreement.length(), policyLen = policy.length();
        SpannableStringBuilder style = new SpannableStringBuilder(first + agreement + policy);
        ForegroundColorSpan aBlack = new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor));
        ForegroundColorSpan red = new ForegroundColorSpan(getResources().getColor(R.color.erp_textColor));
        int end = style.length();
        // Gray is applied to the whole text first, and the red span added next covers the two
        // titles on top of it.
        style.setSpan(aBlack, 0, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(red, firstLen, firstLen + agreementLen + policyLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //协议
                Uri uri = Uri.parse("https://www.vendor.example/#/Agreement");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.vendor.example/#/PrivacyPolicies");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        style.setSpan(clickableSpan1, firstLen, firstLen + agreementLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan2, firstLen + agreementLen, firstLen + agreementLen + policyLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cb_read.setText(style);
        cb_read.setMovementMethod(LinkMovementMethod.getInstance());
        // Consent is stored under "IS_AGREES" and defaults to false, so the box starts unchecked
        // until the user ticks it; every change is committed at once.
        cb_read.setChecked(prefs.getBoolean("IS_AGREES", false));
        cb_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                prefs.put("IS_AGREES", isCheck).commit();
            }
        });
    }

    /**
     * Callback for the runtime storage permission request: if granted, the flow moves on to the
     * network check and login; otherwise it only shows a toast.
     */
    private void onPermissionResult(Boolean result) throws Throwable {
        if (result) {
            checkNetworkAvailable();
        } else {
            showToast(getString(R.string.permission_denied));
        }
    }

    /**
     * Stores the chosen service in ConfigManager before setServer runs, so the refreshed icon and
     * label reflect the new choice.
     */
    private void changeServiceAndRefresh(ServiceSelectDialog dialog, ServiceInfo serv) {
        ConfigManager.getInstance().changeService(serv);
        setServer();
        dialog.close();
    }

    private void switchLoginType() {
        // This always picks the phone type rather than toggling, and the choice is saved under
        // "LoginType".
        this.loginType = ContactType.CellPhone.getLabel();
        prefs.put("LoginType", loginType).commit();//保存至配置
        initPasswordEyes();
    }

    @Override
    public void initView() {

        findViewById(R.id.iv_logo).setOnClickListener(new View.OnClickListener() {
            // The counter lives in this listener instance and is never reset, so the fourth tap
            // and every later tap open EnvActivity with request code 100.
            int i = 0;

            @Override
            public void onClick(View v) {
                if (++i > 3) {
                    UIHelper.jumpActivityForResult(mActivity, EnvActivity.class, 100);
                }
            }
        });
        Intent intent = getIntent();
        if (null != intent) {
            intent.getBooleanExtra("swc", false);
        }
        if (BuildConfig.DEBUG)
            findViewById(R.id.tv_dev_tag).setVisibility(View.VISIBLE);
        // Must be assigned before the "Area" read below and before initAgreement runs.
        prefs = SPManager.getInstance().getAppGlobal();

        ((TextView) findViewById(R.id.tv_version)).setText("v" + AppUtils.getVersionName(mActivity));
        this.initPasswordEyes();
        // The area code is stored without a plus sign and shown with one, e.g. "86" becomes "+86";
        // doLogin strips the plus again before saving.
        this.area = prefs.getString("Area", "86");
        this.tvArea.setText("+" + area);
        this.mPresenter.initLanguages(mActivity, this.ivLang, this.tv_lang);
        findViewById(R.id.tv_app_name).setOnClickListener(new View.OnClickListener() {
            int i = 0;

            @Override
            public void onClick(View v) {
                if (++i > 3) {
                    UIHelper.jumpActivityForResult(mActivity, EnvActivity.class, 100);
                }
            }
        });

        setServer();// 初始化服务器
        // The default theme is written on every launch of this screen, replacing any stored
        // "AppTheme" value.
        prefs.put("AppTheme", Theme.Default.getLabel()).commit();//默认主题

        StartupManager.getInstance().start();
    }

    private void showServiceDialog(boolean showClose) {
        ServiceSelectDialog dialog = new ServiceSelectDialog(this.mActivity);
        dialog.show();
        // showClose decides whether back-press or an outside touch can dismiss the dialog; without
        // it the user has to pick a service.
        dialog.setCancelable(showClose);
        dialog.setCanceledOnTouchOutside(showClose);
        dialog.setOnServiceSelectedListener(serviceInfo -> changeServiceAndRefresh(dialog, serviceInfo));
    }

    @Override
    public void loadServices(LangBean bean) {
        // The LangBean argument is not used; the presenter loads the service list and fills
        // tv_earth.
        this.mPresenter.getServices(mActivity, this.tv_earth);
    }

    private void togglePassword1Visibility(View v) {
        // The eye icon's selected state records whether the password is shown: selected means
        // visible text, unselected means masked.
        boolean after = !v.isSelected();
        v.setSelected(after);
        this.etPassword1.setInputType(after ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Moves the cursor back to the end of the text after the input type change.
        this.etPassword1.setSelection(this.etPassword1.length());
    }

    private void togglePassword2Visibility(View v) {
        boolean after = !v.isSelected();
        v.setSelected(after);
        this.etPassword2.setInputType(after ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.etPassword2.setSelection(this.etPassword2.length());
    }

    private void requestStoragePermission() {
        // Runtime permissions exist only from Android 6 (M); on older versions the storage
        // permission is already granted at install, so the flow goes straight to the network
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new PermissionRequest(mActivity)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(this::onPermissionResult);
        } else {
            checkNetworkAvailable();
        }
    }

    /**
     * 登录
     */
    private void doLogin(boolean isNetWorkAvailable) {
        String loginId = "";
        String password = "";
        // Both branches read the password from etPassword1; only the account field depends on the
        // login type.
        if (this.loginType.equals(ContactType.CellEmail.getLabel())) {
            loginId = etEmail.getText().toString().trim();
            password = etPassword1.getText().toString().trim();
        } else {
            loginId = etPhone.getText().toString().trim();
            password = etPassword1.getText().toString().trim();
        }

        String account = loginId;
        String pwd = password;

        if (StringUtils.isEmpty(account)) {
            // The message is the field name plus the "can not be empty" text, e.g. the email label
            // followed by that text when the type is CellEmail.
            String email = (this.loginType.equals(ContactType.CellEmail.getLabel()) ? getString(R.string.email) : getString(R.string.phone)) + getString(R.string.can_not_empty);
            showToast(email);
            return;
        }

        if (StringUtils.isEmpty(pwd)) {
            showToast(getString(R.string.password_not_empty));
            return;
        }
        this.area = this.tvArea.getText().toString().replace("+", "");
        prefs.put("Area", area).commit();
        // The dialog can be cancelled by an outside touch; the listener below then unsubscribes
        // the pending login, so a late result is not delivered.
        loadingDialog = LoadingDialog.showNew(mActivity, getString(R.string.logging), true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
                    loginSubscription.unsubscribe();
                    loginSubscription = null;
                    loadingDialog = null;
                }
            }
        });

        String finalAccount = account;
        String finalPwd = pwd;
        // The map step runs LoginHelper.login, on the thread chosen by
        // RxSchedulers.normalSchedulers, and keeps the result in mErrData; the subscriber then
        // receives that ErrData.
        loginSubscription = Observable.just("handleLogin")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {

                        mErrData = new LoginHelper().login(mActivity, loginType, area, finalAccount, finalPwd, true, isNetWorkAvailable, false, "");
                        return mErrData;
                    }
                }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity) {
                    @Override
                    protected void _onError(ErrData data) {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.getInstance().showToast(mActivity.getApplicationContext(), data);
                    }

                    @Override
                    protected void _onNext(ErrData errData, int code) {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        // Code 0 means success; any other code is sent to _onError, which
                        // dismisses the dialog and shows the error as a toast.
                        if (errData.code == 0) {
                            // A positive "OneUpgradeUserId" saved in global preferences sends the
                            // user to UpgradeActivity instead of HomeActivity.
                            if (SPManager.getInstance().getAppGlobal().getInt("OneUpgradeUserId", 0) > 0) {
                                UIHelper.jumpActivity(mActivity, UpgradeActivity.class);
                                terminate(null);
                            } else {
                                goHome();
                            }
                        } else {
                            _onError(errData);
                        }
                    }
                });
    }


    /// 版本检测
    private void checkAppVersion(boolean needAlert) {
        // The returned version code is discarded, and needAlert is not read.
        AppUtils.getVersionCode(mActivity);
    }

    @OnClick({R.id.btn_register, R.id.btn_login, R.id.tv_forget_pwd, R.id.tv_switch, R.id.iv_about, R.id.btn_email, R.id.iv_lang, R.id.tv_area, R.id.iv_earth, R.id.tv_earth})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_email:
                // The email login and password login buttons both require the agreement box to be
                // ticked; the email screen also receives that state as "read".
                if (!cb_read.isChecked()) {
                    showToast(getString(R.string.read_agreement_privacy_policy));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("read", cb_read.isChecked());
                bundle.putBoolean("rmb", true);
                UIHelper.jumpActivityWithBundleForResult(mActivity, LoginEmailActivity.class, bundle, REQUEST_LOGIN_EMAIL);
                break;
            case R.id.tv_earth:
            case R.id.iv_earth:
                this.showServiceDialog(true);
                break;
            case R.id.btn_login:
                // The password button checks connectivity here and calls doLogin(true) directly,
                // without the storage permission step in pingBeforeLogin.
                if (!NetUtil.isNetworkAvailable(mActivity)) {
                    showToast(getString(R.string.no_network));
                    return;
                }
                if (!cb_read.isChecked()) {
                    showToast(getString(R.string.read_agreement_privacy_policy));
                    return;
                }
                doLogin(true);
                break;
            case R.id.btn_register:
                // Request code 1002 is handled together with forgot password (1003) in
                // onActivityResult.
                UIHelper.jumpActivityForResult(mActivity, com.priratix.buyer.activity.login.RegisterActivity.class, 1002);
                break;
            case R.id.tv_forget_pwd:
                this.gotoForgotPassword();
                break;
            case R.id.tv_switch:
                this.switchLoginType();
                break;
            case R.id.tv_area:
                this.mPresenter.selectAreas(mActivity, tvArea);
                break;
            case R.id.iv_about:
                this.showAbout();
                break;
            case R.id.iv_lang:
                new ToolHelper().selectLanguages(mActivity);
                break;
            default:
        }
    }

    @Override
    public void applySkin() {
    }

    private void showAbout() {
    }

    @Override
    public float getFontScale() {
        return ConfigManager.getInstance().getFontScale();
    }

    @Override
    public void onBeforeSetContentView() {
        try {
            // From Android 5 (Lollipop) the window draws its own transparent status bar with dark
            // icons, and the layout extends under it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            // Any exception from this block, including a missing support action bar, is caught and
            // ignored, so screen setup goes on.
            getSupportActionBar().hide();
        } catch (Exception ex) {

        }
    }

    private void initPasswordEyes() {
        // Also resets the login type to CellPhone, so every call puts the screen back in phone
        // mode.
        this.loginType = ContactType.CellPhone.getLabel();
        ImageView v1 = (ImageView) findViewById(R.id.iv_eye1);
        // Both eye icons start unselected, which matches masked password fields.
        v1.setSelected(false);
        v1.setOnClickListener(v -> togglePassword1Visibility(v));
        ImageView v2 = (ImageView) findViewById(R.id.iv_eye2);
        v2.setSelected(false);
        v2.setOnClickListener(v -> togglePassword2Visibility(v));
    }

    @Override
    protected boolean isBlackFontStatusBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful email login finishes the work here, so this screen only calls terminate.
        if (requestCode == REQUEST_LOGIN_EMAIL) {
            if (Activity.RESULT_OK == resultCode) {
                terminate(null);
            }
        } else if (requestCode == REQUEST_SETTINGS) {
            if (Activity.RESULT_OK == resultCode) {
                this.setServer();
                // After settings return OK, the server display is refreshed and a login starts
                // only if the result carries "login" set to true.
                if (null != data && data.getBooleanExtra("login", false)) {
                    doLogin(true);
                }
            }
        } else if (resultCode == RESULT_OK && (requestCode == 1002 || requestCode == 1003)) {
            // Register and forgot password return the user and login type as extras; LoginHelper
            // records the session from them and the user goes straight home.
            UserInfo user = (UserInfo) data.getSerializableExtra("user");
            String loginType = data.getStringExtra("loginType");
            new LoginHelper().login(true, loginType, user);
            this.goHome();
        } else if (requestCode == REQUEST_MANAGE_STORAGE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On return from the all-files-access settings page, the flow continues to the
                // runtime permission step only if access was granted; otherwise nothing happens.
                if (Environment.isExternalStorageManager()) {
                    requestStoragePermission();
                }
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_login;
    }

    @Override
    protected void onDestroy() {
        // Stops a login still in flight so its callbacks do not reach this destroyed activity;
        // references are cleared before super.onDestroy.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        loginSubscription = null;
        this.prefs = null;
        this.mActivity = null;
        super.onDestroy();
    }

    @Override
    public void pingBeforeLogin() {
        // From Android 11 (R), full storage access is a separate grant: if it is missing, the
        // app's settings page opens and the result comes back under REQUEST_MANAGE_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                requestStoragePermission();
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                startActivityForResult(intent, REQUEST_MANAGE_STORAGE);
            }
        } else {
            requestStoragePermission();
        }

    }

    @Override
    public void goHome() {
        Bundle bundle = new Bundle();
        UIHelper.jumpActivityWithBundle(mActivity, HomeActivity.class, bundle);
        // Starts HomeActivity with an empty bundle, then calls terminate for this screen.
        terminate(null);
    }

    @Override
    public void setServer() {
        String serName = ConfigManager.getInstance().serv();
        // The icon is looked up by name, e.g. a service named "Abc" becomes "serv_abc"; a result
        // of 0 means no such mipmap, and the current image stays.
        int resId = ResourceUtils.getMipmapId(mActivity, "serv_" + serName.toLowerCase().trim());
        if (resId > 0) {
            iv_earth.setImageResource(resId);
        }
        // Shows the saved "HostName", or the default label when none is stored.
        tv_earth.setText(SPManager.getInstance().getAppGlobal().getString("HostName", "欧洲区"));// 显示服务器
    }
}
