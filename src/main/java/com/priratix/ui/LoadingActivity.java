/*
 * Splash screen that shows the app version and, on Android 6.0 and later, asks for storage
 * permissions first. It then shows either cached advertisement images or a static starting
 * background. With images, a countdown of one second per image pages through them, and tapping the
 * countdown label skips it; without images, a 500 ms delay is used instead. Either way
 * navigateNext picks the next screen from the saved login state, and the splash then closes.
 * onDestroy cancels whichever timer is still pending.
 */
package com.priratix.ui;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivofen.core.BaseActivity;
import com.brivofen.core.global.CoreApp;
import com.brivofen.core.global.CoreConst;
import com.brivofen.core.util.AppUtil;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StatusBarCompat;
import com.brivofen.core.util.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.ui.adapter.ImagePageAdapter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends BaseActivity
{
    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_seconds)
    TextView tvCountDown;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Countdown length in seconds. It starts at 3 but is reset to one second per image shown, and
     * it is only used when at least one image exists.
     */
    private int countDownSeconds;
    /**
     * Set when the advertisement countdown starts and cleared on skip or destroy. skipLoading does
     * nothing while it is null.
     */
    private CountDownTimer countDownTimer;
    private Handler delayHandler;
    private SharePreferenceUtils prefs;
    ImagePageAdapter pageAdapter;
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode = 1;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_loading;
    }

    @Override
    protected void onBeforeSetContentView()
    {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        // Registers this activity with the shared app manager, the same manager whose AppExit is
        // called when permission is denied.
        AppUtil.getAppManager().addActivity(this);
    }

    @Override
    protected void initView()
    {
        //show version
        PackageInfo packageInfo = CoreApp.getInstance().getLocalPackageInfo();
        // Falls back to "1.0.0" when package info is unavailable, so the label reads "v1.0.0".
        String versionStr = packageInfo != null ? packageInfo.versionName : "1.0.0";
        tvVersion.setText("v" + versionStr);

        prefs = new SharePreferenceUtils(this, "APP");

        // Below API 23 permissions are granted at install time, so the advertisement starts at
        // once. Otherwise it waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            showAdvertisement();
        } else
        {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(activity, perms, permissionRequestCode);
        }
    }

    private void navigateNext()
    {
        try
        {
            SharePreferenceUtils globalPrefs = KFTApplication.getInstance().getGlobalPrefs();
            // Clears the saved tab selection and the refresh flag so they do not carry over from
            // the previous run.
            globalPrefs.remove("tabCurrentIndex") //当前选中的tab索引
                    .remove("tabNeedRefresh")
                    .commit();

            //auto login
            boolean isLogin = globalPrefs.getBoolean("isLogin", false);
            String loginExpireTime = globalPrefs.getString("loginExpireTime", "");

            // The expiry check runs only when a user is logged in and an expiry time is stored. An
            // empty expiry time skips it.
            if (isLogin && !StringUtils.isEmpty(loginExpireTime))
            {
                String curDateStr = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                String format = "yyyy-MM-dd HH:mm";
                // A negative distance between the current time and the stored expiry sends the
                // user to LoginActivity and returns before the token check.
                double twoDateDistance = DateUtil.twoDateDistance(curDateStr, loginExpireTime, format);
                if (twoDateDistance < 0)
                {
                    UIHelper.jumpActivity(activity, LoginActivity.class);
                    terminate(null);
                    return;
                }
            }

            String authToken = globalPrefs.getString(CoreConst.PREFS_AUTH_TOKEN, "");
            // The saved mall zone code is cleared on every launch that gets past the expiry check.
            globalPrefs.remove("mallZoneCode").commit();

            // MainActivity needs both the login flag and a non-empty auth token. If either is
            // missing, the user goes to LoginActivity.
            if (isLogin && !StringUtils.isEmpty(authToken))
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("checkLogin", true);
                UIHelper.jumpActivityWithBundle(activity, MainActivity.class, bundle);
            } else
            {
                UIHelper.jumpActivity(activity, LoginActivity.class);
            }
        } catch (Exception e)
        {
            // A failure while reading prefs or starting the next screen is shown as a toast, and
            // the caller still closes this screen.
            showToast(e.getMessage());
        }
    }

    private void skipLoading(View view)
    {
        // Taps after the timer has been cleared are ignored, so a tap navigates at most once.
        if (countDownTimer == null)
            return;
        countDownTimer.cancel();
        countDownTimer = null;
        navigateNext();
        // 关闭当前页面
        terminate(null);
    }

    private void showAdvertisement()
    {
        // pageSize stays 0 unless at least one cached image file exists. A value of 0 selects the
        // 500 ms delay path below.
        int pageSize = 0;
        countDownSeconds = 3;
        ArrayList<com.lzy.imagepicker.bean.ImageItem> infoList = new ArrayList<>();
        try
        {
            // Holds a JSON list of local image file paths, which is parsed into a List<String>
            // below.
            String jsonStr = prefs.getString("appAdvPaths", "");
            if (StringUtils.isEmpty(jsonStr))
            {
                frame.setBackgroundResource(R.mipmap.starting);
            } else
            {
                Type type = new TypeToken<List<String>>()
                {
                }.getType();
                List<String> paths = new Gson().fromJson(jsonStr, type);

                for (int i = 0; i < paths.size(); i++)
                {
                    com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
                    item.path = paths.get(i);
                    // Paths whose file no longer exists are dropped, so missing images are never
                    // paged to.
                    File file = new File(item.path);
                    if (file.exists())
                        infoList.add(item);
                }

                pageSize = infoList.size();
                if (pageSize > 0)
                {
                    // One second per image: three existing files give a 3-second countdown.
                    countDownSeconds = 1 * pageSize;
                    pageAdapter = new ImagePageAdapter(this, infoList);
                    mViewPager.setAdapter(pageAdapter);
                    mViewPager.setCurrentItem(0, false);
                } else
                {
                    frame.setBackgroundResource(R.mipmap.starting);
                }
            }
        } catch (Exception e)
        {
        }

        // Copied into a final local so the anonymous timer can read it.
        final int count = pageSize;

        if (count > 0)
        {
            tvCountDown.setVisibility(View.VISIBLE);
            // Ticks every 1000 ms for countDownSeconds * 1000 ms, so 3 images give 3000 ms.
            countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // Turns the remaining time into a 1-based second count. For example, 2400 ms
                    // left gives 2 + 1 = 3.
                    int seconds = (int) millisUntilFinished / 1000 + 1;
                    if (seconds % 1 == 0)
                    {
                        // Pages forward as time runs down. With 3 images, 3 seconds left shows
                        // page 0, 2 shows page 1 and 1 shows page 2.
                        int index = count - seconds / 1;
                        mViewPager.setCurrentItem(index, true);
                    }
                    if (seconds == 0)
                    {
                        tvCountDown.setVisibility(View.GONE);
                    }
                    tvCountDown.setText(seconds + "s");
                }

                @Override
                public void onFinish()
                {
                    // When the countdown ends without a skip, the next screen opens and the splash
                    // closes.
                    navigateNext();
                    terminate(null);
                }
            }.start();

            // Tapping the countdown label skips the remaining images.
            tvCountDown.setOnClickListener(view -> {
                skipLoading(view);
            });
        } else
        {
            tvCountDown.setVisibility(View.GONE);
            // With no images, the next screen opens after a fixed 500 ms.
            delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable()
            {
                public void run()
                {
                    //判断是否登录
                    navigateNext();
                    terminate(null);
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancels the countdown and any pending delayed navigation so neither fires after the
        // activity is gone.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (delayHandler != null)
            delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode)
        {
            // Empty result arrays, which mean the request was interrupted, start the
            // advertisement, as does a granted first permission. Only the first entry of
            // grantResults is checked.
            if (permissions.length == 0 && grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                showAdvertisement();
            } else
            {
                // On denial, a message is shown and the whole app exits through the app manager.
                showToast(getString(R.string.permission_denied));
                AppUtil.getAppManager().AppExit(activity);
                terminate(null); //结束当前页面
            }
        }
    }
}
