/*
 * Reports a store visit from this device and tells the view when the server answers with a device
 * conflict. The device is identified by cached IMEI, MAC and model values plus an OS and
 * app-version string. register fills in any missing identifier once and saves it in global prefs,
 * so later calls reuse the stored values. getDeviceId derives a short id from the platform
 * ANDROID_ID or a random UUID, and caches it both in a field and in app-store prefs under
 * "android_id". Request failures and exceptions while collecting values are shown as toasts.
 */
package com.priratix.ui.store;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.core.BasePresenter2;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.global.CoreApp;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.ui.common.MacAddressReader;

import java.util.UUID;

import app.api.StoreOrderApi;
import rx.Observable;

public class DeviceRegistrar extends BasePresenter2<DeviceRegistrar.DeviceRegisterView> {
    public interface DeviceRegisterView {
        void onDeviceConflict(long storeId);
    }

    /**
     * Memoised result of getDeviceId; it stays empty until the first call.
     */
    String deviceId;

    /**
     * Turns a usable ANDROID_ID into a name-based UUID string. It returns "" for an empty id or
     * for the one fixed value rejected here, and null if reading or encoding throws.
     */
    private String readAndroidId(Context context) {
        String androidID = "";
        try {
            android.content.ContentResolver cr = context.getContentResolver();
            androidID = android.provider.Settings.System.getString(cr, Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidID) && !"9774d56d682e549c".equals(androidID)) {
                androidID = UUID.nameUUIDFromBytes(androidID.getBytes("utf8")).toString();
            } else {
                androidID = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            androidID = null;
        }
        return androidID;
    }

    public String getDeviceId(Context context) {
        // Lookup order: this field, then the "android_id" pref, then readAndroidId, and finally a
        // random UUID.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        SharePreferenceUtils prefs = KFTApplication.getInstance().getAppStorePrefs();
        deviceId = prefs.getString("android_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readAndroidId(context);
            // TextUtils.isEmpty covers both the "" and the null that readAndroidId can return.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
            // Only the first dash-separated group is kept, so
            // "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567". This applies only to a
            // newly derived id, not to one already stored.
            String[] arr = deviceId.split("-");
            if (arr.length > 0) {
                deviceId = arr[0];
            }
            // Saved so the same id survives restarts; this method writes the pref only when it was
            // empty.
            prefs.put("android_id", deviceId).commit();
        }
        return deviceId;
    }

    public void register(Activity activity, final long storeId) {
        try {
            SharePreferenceUtils prefs = KFTApplication.getInstance().getGlobalPrefs();
            String imei = prefs.getString("PHONE_IMEI", "");
            String mac = prefs.getString("PHONE_MAC", "");
            String device = prefs.getString("PHONE_DEVICE", "");
            // Each identifier is computed and saved only when its pref is empty, so the first
            // values stored are kept from then on.
            if (StringUtils.isEmpty(mac)) {
                MacAddressReader reader = new MacAddressReader();
                mac = reader.getMacAddress(activity);
                prefs.put("PHONE_MAC", mac).commit();
            }
            if (StringUtils.isEmpty(imei)) {
                // The "PHONE_IMEI" pref is filled with getDeviceId's result.
                imei = getDeviceId(activity);
                prefs.put("PHONE_IMEI", imei).commit();
            }
            if (StringUtils.isEmpty(device)) {
                // The brand is used when the model string is empty.
                device = Build.MODEL;
                if (StringUtils.isEmpty(device)) {
                    device = Build.BRAND;
                }
                prefs.put("PHONE_DEVICE", device).commit();
            }
            // For example "android_13_33", extended with "_v" and the versionName when package
            // info is available.
            String os = "android_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
            PackageInfo packageInfo = CoreApp.getInstance().getLocalPackageInfo();
            if (null != packageInfo) {
                os += "_v" + packageInfo.versionName;
            }
            Observable observable = StoreOrderApi.getInstance().recordStoreView(storeId, imei, mac, device, os);
            getRxManage().add(observable
                    .compose(RxTransformers.<ResData<SimpleData>>applyIoSchedulers())
                    .subscribe(new ProgressSubscriber<ResData<SimpleData>>(activity) {
                        @Override
                        protected void _onNext(ResData<SimpleData> response, int requestSeq) {
                            // Code 0 is success and needs no action. Code 1 reports a conflict for
                            // this storeId. Any other code shows the server's message through
                            // _onError.
                            switch (response.error.code) {
                                case 0:
                                    break;
                                case 1:
                                    getView().onDeviceConflict(storeId);
                                    break;
                                default:
                                    _onError(response.error.message);
                                    break;
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            ToastUtil.getInstance().showToast(activity, message);
                        }
                    }));
        } catch (Exception ex) {
            ToastUtil.getInstance().showToast(activity, ex.getMessage());
        }
    }
}
