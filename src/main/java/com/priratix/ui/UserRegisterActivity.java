/*
 * Registers a new account from a username, a phone number with an area-code prefix, and a password
 * entered twice. At start an Rx chain reads countries.json from the assets into areaCodes, which
 * the bottom sheet later lists so the user can pick the prefix shown in tvAreaCode. A shared
 * TextWatcher keeps the submit button enabled only while the phone and both passwords are
 * non-empty. Submitting clears the stored login keys and calls AccountApi.register. On a valid
 * reply it writes the returned profile, credentials and token to the global prefs before
 * finishing, and opens MainActivity when a token came back.
 */
package com.priratix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.api.AccountApi;
import com.brivofen.api.bean.AreaCodeBean;
import com.brivofen.api.bean.UserProfile;
import com.brivofen.core.BaseActivity;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.global.CoreConst;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.util.AppUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.StatusBarCompat;
import com.brivofen.core.util.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.global.ConfigManager;
import com.priratix.ui.adapter.AreaCodeAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Extends BaseActivity directly and wires its own back arrow and back text, both of which finish
 * through terminate.
 */
public class UserRegisterActivity extends BaseActivity
{
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.et_pwd2)
    EditText etPwd2;
    @BindView(R.id.iv_eye2)
    ImageView ivEye2;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;


    /**
     * Starts empty, so the bottom sheet has a list even before the asset is read or when reading
     * fails. It is replaced as a whole by the parsed list once countries.json yields text.
     */
    private List<AreaCodeBean> areaCodes = new ArrayList<>();
    /**
     * Rebuilt over the current areaCodes on every tap of tvAreaCode.
     */
    private AreaCodeAdapter adapter;
    private BottomSheetDialog bottomSheet;
    private TextView titleText;
    private RecyclerView recyclerView;
    /**
     * Shared by all four EditTexts, so an edit in any of them re-evaluates the submit button.
     */
    private SubmitStateWatcher watcher;

    @Override
    protected void onBeforeSetContentView ()
    {
        // Both steps run before the content view is set, which is why they sit in this hook
        // instead of initView.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        AppUtil.getAppManager().addActivity(this);
    }


    @Override
    public int getLayoutId ()
    {
        return R.layout.activity_user_register;
    }

    @Override
    protected void initView ()
    {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackArrowClick);
        findViewById(R.id.tv_back).setOnClickListener(this::onBackTextClick);

        // Unlike the profile screen, this tag starts false, so the first tap takes the else
        // branch: it applies the masked password type, sets the tag to true and shows eye_close.
        // Only the second tap switches to visible text, with tag false and eye_open.
        ivEye.setTag(false);
        ivEye.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick ( View v )
            {
                boolean isEyeOpen = (boolean) v.getTag();
                if ( isEyeOpen )
                {
                    etPwd.setInputType( InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
                    ivEye.setTag( false );
                }
                else
                {
                    etPwd.setInputType( InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD );
                    ivEye.setTag( true );
                }
                ivEye.setImageResource( isEyeOpen ? R.mipmap.eye_open : R.mipmap.eye_close );
                etPwd.requestFocus();
                etPwd.setSelection( 0, etPwd.length() );
            }
        });
        // Same toggle for the confirmation field, also starting from false.
        ivEye2.setTag(false);
        ivEye2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick ( View v )
            {
                boolean isEyeOpen = (boolean) v.getTag();
                if ( isEyeOpen )
                {
                    etPwd2.setInputType( InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
                    ivEye2.setTag( false );
                }
                else
                {
                    etPwd2.setInputType( InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD );
                    ivEye2.setTag( true );
                }
                ivEye2.setImageResource( isEyeOpen ? R.mipmap.eye_open : R.mipmap.eye_close );
                etPwd2.requestFocus();
                etPwd2.setSelection( 0, etPwd2.length() );
            }
        });

        // The just value is only a trigger. The mapping function reads and parses the asset and
        // stores the result in the areaCodes field as a side effect, which is why the subscriber's
        // callbacks are empty. Empty or unreadable JSON leaves the initial empty list in place.
        rxManager.add(Observable.just("areaCode")
                .map(new Func1<String, List<AreaCodeBean>>()
                {
                    @Override
                    public List<AreaCodeBean> call ( String s )
                    {
                        String jsonStr = loadCountries(activity);
                        if ( !StringUtils.isEmpty(jsonStr) )
                        {
                            areaCodes = Json2Bean.getList(jsonStr, AreaCodeBean.class);
                        }
                        return areaCodes;
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<List<AreaCodeBean>>(activity)
                {
                    @Override
                    protected void _onNext ( List<AreaCodeBean> list, int index )
                    {

                    }

                    @Override
                    protected void _onError ( String s )
                    {

                    }
                }));

        // The sheet's view is inflated once and reused; each tap on tvAreaCode refills its
        // RecyclerView.
        View sheetView = View.inflate(this, R.layout.bottom_sheet_listview, null);
        titleText = sheetView.findViewById(R.id.tv_title);

        recyclerView = sheetView.findViewById(R.id.recycleView);

        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(sheetView);
        // Guarded by isShowing, so dismiss is called only on an open sheet.
        sheetView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick ( View v )
            {
                if ( bottomSheet.isShowing() )
                {
                    bottomSheet.dismiss();
                }
            }
        });
        // Default prefix until the user picks another. Its text is later put in front of the phone
        // number and saved under "areaCode".
        tvAreaCode.setText("+86");
        tvAreaCode.setOnClickListener(new View.OnClickListener()
        {
            // Called by the adapter with the tapped row. The position is not used, and the row's
            // code string replaces the prefix text as it is.
            private void onAreaCodeChosen ( int position, AreaCodeBean areaCode )
            {
                UserRegisterActivity.this.showToast(areaCode.name + " " + areaCode.code);
                tvAreaCode.setText(areaCode.code);
                bottomSheet.dismiss();

            }

            @Override
            public void onClick ( View v )
            {
                titleText.setText(R.string.select_mall_zone);
                // A new adapter is built over the current areaCodes on every open, so entries that
                // finished loading after an earlier open appear the next time the sheet is shown.
                adapter = new AreaCodeAdapter(activity, areaCodes);
                adapter.setOnItemClickListener(this::onAreaCodeChosen);

                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.lineColor)));
                recyclerView.setAdapter(adapter);
                bottomSheet.show();
            }
        });


        // Only the phone and both passwords control the button. The username may stay empty, yet
        // edits to it still trigger a re-check.
        watcher = new SubmitStateWatcher()
        {
            public void afterTextChanged ( Editable editable )
            {
                String phone = etPhone.getText().toString();
                String pwd1 = etPwd.getText().toString();
                String pwd2 = etPwd2.getText().toString();
                boolean canSubmit = !StringUtils.isEmpty(phone)
                        && !StringUtils.isEmpty(pwd1)
                        && !StringUtils.isEmpty(pwd2);
                btnSubmit.setEnabled(canSubmit);
            }
        };


        etPhone.setTypeface(Typeface.MONOSPACE);
        etUsername.setTypeface(Typeface.MONOSPACE);
        etPhone.addTextChangedListener(watcher);
        etPwd.addTextChangedListener(watcher);
        etPwd2.addTextChangedListener(watcher);
        etUsername.addTextChangedListener(watcher);

        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick ( View v )
            {
                String phone = etPhone.getText().toString();
                String pwd1 = etPwd.getText().toString();
                String pwd2 = etPwd2.getText().toString();
                String username = etUsername.getText().toString();
                // Equality is checked on the raw text, before the trim applied below. So "abc" and
                // "abc " count as different here, even though both would be sent as "abc".
                if ( !pwd1.equals(pwd2) )
                {
                    showToast(getString(R.string.password_not_same));
                    return;
                }

                final UserProfile mUserProfile = new UserProfile();
                mUserProfile.name = username.trim();
                // The phone is the trimmed prefix followed by the trimmed number; for example,
                // "+86" and " 123 " give "+86123".
                mUserProfile.phone = tvAreaCode.getText().toString().trim() + phone.trim();
                mUserProfile.password = pwd1.trim();
                // Stored login state is cleared before the request, so if registration fails the
                // user stays signed out of any earlier account.
                KFTApplication.getInstance().getGlobalPrefs().remove("userProfile")
                        .remove("phone").remove("areaCode").remove("isLogin")
                        .remove(CoreConst.PREFS_AUTH_TOKEN).commit();
                rxManager.add(new AccountApi(ConfigManager.getInstance().oneHost()).register(mUserProfile)
                        .compose(RxTransformers.applySchedulers())
                        .subscribe(new ProgressSubscriber<ResData<UserProfile>>(activity, getString(R.string.submitting))
                        {
                            @Override
                            protected void _onError ( String message )
                            {
                                // Failures show an alert rather than a toast; a non-zero server
                                // code from _onNext is routed here as well.
                                showAlert(message);
                            }

                            @Override
                            protected void _onNext ( ResData<UserProfile> mDataRes, int code )
                            {
                                ErrData ed = mDataRes.error;
                                if ( ed.code == 0 )
                                {
                                    final UserProfile userProfile = mDataRes.data;
                                    // A success code without a profile, or with an id of zero or
                                    // less, returns without saving or finishing and leaves the
                                    // form open.
                                    if ( userProfile == null || userProfile.id <= 0 )
                                    {
                                        return;
                                    }

                                    // Saves the server's profile, phone, token and id, but the
                                    // password typed here and the prefix currently shown in
                                    // tvAreaCode.
                                    KFTApplication.getInstance().getGlobalPrefs()
                                            .put("userProfile", Json2Bean.toJsonFromBean(userProfile))
                                            .put("phone", userProfile.phone)
                                            .put("password", mUserProfile.password)
                                            .put("areaCode", tvAreaCode.getText().toString().trim())
                                            .put(CoreConst.PREFS_AUTH_TOKEN, userProfile.accessToken)
                                            .put(CoreConst.PREFS_LOGIN_ID, userProfile.id)
                                            .put("isLogin", true)
                                            .commit();

                                    showToast(getString(R.string.register_successful));

                                    Intent intent = new Intent();
                                    // When a token came back, MainActivity is opened and
                                    // close=true goes back to the caller. Without one, close=false
                                    // is returned and no other activity is opened.
                                    if ( !StringUtils.isEmpty(userProfile.accessToken) )
                                    {
                                        intent.putExtra("close", true);
                                        UIHelper.jumpActivity(activity, MainActivity.class);
                                    }
                                    else
                                    {
                                        intent.putExtra("close", false);
                                    }

                                    setResult(Activity.RESULT_OK, intent);

                                    terminate(null);
                                }
                                else
                                {
                                    _onError(ed.message);
                                }
                            }
                        }));
            }
        });


    }

    /**
     * Returns the whole countries.json asset as a string, or null when opening or reading throws;
     * the caller treats null the same as empty text.
     */
    public String loadCountries ( Context context )
    {
        try
        {
            InputStream inputStream = context.getAssets().open("countries.json");
            return readAll(inputStream);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    // Reads the whole stream as one string ("\\A" matches only at the input start)
    private String readAll ( InputStream stream )
    {
        String result = null;
        try
        {
            java.util.Scanner s = new java.util.Scanner(stream, "UTF-8").useDelimiter("\\A");
            // An empty stream has no token, so null is returned rather than an empty string.
            result = s.hasNext() ? s.next() : null;
            stream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Both back controls finish the screen the same way, passing the tapped view on to terminate.
     */
    private void onBackArrowClick(View view)
    {
        terminate(view);
    }
    private void onBackTextClick(View view)
    {
        terminate(view);
    }

    @Override
    protected void onDestroy ( )
    {
        // Releases the country list before the base class runs its own teardown.
        areaCodes = null;
        super.onDestroy();
    }

    /**
     * Adapter for TextWatcher with empty beforeTextChanged and onTextChanged callbacks, leaving
     * only afterTextChanged to the anonymous subclass created in initView.
     */
    private abstract class SubmitStateWatcher implements TextWatcher
    {

        @Override
        public void beforeTextChanged ( CharSequence s, int start, int count, int after )
        {

        }

        @Override
        public void onTextChanged ( CharSequence s, int start, int before, int count )
        {

        }

    }
}
