/*
 * Lets a signed-in user either rename themselves or change their password. Two tab buttons switch
 * which of the two form panels is visible. Each submit button checks its fields locally, then
 * calls AccountApi against the host from ConfigManager, wrapped in a ProgressSubscriber and
 * registered with rxManager. A successful rename writes the edited profile back to the global
 * prefs under "userProfile", and a successful password change stores the new password under
 * "password". Both success paths then finish the activity: the rename hands an intent back through
 * setResult, while the password change broadcasts it.
 */
package com.priratix.ui;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import app.api.AccountApi;
import com.brivofen.api.bean.UserProfile;
import com.brivofen.api.bean.rep.SimpleData;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.global.ConfigManager;

public class UserProfileActivity extends TitleBaseActivity
{
    @BindView(R.id.btn_edit_username)
    TextView btnEditUsername;
    @BindView(R.id.btn_edit_pwd)
    TextView btnEditPwd;

    /**
     * Panel holding the username field and its submit button; btnEditUsername shows it and
     * btnEditPwd hides it.
     */
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;

    /**
     * Panel for the password change: etPwd is passed to changePassword as the old password and
     * etPwd2 as the new one.
     */
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.et_pwd2)
    EditText etPwd2;
    @BindView(R.id.iv_eye2)
    ImageView ivEye2;
    @BindView(R.id.btn_submit2)
    TextView btnSubmit2;

    @Override
    public int getLayoutId ()
    {
        return R.layout.activity_user_profile;
    }

    @Override
    public int getTitleId ()
    {
        return R.string.update_profile;
    }

    @Override
    protected void initView ()
    {
        super.initView();

        // The two tab buttons act as a toggle. The chosen one takes themeTextColor and the other
        // kTextColor, and exactly one of ll1 and ll2 is VISIBLE while the other is GONE, so the
        // hidden form takes no space in the layout.
        btnEditUsername.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick ( View v )
            {

                btnEditUsername.setTextColor( getResources().getColor(R.color.themeTextColor) );
                btnEditPwd.setTextColor( getResources().getColor(R.color.kTextColor) );
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.GONE);
            }
        });
        btnEditPwd.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick ( View v )
            {

                btnEditUsername.setTextColor( getResources().getColor(R.color.kTextColor) );
                btnEditPwd.setTextColor( getResources().getColor(R.color.themeTextColor) );

                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick ( View v )
            {
                String newUserName = etUsername.getText().toString();
                if(StringUtils.isEmpty(newUserName))
                {
                    showToast(getString(R.string.username_cannot_empty));
                }
                else
                {
                    // Starts from the stored profile, so only the name is replaced and every other
                    // stored field is sent unchanged. With nothing stored, a blank UserProfile
                    // carrying just the new name is sent instead.
                    String oldUserProfilreJson = KFTApplication.getInstance().getGlobalPrefs().getString("userProfile", null);
                    UserProfile mUserProfile = new UserProfile();
                    if(!StringUtils.isEmpty(oldUserProfilreJson))
                    {
                        mUserProfile = Json2Bean.getT(oldUserProfilreJson, UserProfile.class);
                    }
                    mUserProfile.name = newUserName;
                    updateProfile(mUserProfile);
                }
            }
        });
        btnSubmit2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick ( View v )
            {
                // There is no confirmation field here; both the old and the new password only need
                // to be non-empty before the request goes out.
                String oldPassword = etPwd.getText().toString();
                String newPassword = etPwd2.getText().toString();
                if ( StringUtils.isEmpty(oldPassword) )
                {
                    showToast(R.string.old_password_empty);
                }
                else if ( StringUtils.isEmpty(newPassword) )
                {
                    showToast(R.string.new_password_empty);
                }
                else
                {
                    changePassword(oldPassword, newPassword);
                }
            }
        });

        // The tag holds the toggle state and starts at true. The first tap takes the true branch:
        // the field switches to visible text, the tag flips to false and the icon becomes
        // eye_open. A second tap restores the masked type, sets the tag back to true and shows
        // eye_close.
        ivEye.setTag(true);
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
                // After each toggle, focus goes back to the field and its whole text is selected,
                // so the user stays in the same input after tapping the icon.
                etPwd.requestFocus();
                etPwd.setSelection( 0, etPwd.length() );
            }
        });
        // Same toggle for the new-password field, with its own tag state that also starts at true.
        ivEye2.setTag(true);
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
    }

    /**
     * Sends the edited profile. On error.code 0 it persists the locally built profile, not the
     * response body, then returns RESULT_OK with a ptu2.action.switch.main.tab intent carrying
     * tabIndex 4 and finishes. Any other code shows the server's message and keeps the screen
     * open.
     */
    private void updateProfile ( final UserProfile mUserProfile )
    {
        rxManager.add(new AccountApi(ConfigManager.getInstance().oneHost()).updateProfile(mUserProfile)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<UserProfile>>(activity, getString(R.string.submitting))
                {
                    @Override
                    protected void _onError ( String message )
                    {
                        // Failures reported by ProgressSubscriber only raise a toast; the form
                        // keeps its input, so the user can submit again.
                        showToast(message);
                    }

                    @Override
                    protected void _onNext ( ResData<UserProfile> mDataRes, int code )
                    {
                        ErrData ed = mDataRes.error;
                        if ( ed.code == 0 )
                        {
                            KFTApplication.getInstance().getGlobalPrefs().put("userProfile", Json2Bean.toJsonFromBean(mUserProfile)).commit();
                            showToast(R.string.success);
                            Intent intent = new Intent("ptu2.action.switch.main.tab");
                            intent.putExtra("tabIndex", 4);
                            setResult(RESULT_OK, intent);
                            terminate(null);
                        }
                        else
                        {
                            showToast(ed.message);
                        }
                    }
                }));
    }

    /**
     * Sends the old and new password. The new one is saved to prefs only after the server answers
     * with code 0, so a rejected change leaves the stored value as it was. On success the
     * tab-switch intent with tabIndex 4 is broadcast rather than returned as a result, and then
     * the activity finishes.
     */
    private void changePassword(final String oldPwd, final String newPwd)
    {
        rxManager.add(new AccountApi(ConfigManager.getInstance().oneHost()).changePassword(oldPwd, newPwd)
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(new ProgressSubscriber<ResData<SimpleData>>(activity, getString(R.string.submitting))
                    {
                        @Override
                        protected void _onError ( String message )
                        {
                            // Same handling as the rename: a toast, with the screen and the typed
                            // passwords left in place.
                            showToast(message);
                        }

                        @Override
                        protected void _onNext ( ResData<SimpleData> mDataRes, int code )
                        {
                            ErrData ed = mDataRes.error;
                            if ( ed.code == 0 )
                            {
                                showToast(R.string.success);
                                KFTApplication.getInstance().getGlobalPrefs().put("password", newPwd).commit();
                                Intent intent = new Intent("ptu2.action.switch.main.tab");
                                intent.putExtra("tabIndex", 4);
                                sendBroadcast(intent);
                                terminate(null);
                            }
                            else
                            {
                                showToast(ed.message);
                            }
                        }
                    }));
    }


}
