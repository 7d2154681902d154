/*
 * Signs a user in and records the session in shared preferences. login() picks an access token
 * (stored, one-time, or from an SSO login request) and fetches the profile with it. It then saves
 * the profile through the second login overload and updates the global login id, app user id and
 * auth token. The fields errData and token carry results out of the Rx callbacks and are also
 * written by TokenSubscriber in the same package. logout() clears the session keys.
 */
package com.priratix.buyer.helper;

import android.app.Activity;
import android.os.Build;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.global.CoreConst;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.SessionApi;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.buyer.bean.LegacyAppUser;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.lorvatia.bean.ImageInfo;

import app.model.enums.ContactType;
import app.model.enums.ErrorCode;
import app.model.enums.SourceSystem;
import app.error.ErrorHelper;
import my.api.MyProfileApi;

public class LoginHelper {

    /**
     * Result of the latest login step; it is reset to the generic ERR at the start of each login
     * and overwritten by each response or error.
     */
    ErrData errData;
    String token;
    private MyProfile mUserProfile;

    public LoginHelper() {

    }

    /**
     * The code after each subscribe reads errData, token and mUserProfile as the callbacks left
     * them, so it relies on those callbacks having run by the time subscribe returns. With
     * needPassword false no request is made, and the generic ERR set at the start is returned.
     */
    public ErrData login(final Activity mActivity, final String loginType, final String area, final String username,
                         final String password,
                         final boolean remember, boolean needPassword,
                         boolean needToken,
                         String oneToken
    ) {
        final SharePreferenceUtils prefs = SPManager.getInstance().getAppGlobal();
        errData = ErrorHelper.getInstance().toErrData(ErrorCode.ERR);
        try {
            mUserProfile = null;
            ReqSso req = new ReqSso();
            req.area = area;
            req.username = username;
            req.password = password;
            req.type = loginType;
            req.source = SourceSystem.PTU.getLabel();

            if (needPassword) {
                // Token source, in order: the stored access token when needToken is set, otherwise
                // a non-empty oneToken, otherwise a new SSO login with the request fields.
                if (needToken) {
                    token = ConfigManager.getInstance().getAccessToken();
                } else {
                    if (!StringUtils.isEmpty(oneToken)) {
                        token = oneToken;
                    } else {
                        String base = ConfigManager.getInstance().sso();
                        SessionApi sessionApi = new SessionApi(base, false);

                        try {
                            // The os field is the SDK level plus the version name; e.g. SDK 30 and
                            // version 2.1 give 30_v2.1. If the version cannot be read, the field
                            // is left unset.
                            String os = Build.VERSION.SDK_INT + "_v" + AppUtils.getVersionName(mActivity);
                            req.os = os;
                        } catch (Exception e) {
                        }

                        sessionApi.login(req).subscribe(new RxSubscriber<ResData<UserInfo>>(mActivity) {
                            @Override
                            protected void _onError(ErrData e) {
                                errData = e;
                            }

                            @Override
                            protected void _onNext(ResData<UserInfo> o, int index) {
                                errData = o.error;
                                ErrData error = o.error;
                                // A response with a non-zero code is handed to _onError, so
                                // errData ends up holding that response's error either way.
                                if (error.code == 0) {
                                    token = o.data.accessToken;
                                    // On success the token, the one id and the one access token
                                    // (empty when missing) are stored, and the token is written
                                    // again through preferences opened by the name SP_AppGlobal.
                                    prefs
                                            .put("AccessToken", o.data.accessToken)
                                            .put("OneId", o.data.oneId)
                                            .put("OneAccessToken", StringUtils.isEmpty(o.data.oneAccessToken) ? "" : o.data.oneAccessToken)
                                            .commit();
                                    new SharePreferenceUtils(mActivity, "SP_AppGlobal")
                                            .put("AccessToken", token)
                                            .commit();
                                } else {
                                    _onError(error);
                                }
                            }
                        });
                    }
                }

                // The profile is fetched only with a stored token, a one-time token or after a successful SSO login.
                if (needToken || !StringUtils.isEmpty(oneToken) || errData.code == 0) {
                    MyProfileApi.getInstance().setAuthToken(token);
                    MyProfileApi.getInstance().getProfile().subscribe(new RxSubscriber<ResData<MyProfile>>(mActivity) {
                        @Override
                        protected void _onError(ErrData e) {
                            errData = e;
                        }

                        @Override
                        protected void _onNext(ResData<MyProfile> o, int index) {
                            errData = o.error;
                            ErrData error = o.error;
                            if (error.code == 0) {
                                mUserProfile = o.data;
                                if (mUserProfile.posStore != null) {
                                    mUserProfile.posStoreName = mUserProfile.posStore.name;
                                }
                            } else {
                                _onError(error);
                            }
                        }
                    });
                }
            }

            // Runs only when the last request succeeded. mUserProfile is passed to the
            // UserInfo-typed login, so MyProfile must be a UserInfo; if the profile is still null
            // here, the exception is caught below and returned as ERR with its message.
            if (errData.code == 0) {
                MyProfileApi.getInstance().setAuthToken(token);
                login(remember, loginType, mUserProfile);
                mUserProfile.legacyAppUser = new LegacyAppUser();
                // The legacy id and token are read back from whatever the OneId and OneAccessToken
                // keys hold, defaulting to 0 and an empty string.
                mUserProfile.legacyAppUser.id = (int) prefs.getLong("OneId", 0);
                mUserProfile.legacyAppUser.accessToken = prefs.getString("OneAccessToken", "");

                if (mUserProfile.legacyAppUser != null) {
                    // The upgrade flag is raised once: while it is unset and the stored appUserId
                    // equals the legacy id, that id is saved as OneUpgradeUserId along with the
                    // flag.
                    if (!prefs.getBoolean("PTU_needUpgradeV3", false)) {
                        int appUserId = KFTApplication.getInstance().getGlobalPrefs().getInt("appUserId", 0);
                        int login_one_id = mUserProfile.legacyAppUser.id;

                        if (appUserId == login_one_id) {
                            // This user already log in, so need to update db
                            SPManager.getInstance().getAppGlobal()
                                    .put("OneUpgradeUserId", appUserId)
                                    .put("PTU_needUpgradeV3", true)
                                    .commit();
                        }
                    }
                    // The profile id becomes both the login id and appUserId, and the legacy token
                    // becomes the auth token; the stored area code, second phone and password are
                    // removed.
                    KFTApplication.getInstance().getGlobalPrefs().put(CoreConst.PREFS_LOGIN_ID, mUserProfile.id)
                            .put("appUserId", mUserProfile.id)
                            .put(CoreConst.PREFS_AUTH_TOKEN, mUserProfile.legacyAppUser.accessToken)
                            .remove("areaCode")
                            .remove("phone2")
                            .remove("password")
                            .commit();
                } else {
                    KFTApplication.getInstance().getGlobalPrefs().remove(CoreConst.PREFS_LOGIN_ID)
                            .remove("appUserId")
                            .remove(CoreConst.PREFS_AUTH_TOKEN)
                            .commit();
                }
            }
        } catch (Exception e) {
            // Any exception, including a null profile, is reported as the generic ERR carrying the
            // exception message.
            e.printStackTrace();
            errData = ErrorHelper.getInstance().toErrData(ErrorCode.ERR);
            errData.message = e.getMessage();
        }
        return errData;
    }

