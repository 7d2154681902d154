/*
 * Collects a merchant server address, user name and password, checks that the server's host name
 * resolves, then logs in and hands the merchant's address and token back to the calling screen.
 * Submitting runs two steps in order: a DNS lookup in submitMerchantSettings, then
 * loadMerchantInfo. loadMerchantInfo maps through MerchantInfoLoader and MerchantLoginSubscriber,
 * which save the login in the global preferences and report the outcome through the shared result
 * field. The intent extras "edit", "verify" and "closeAfterSetUp" decide how the form is prefilled
 * and whether it closes. Both ways out return the same extras: show=true, url and token.
 */
package com.priratix.ui.purchase;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.lorvatia.core.api.ErrData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.AppUtil;
import com.lorvatia.core.utils.NetUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StatusBarCompat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.brivofen.ptutu.global.KFTApplication;
import com.lorvatia.core.widget.ClearEditText;
import com.priratix.ui.TitleBaseActivity;

import java.net.InetAddress;
import java.net.UnknownHostException;

import rx.Observable;
import rx.functions.Func1;

public class MerchantActivity extends TitleBaseActivity{

    @BindView(R.id.et_server)
    ClearEditText etServer;
    @BindView(R.id.et_username)
    ClearEditText etUsername;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.btn_get_order)
    TextView btnGetOrder;

    /**
     * Set from the "edit" extra; when true, initData prefills all three fields from the saved
     * merchant preferences.
     */
    private boolean editMode;
    /**
     * Set from the "verify" extra; clears the password after any prefill, so the user must type it
     * again.
     */
    private boolean verifyMode;
    /**
     * When true, a successful login closes the screen with a result, though submitMerchantSettings
     * already asks for that by passing show=true.
     */
    private boolean closeAfterSetUp;
    /**
     * Global preferences holding the current merchant under merchantUrl, merchantToken,
     * merchantUsername and merchantPassword; MerchantLoginSubscriber writes them through this
     * field, so initData must set it before any submit.
     */
    SharePreferenceUtils prefs;
    int userId;

    @Override
    public int getTitleId() {
        return R.string.merchant_settings;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_merchant;
    }

    @Override
    protected void initView() {
        super.initView();

        Intent data = getIntent();
        if(data != null) {
            editMode = data.getBooleanExtra("edit", false);
            verifyMode = data.getBooleanExtra("verify", false);
            closeAfterSetUp = data.getBooleanExtra("closeAfterSetUp", false);
        }
    }

    @Override
    public void onBeforeSetContentView() {
        // Registers the screen with the app-wide activity manager and paints a white status bar;
        // any exception from the light-icon call is shown as a toast instead of stopping the
        // screen.
        AppUtil.getAppManager().addActivity(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        try {
            StatusBarUtil.setLightStatusBar(this,true,false);
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(activity, "ptu2 error:" + e.getMessage());
        }
    }

    @Override
    protected void initData() {
        userId = KFTApplication.getInstance().getLoginUserID();
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        // Edit mode prefills from preferences and verify mode then wipes the password, so with
        // both extras the address and name stay but the password must be retyped.
        if(editMode) {
            etServer.setText(prefs.getString("merchantUrl", ""));
            etUsername.setText(prefs.getString("merchantUsername", ""));
            etPwd.setText(prefs.getString("merchantPassword", ""));
        }
        if(verifyMode) {
            etPwd.setText("");
        }

        // The tag records which mode the next click leaves: it starts false, the first click sets
        // a masked password type and tag true, and the next sets a visible password and tag false.
        ivEye.setTag(Boolean.FALSE);
        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = (boolean) v.getTag();
                if (b) {
                    // 0x0001 | 0x0090 is Android's InputType text class with the visible-password
                    // variation; 0x0001 | 0x0080 below is the masked password variation.
                    etPwd.setInputType(0x0001 | 0x0090);
                    ivEye.setTag(false);
                } else {
                    etPwd.setInputType(0x0001 | 0x0080);
                    ivEye.setTag(true);
                }
                ivEye.setImageResource(b ? R.mipmap.eye_open : R.mipmap.eye_close);
                etPwd.requestFocus();
                // Changing the input type moves the cursor, so focus is requested and the whole
                // text is selected again.
                etPwd.setSelection(0, etPwd.length());
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NetUtil.isNetworkAvailable(activity)) {
                    showToast(getString(R.string.check_network));
                }
                else {
                    submitMerchantSettings();
                }
            }
        });

        btnGetOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the login and returns the stored merchant as it is; url and token must
                // both be present, as left by an earlier successful login or a merchant picked in
                // PurchaseActivity.
                String url = prefs.getString("merchantUrl", "");
                String token = prefs.getString("merchantToken", "");
                if(StringUtils.isEmpty(url) || StringUtils.isEmpty(token)) {
                    showToast(getString(R.string.please_merchant_info));
                    return;
                }

                Intent data = new Intent();
                data.putExtra("show", true);
                data.putExtra("url", url);
                data.putExtra("token", token);
                setResult(RESULT_OK, data);
                terminate(view);
            }
        });
    }

    private String normalizeUrl(String v) {
        if(StringUtils.isEmpty(v)) {
            return "";
        }
        return v.toLowerCase().replace(" ", "").replace("https://","").replace("http://","");
    }

    /**
     * Reduces a normalized address to its host for the DNS lookup: first it drops any path from
     * the first '/', then a port after the last ':' when that ':' is the only one or follows ']'.
     * So "erp.local:8080/api" gives "erp.local", "[::1]:9000" gives "[::1]", and a bare "fe80::1"
     * has several colons and no ']', so it is kept whole.
     */
    private String hostOf(String s) {
        String host = s;
        int slash = host.indexOf('/');
        if(slash >= 0) {
            host = host.substring(0, slash);
        }
        int colon = host.lastIndexOf(':');
        if(colon >= 0 && (host.indexOf(':') == colon || host.indexOf(']') == colon - 1)) {
            host = host.substring(0, colon);
        }
        return host;
    }

    public void submitMerchantSettings() {
        // Spaces are stripped from every field before the empty check, so a field holding only
        // spaces counts as empty.
        final String server = normalizeUrl(etServer.getText().toString().trim().replace(" ",""));
        final String username = etUsername.getText().toString().replace(" ","");
        final String pwd = etPwd.getText().toString().replace(" ","");

        if(StringUtils.isEmpty(server)
                || StringUtils.isEmpty(username)
                || StringUtils.isEmpty(pwd)) {
            showToast(getString(R.string.website_empty));
            return;
        }

        LoadingDialog.showShared(activity, getString(R.string.submitting), true);
        rxManager.add(
                Observable.just(server)
                        .map(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String s) {
                                // the server is only accepted when its host name resolves
                                try  {
                                    // InetAddress.getByName throws UnknownHostException when the
                                    // name cannot be resolved; that maps to false and the
                                    // unknown-host toast.
                                    InetAddress ip = InetAddress.getByName(hostOf(s));
                                    ip.getHostAddress();
                                    return true;
                                } catch (UnknownHostException exception)  {
                                    return false;
                                }
                            }
                        })
                        .compose(RxTransformers.applySchedulers())
                        .subscribe(new ProgressSubscriber<Boolean>(activity) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(Boolean aBoolean, int totalPages) {
                                LoadingDialog.dismissSharedInstance();
                                if(aBoolean) {
                                    loadMerchantInfo(true, server, username, pwd);
                                }
                                else {
                                    showToast(getString(R.string.unknown_host));
                                }
                            }
                        })

        );
    }

    /**
     * Outcome of the latest login, shared with MerchantInfoLoader, which replaces it with a fresh
     * ErrData on each call, and with MerchantLoginSubscriber, which sets code -1 and the message
     * on error or swaps in the server's error.
     */
    ErrData result;
    private void loadMerchantInfo(final boolean show, final String url, final String username, final String password) {
        // The string only triggers the step; MerchantInfoLoader ignores it and returns the result
        // field after starting the login.
        rxManager.add(Observable.just("getMerchantInfo")
            .map(new MerchantInfoLoader(this, url, username, password))
            .compose(RxTransformers.applyIoSchedulers())
            .subscribe(new ProgressSubscriber<ErrData>(activity, true) {
                @Override
                protected void _onError(String message) {
                    showToast(message);
                }

                @Override
                protected void _onNext(ErrData data, int position) {
                    // Code -1 comes from MerchantLoginSubscriber._onError and 0 means success; any
                    // other code is the server's error, shown after the fail text.
                    switch (data.code) {
                        case -1:
                            ToastUtil.getInstance().showToast(activity, data.message, true);
                            break;
                        case 0:
                            // MerchantLoginSubscriber has just written the token to preferences,
                            // so it is read back from there rather than from the response.
                            String token = prefs.getString("merchantToken","");
                            showToast(R.string.success);
                            btnSubmit.setText(R.string.logged);
                            if(closeAfterSetUp || show) {
                                Intent datas = new Intent();
                                datas.putExtra("show", true);
                                datas.putExtra("url", url);
                                datas.putExtra("token", token);
                                setResult(RESULT_OK, datas);
                                terminate(null);
                            }
                            break;
                        default:
                            ToastUtil.getInstance().showToast(activity, getString(R.string.fail) + ":" +data.message, true);
                            break;
                    }
                }
            })
        );
    }

}
