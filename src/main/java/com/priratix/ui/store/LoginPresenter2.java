/*
 * Signs in with the phone and password stored in global prefs, fetches the user profile, and
 * reports both to a LoginView. login saves the returned access token under
 * CoreConst.PREFS_AUTH_TOKEN. loadUserProfile sends the cached PHONE_* device values with an OS
 * string, then caches the profile JSON, the phone and a login expiry time. Both methods report
 * only on a non-null response with error code 0; errors and other codes produce no callback.
 */
package com.priratix.ui.store;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.brivofen.api.bean.UserProfile;
import com.brivofen.api.bean.rep.LoginData;
import com.brivofen.core.BasePresenter2;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.global.CoreApp;
import com.brivofen.core.global.CoreConst;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.global.ConfigManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.api.AccountApi;
import rx.Observable;

public class LoginPresenter2 extends BasePresenter2<LoginPresenter2.LoginView> {

    public interface LoginView {
        void onLoginResult(ErrData error, boolean blocked);
    }

    public void loadUserProfile() {
        // Built in the same format as DeviceRegistrar's os string: "android_<release>_<sdk>", plus
        // "_v<versionName>" when package info exists.
        String deviceInfo = "android_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
        PackageInfo packageInfo = CoreApp.getInstance().getLocalPackageInfo();
        if (null != packageInfo) {
            deviceInfo += "_v" + packageInfo.versionName;
        }

        SharePreferenceUtils prefs = KFTApplication.getInstance().getGlobalPrefs();
        // Empty strings are sent if these prefs were never filled.
        String imei = prefs.getString("PHONE_IMEI", "");
        String mac = prefs.getString("PHONE_MAC", "");
        String phoneDevice = prefs.getString("PHONE_DEVICE", "");

        Map<String, Object> params = new HashMap<>();
        params.put("imei", imei);
        params.put("mac", mac);
        params.put("os", deviceInfo);
        params.put("device", phoneDevice);

        AccountApi api = new AccountApi(ConfigManager.getInstance().oneHost());
        Observable profileObservable = api.getProfileV2(params);

        getRxManage().add(profileObservable
                .compose(RxTransformers.<ResData<UserProfile>>applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<UserProfile>>(getContext()) {
                    @Override
                    protected void _onNext(ResData<UserProfile> response, int requestSeq) {
                        // Any other response is dropped without informing the view.
                        if (null != response && response.error.code == 0) {
                            UserProfile userProfile = response.data;
                            Calendar loginExpireTime = Calendar.getInstance();
                            // Calendar is lenient, so setting MINUTE to 720 means the start of the
                            // current hour plus 12 hours. For example, 09:35 gives 21:00 the same
                            // day and 15:10 gives 03:00 the next day; seconds are left as they
                            // were.
                            loginExpireTime.set(Calendar.MINUTE, 12 * 60);
                            // The stored "phone" is the value that login later reads.
                            KFTApplication.getInstance().getGlobalPrefs()
                                    .put("userProfile", Json2Bean.toJsonFromBean(userProfile))
                                    .put("phone", userProfile.phone)
                                    .put("loginExpireTime", DateUtil.date2Str(loginExpireTime, "yyyy-MM-dd HH:mm:ss"))
                                    .commit();
                            getView().onLoginResult(response.error, userProfile.blocked);
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }

    public void login() {
        final SharePreferenceUtils prefs = KFTApplication.getInstance().getGlobalPrefs();
        // Empty strings are used when no phone or password has been saved.
        String phone = prefs.getString("phone", "");
        String password = prefs.getString("password", "");

        final AccountApi api = new AccountApi(ConfigManager.getInstance().oneHost(), "");
        Observable<ResData<LoginData>> observable = api.loginByPhone("", phone, password);

        getRxManage().add(observable
                .compose(RxTransformers.<ResData<LoginData>>applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<LoginData>>(getContext()) {
                    @Override
                    protected void _onNext(ResData<LoginData> response, int requestSeq) {
                        if (null != response && response.error.code == 0) {
                            // The token is saved before the view callback, so code run from
                            // onLoginResult can already read it.
                            prefs.put(CoreConst.PREFS_AUTH_TOKEN, response.data.accessToken).commit();
                            getView().onLoginResult(response.error, response.data.blocked);
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }
}