    /**
     * Removes only the session keys; Email, Phone, LoginType, Area, Nickname and UserAvatar
     * written by login stay in place.
     */
    public void logout() {
        SPManager.getInstance().getAppGlobal()
                .remove("IsLogin")
                .remove("Username")
                .remove("UserId")
                .remove("UserJson")
                .remove("Remember")
                .remove("AccessToken")
                .commit();
    }

    /**
     * Stores a signed-in user's details. For the CellEmail login type the email is the username
     * and is saved under Email; for any other type the cellphone is used and saved under Phone.
     * The avatar thumbnail is saved, or its old key is removed.
     */
    public void login(boolean remember, String loginType, UserInfo userInfo) {
        SharePreferenceUtils prefs = SPManager.getInstance().getAppGlobal();
        String username;
        if (loginType.equals(ContactType.CellEmail.getLabel())) {
            username = userInfo.email;
            prefs.put("Email", username);
        } else {
            username = userInfo.cellphone;
            prefs.put("Phone", username);
        }

        ImageInfo imageInfo = userInfo.avatar;
        if (imageInfo != null) {
            prefs.put("UserAvatar", imageInfo.thumbnail);
        } else {
            prefs.remove("UserAvatar");
        }
        // The whole user object is kept as JSON under UserJson, and IsLogin marks the session
        // until logout removes it.
        prefs.put("LoginType", loginType)
                .put("Area", userInfo.cellphoneArea)
                .put("Username", username)
                .put("Nickname", userInfo.nickname)
                .put("UserId", (long) userInfo.id)
                .put("UserJson", Json2Bean.toJsonFromBean(userInfo))
                .put("Remember", remember)
                .put("IsLogin", true)
                .commit()
        ;
    }
}
