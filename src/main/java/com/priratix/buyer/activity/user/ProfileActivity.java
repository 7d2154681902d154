/*
 * Shows the user's nickname and avatar from the app-global preferences and lets the user change
 * them. A new nickname comes from an input dialog. A new avatar comes from the image picker result
 * and is uploaded first. Both paths end in saveProfile, which calls the profile update and, on
 * code 0, writes the changed values to preferences and redraws from them. prefs is set in initView
 * and must be set before refreshProfileView or the success path of saveProfile runs. The submit
 * button opens the account deletion screen and closes this one.
 */
package com.priratix.buyer.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseTitleActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.InputConfirmDialog;
import com.brivofen.api.bean.UserProfile;
import com.lzy.imagepicker.ImagePicker;
import com.priratix.api.base.SimpleData2;
import com.priratix.api.sso.AccountApi;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.priratix.ui.common.ImageLoader;
import app.picker.ImagePickerLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

/**
 * 个人资料设置
 */
@Deprecated
public class ProfileActivity extends BaseTitleActivity {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvUsername;
    /**
     * App-global preferences holding the Nickname and UserAvatar keys; assigned in initView.
     */
    SharePreferenceUtils prefs;
    /**
     * Avatar url last read from preferences by refreshProfileView.
     */
    private String avatarUrl;

    ImageView ivLeft;
    TextView tvTitle;

    /**
     * Empty dialog input only shows a toast. Non-empty input is saved as the nickname with an
     * empty avatar id and url, which the success path treats as unchanged.
     */
    private void handleNicknameInput(String s) {
        if (!StringUtils.isEmpty(s)) {
            saveProfile(s, "", "");
        } else {
            String content = getString(R.string.can_not_empty);
            showToast(content);
        }
    }

    private void handleBackClick(View v) {
        terminate(v);
    }

    /**
     * Reads both keys with empty defaults. The avatar is loaded only when a url is stored, so an
     * empty url leaves the ImageView showing whatever it already has.
     */
    private void refreshProfileView() {
        String username = prefs.getString("Nickname", "");
        tvUsername.setText(username);
        avatarUrl = prefs.getString("UserAvatar", "");
        if (!StringUtils.isEmpty(avatarUrl)) {
            new ImageLoader().displayImage(mActivity, ivAvatar, R.mipmap.placeholder, avatarUrl);
        }
    }

