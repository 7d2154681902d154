/*
 * Runs a two-step password reset screen: the user picks a dialling code, enters a phone number and
 * asks for an SMS code, then enters that code and a new password twice and submits. Both network
 * calls go through AccountApi against ConfigManager's host, are registered with rxManager, and
 * report through ProgressSubscriber callbacks that switch on the server's error code. The phone
 * step and the code step share one layout: a successful code request hides llPhone and btnGetCode
 * and shows step2 and tvStep, and tapping tvStep swaps them back. A country list read from the
 * countries.json asset fills areaCodes, which backs a bottom-sheet picker that writes the chosen
 * code into tvAreaCode.
 */
package com.priratix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brivofen.api.bean.AreaCodeBean;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.core.BaseActivity;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.AppUtil;
import com.brivofen.core.util.FastDoubleClickUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.StatusBarCompat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.priratix.global.ConfigManager;
import com.priratix.ui.adapter.AreaCodeAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import app.api.AccountApi;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class ForgotPasswordActivity extends BaseActivity {

    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd2)
    EditText etPwd2;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.iv_eye2)
    ImageView ivEye2;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_step2)
    LinearLayout step2;
    @BindView(R.id.tv_step)
    TextView tvStep;

    private AreaCodeAdapter areaCodeAdapter;
    private BottomSheetDialog areaCodeDialog;
    private RecyclerView areaCodeRecycler;
    private TextView titleView;
    /**
     * Starts as an empty list so the picker can open before the asset load finishes, or when it
     * yields nothing; it is replaced by the parsed list once readCountriesJson returns text, and
     * set to null in onDestroy.
     */
    private List<AreaCodeBean> areaCodes = new ArrayList<>();
    private SimpleTextWatcher textWatcher;
    /**
     * Set from the get-code response when the server answers with code 0 or 10.
     */
    private String requestId;

    /**
     * Kept so onDestroy can cancel it; a new timer replaces it on each code request.
     */
    private CountDownTimer countDownTimer;

    /**
     * Returns the whole stream as one string, or null when the stream is empty; if close throws,
     * the exception is printed and the text already read is still returned.
     */
    private String readStream(InputStream is) {
        String str = null;
        try {
            // "\\A" makes the scanner return the whole stream as one token
            Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
            str = s.hasNext() ? s.next() : null;
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Opens countries.json from the app assets; any failure to open or read is printed and yields
     * null, which the caller treats the same as empty text.
     */
    public String readCountriesJson(Context context) {
        try {
            InputStream is = context.getAssets().open("countries.json");
            return readStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void onBeforeSetContentView() {
        // Runs before the layout is set: it paints the status bar black and registers this
        // activity with the app-wide manager.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        AppUtil.getAppManager().addActivity(this);
    }

    @Override
    protected void initView() {
        // Prefills the phone number and dialling code from the launching intent's "phone" and
        // "code" extras; an empty or absent extra leaves the layout default in place.
        Intent intent = getIntent();
        if (intent != null) {
            String code = intent.getStringExtra("code");
            String phone = intent.getStringExtra("phone");
            if (!StringUtils.isEmpty(phone)) {
                etPhone.setText(phone);
            }
            if (!StringUtils.isEmpty(code)) {
                tvAreaCode.setText(code);
            }
        }

        findViewById(R.id.iv_back).setOnClickListener(this::onIconBackClick);
        findViewById(R.id.tv_back).setOnClickListener(this::onTvBackClick);

        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that FastDoubleClickUtil reports as too close together, so one
                // press does not send two SMS requests.
                if (FastDoubleClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (StringUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast(getString(R.string.please_enter_phone));
                    return;
                }
                // The account key is the dialling code text followed directly by the trimmed phone
                // number, e.g. "+1" and "5550100" give "+15550100"; the submit handler builds the
                // same string.
                String mParamsVcode = tvAreaCode.getText().toString().trim() + etPhone.getText().toString().trim();
                if (btnGetCode != null) {
                    btnGetCode.setEnabled(false);
                }
                // A 60 s countdown that ticks once a second: onTick shows the whole seconds left,
                // e.g. 42000 ms left shows "(42s)", and onFinish restores the label and re-enables
                // the button. The null checks skip these updates once the binding has cleared
                // btnGetCode.
                countDownTimer = new CountDownTimer(60000, 1000) {

                    @Override
                    public void onTick(long l) {
                        if (btnGetCode != null) {
                            btnGetCode.setEnabled(false);
                            btnGetCode.setText("(" + l / 1000 + "s)");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (btnGetCode != null) {
                            btnGetCode.setEnabled(true);
                            btnGetCode.setText(R.string.get_verify_code);
                        }
                    }
                };
                // The timer starts before the request is sent, so the countdown runs whatever the
                // request returns.
                countDownTimer.start();
                Observable<ResData<SimpleData>> observable = new AccountApi(ConfigManager.getInstance().oneHost()).sendPasswordSms(mParamsVcode);
                rxManager.add(observable.compose(RxTransformers.applySchedulers()).subscribe(new ProgressSubscriber<ResData<SimpleData>>(activity) {
                    @Override
                    protected void _onNext(ResData<SimpleData> in, int id) {
                        ErrData error = in.error;
                        // Codes 0 and 10 both count as success: the request id is kept and the
                        // screen switches to the code-and-password step. Any other code is passed
                        // to _onError with the server's message.
                        switch (error.code) {
                            case 0:
                            case 10:
                                requestId = in.data.requestId;
                                ForgotPasswordActivity.this.showToast(getString(R.string.success));
                                llPhone.setVisibility(View.GONE);
                                btnGetCode.setVisibility(View.GONE);
                                step2.setVisibility(View.VISIBLE);
                                tvStep.setVisibility(View.VISIBLE);
                                break;
                            default:
                                _onError(error.message);
                                break;
                        }
                    }

                    @Override
                    protected void _onError(String ex) {
                        // Re-enables the button and shows the error text in brackets after the
                        // get-code label.
                        if (btnGetCode != null) {
                            btnGetCode.setEnabled(true);
                        }
                        ForgotPasswordActivity.this.showToast(getString(R.string.get_verify_code) + "【 " + ex + "】");
                    }

                }));
            }
        });

        // Goes back to the phone step; the code and passwords already typed are kept.
        tvStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPhone.setVisibility(View.VISIBLE);
                btnGetCode.setVisibility(View.VISIBLE);
                step2.setVisibility(View.GONE);
                tvStep.setVisibility(View.GONE);
            }
        });

        // Each eye icon keeps its state as a Boolean tag that starts at false. A click with tag
        // false sets a masked password input type, stores true and shows eye_close. A click with
        // tag true sets the visible-password type, stores false and shows eye_open. The tag must
        // be set before any click, because the cast to boolean fails on a null tag.
        ivEye.setTag(false);
        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean tag = (boolean) v.getTag();
                if (tag) {
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivEye.setTag(false);
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivEye.setTag(true);
                }
                setPwdVisibility(ivEye, etPwd, tag);
            }
        });
        // The same toggle for the confirmation field.
        ivEye2.setTag(false);
        ivEye2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean tag = (boolean) v.getTag();
                if (tag) {
                    etPwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivEye2.setTag(false);
                } else {
                    etPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivEye2.setTag(true);
                }
                setPwdVisibility(ivEye2, etPwd2, tag);
            }
        });

        // Reads and parses the country list inside map, so the asset read runs on the schedulers
        // chosen by applySchedulers. The result is stored in areaCodes as a side effect, and both
        // subscriber callbacks are empty, so a failed read or parse leaves the current list
        // unchanged.
        Subscription read = Observable.just("areaCode").map(new Func1<String, List<AreaCodeBean>>() {
            @Override
            public List<AreaCodeBean> call(String str) {
                String areaCodes1 = readCountriesJson(activity);
                if (!StringUtils.isEmpty(areaCodes1)) {
                    areaCodes = Json2Bean.getList(areaCodes1, AreaCodeBean.class);
                }
                return areaCodes;
            }
        }).compose(RxTransformers.applySchedulers()).subscribe(new ProgressSubscriber<List<AreaCodeBean>>(activity) {
            @Override
            protected void _onNext(List<AreaCodeBean> areaCodeBeans, int id) {
            }

            @Override
            protected void _onError(String ex) {

            }
        });
        rxManager.add(read);

        // Builds the picker's bottom sheet once; its title, layout manager and adapter are set
        // again on each tap of tvAreaCode.
        View contentView = View.inflate(this, R.layout.bottom_sheet_listview, null);
        titleView = contentView.findViewById(R.id.tv_title);
        areaCodeRecycler = contentView.findViewById(R.id.recycleView);

        areaCodeDialog = new BottomSheetDialog(this);
        areaCodeDialog.setContentView(contentView);
        View ivCloseView = contentView.findViewById(R.id.iv_close);
        ivCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaCodeDialog.isShowing()) {
                    areaCodeDialog.dismiss();
                }
            }
        });

        tvAreaCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText(R.string.select_mall_zone);
                // A new adapter is built on each open from the current areaCodes, so a list that
                // finished loading after an earlier open is picked up.
                areaCodeAdapter = new AreaCodeAdapter(activity, areaCodes);
                areaCodeAdapter.setOnItemClickListener((i, bean) -> {
                    showSelectedArea(i, bean);
                });
                areaCodeRecycler.setLayoutManager(new LinearLayoutManager(activity));
                areaCodeRecycler.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.lineColor)));
                areaCodeRecycler.setAdapter(areaCodeAdapter);
                areaCodeDialog.show();
            }

            // Shows the chosen name and code, writes only the code into tvAreaCode, and closes the
            // sheet.
            private void showSelectedArea(int i, AreaCodeBean bean) {
                showToast(bean.name + " " + bean.code);
                tvAreaCode.setText(bean.code);
                areaCodeDialog.dismiss();
            }
        });
        // Shared by all four fields. It enables submit only when phone, password and confirmation
        // are all non-empty. The text is not trimmed here, so a field holding only spaces counts
        // as filled. etCode also triggers the check but is not part of the test.
        textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String phone = etPhone.getText().toString();
                String pwd1 = etPwd.getText().toString();
                String pwd2 = etPwd2.getText().toString();
                boolean enable = !(StringUtils.isEmpty(phone) || StringUtils.isEmpty(pwd1) || StringUtils.isEmpty(pwd2));
                if (btnSubmit != null) {
                    btnSubmit.setEnabled(enable);
                }
            }
        };

        etPhone.setTypeface(Typeface.MONOSPACE);
        etCode.setTypeface(Typeface.MONOSPACE);
        etPhone.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);
        etPwd2.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: empty password, then a
                // mismatch between the trimmed entries, then an empty code.
                String pwd1 = etPwd.getText().toString().trim();
                String pwd2 = etPwd2.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (StringUtils.isEmpty(pwd1)) {
                    showToast(getString(R.string.password_cannot_empty));
                    return;
                }
                if (!pwd1.equals(pwd2)) {
                    showToast(getString(R.string.password_not_same));
                    return;
                }
                if (StringUtils.isEmpty(code)) {
                    showToast(getString(R.string.please_enter_verify_code));
                    return;
                }
                // Rebuilt from the current views, so the phone and code sent are whatever is on
                // screen at submit time.
                String account = tvAreaCode.getText().toString().trim() + etPhone.getText().toString().trim();
                Observable<ResData<SimpleData>> observable = new AccountApi(ConfigManager.getInstance().oneHost()).confirmPasswordReset("",
                        account, code, pwd1);
                rxManager.add(observable.compose(RxTransformers.applySchedulers()).subscribe(new ProgressSubscriber<ResData<SimpleData>>(activity, getString(R.string.submitting)) {
                    @Override
                    protected void _onNext(ResData<SimpleData> in, int id) {
                        ErrData error = in.error;
                        // Only code 0 closes the screen. Codes 2, 6, 16 and 17 each show a fixed
                        // message and keep the user on the form, and any other code goes to
                        // _onError with the server's message.
                        switch (error.code) {
                            case 0:
                                ForgotPasswordActivity.this.showToast(R.string.success);
                                ForgotPasswordActivity.this.terminate(null);
                                break;
                            case 2:
                                ForgotPasswordActivity.this.showToast("请求不存在，请重新获取");
                                break;
                            case 6:
                                ForgotPasswordActivity.this.showToast("请求失效，请重新获取");
                                break;
                            case 16:
                                ForgotPasswordActivity.this.showToast("验证码错误");
                                break;
                            case 17:
                                ForgotPasswordActivity.this.showToast("错误次数太多，请重新获取");
                                break;
                            default:
                                _onError(error.message);
                                break;
                        }
                    }

                    @Override
                    protected void _onError(String ex) {
                        // Submit errors appear in an alert dialog rather than a toast.
                        ForgotPasswordActivity.this.showAlert(ex);
                    }

                }));
            }
        });
    }

    // Updates the eye icon and selects the whole password text after toggling its visibility
    private void setPwdVisibility(ImageView eye, EditText pwd, boolean visible) {
        // visible is the tag read before the toggle, so true (text just revealed) shows eye_open
        // and false shows eye_close; the field then takes focus with its whole text, from 0 to its
        // length, selected.
        eye.setImageResource(visible ? R.mipmap.eye_open : R.mipmap.eye_close);
        pwd.requestFocus();
        pwd.setSelection(0, pwd.length());
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no tick or finish callback runs after this screen is destroyed,
        // and drops the area list before the base class tears the screen down.
        areaCodes = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        super.onDestroy();
    }

    /**
     * Both back controls close the screen by passing the tapped view to terminate.
     */
    private void onIconBackClick(View view) {
        terminate(view);
    }

    private void onTvBackClick(View view) {
        terminate(view);
    }

    /**
     * Supplies empty before-change and on-change callbacks, so subclasses implement only
     * afterTextChanged.
     */
    private abstract class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