    /**
     * Uploads the picked file with an empty parameter map. On code 0 the returned id and url go to
     * saveProfile with an empty nickname; a nonzero code takes the same toast path as a failed
     * request.
     */
    private void uploadAvatar(com.lzy.imagepicker.bean.ImageItem item) {
        HashMap<String, Object> params = new HashMap<>();
        mRxManager.add(AccountApi.getInstance()
                .uploadFile(new File(item.path), params)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SimpleData2>>(mActivity, getString(R.string.uploading)) {
                    @Override
                    protected void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(mActivity, data);
                    }

                    @Override
                    protected void _onNext(ResData<SimpleData2> data, int position) {
                        ErrData errData = data.error;
                        if (errData.code == 0) {
                            saveProfile("", data.data.id, data.data.url);
                        } else {
                            _onError(errData);
                        }
                    }
                }));
    }

    /**
     * The work runs inside map on a single "update" item. It resets mErrData, subscribes to the
     * account update with the nickname and avatar id, and, when the configured one-id is positive,
     * also sends the nickname to the second account API built on oneHost, whose results are
     * discarded. The value of mErrData at the return is what the outer subscriber receives.
     */
    private void saveProfile(String nickname, String avatarId, String avatarUrl) {
        mRxManager.add(Observable.just("update").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {
                mErrData = new ErrData();

                AccountApi.getInstance().updateProfile(nickname, avatarId)
                        .subscribe(new RxSubscriber<ResData<UserInfo>>(mActivity) {
                            @Override
                            protected void _onError(ErrData data) {
                                mErrData = data;
                            }

                            @Override
                            protected void _onNext(ResData<UserInfo> data, int position) {
                                mErrData = data.error;
                            }
                        });

                UserProfile userProfile = new UserProfile();
                long oneId = ConfigManager.getInstance().getOneId();
                // The long id is narrowed to int, and only a positive result triggers the second
                // update. An id of 5 stays 5; a value beyond the int range wraps and may turn
                // negative, which skips that update.
                userProfile.id = (int) oneId;
                if (userProfile.id > 0) {
                    userProfile.name = nickname;
                    String configUrl = ConfigManager.getInstance().oneHost();
                    new app.api.AccountApi(configUrl)
                            .updateProfile(userProfile)
                            .subscribe(new RxSubscriber<com.lorvatia.core.api.ResData<UserProfile>>(mActivity) {
                                @Override
                                protected void _onError(ErrData data) {

                                }

                                @Override
                                protected void _onNext(com.lorvatia.core.api.ResData<UserProfile> data, int position) {

                                }
                            });
                }

                return mErrData;
            }
        })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity) {
                    @Override
                    protected void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(mActivity, data);
                    }

                    @Override
                    protected void _onNext(ErrData errData, int position) {
                        // Only the local view and preferences are updated here. The avatar url is
                        // stored only when it is non-empty, so a nickname-only save keeps the old
                        // avatar, and likewise the nickname, so an avatar-only save keeps the name.
                        if (errData.code == 0) {
                            if (!StringUtils.isEmpty(avatarUrl)) {
                                prefs.put("UserAvatar", avatarUrl);
                            }
                            if (!StringUtils.isEmpty(nickname)) {
                                prefs.put("Nickname", nickname);
                            }
                            prefs.commit();

                            refreshProfileView();
                        } else {
                            _onError(errData);
                        }
                    }
                }));
    }

    /**
     * One handler serves three click sources, wired by the binding class through debouncing
     * listeners.
     */
    @OnClick({
            R.id.iv_avatar,
            R.id.rl_nickname,
            R.id.btn_submit
    })
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // Opens the image grid with argument 1; the picked items are handled in
                // onActivityResult.
                ImagePickerLauncher launcher = new ImagePickerLauncher();
                launcher.openImageGrid(mActivity, 1);
                break;
            case R.id.rl_nickname://修改昵称
                // The dialog is shown before its title and listener are set. The confirmed text
                // goes to handleNicknameInput.
                InputConfirmDialog textInputDialog = new InputConfirmDialog(mActivity);
                textInputDialog.show();
                textInputDialog.setTitleText(getString(R.string.nickname));
                textInputDialog.setOnConfirmClickListener(input -> handleNicknameInput(input));
                break;
            case R.id.btn_submit:
                // Starts the deletion screen first, then closes this one with terminate(null).
                UIHelper.jumpActivity(mActivity, ProfileDelActivity.class);

                terminate(null);
                break;
        }
    }

    @Override
    public void initToolbar() {
        // The toolbar views are looked up directly rather than through the binding. The back icon
        // closes the screen via handleBackClick.
        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getTitleId());

        ivLeft.setOnClickListener(view -> handleBackClick(view));
    }

    @Override
    public void initView() {
        initToolbar();

        // prefs must be assigned before refreshProfileView, which reads from it.
        prefs = SPManager.getInstance().getAppGlobal();
        refreshProfileView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's items result code is handled; other results are ignored. The first
        // item is previewed locally at once and then uploaded. Any exception while reading the
        // extras is shown as a toast with its message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            ArrayList<com.lzy.imagepicker.bean.ImageItem> images = null;
            try {
                images = (ArrayList<com.lzy.imagepicker.bean.ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                // An empty list stops here, with no preview and no upload.
                if (ListUtils.isEmpty(images)) {
                    return;
                }

                com.lzy.imagepicker.bean.ImageItem imageItem = images.get(0);
                new ImageLoader().displayImage(mActivity, ivAvatar, R.mipmap.placeholder, imageItem.path);
                uploadAvatar(imageItem);
            } catch (Exception e) {
                ToastUtil.getInstance().showToast(mActivity, e.getMessage());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_profile;
    }

    @Override
    public int getTitleId() {
        return R.string.user_profile;
    }
}
