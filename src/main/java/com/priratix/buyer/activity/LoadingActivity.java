/*
 * Splash screen that loads banner entries from app preferences in an Rx chain, shows them in a
 * pager with a skippable countdown, then routes to upgrade, home or login. loadBanners builds the
 * image list and hands it to showBanners. showBanners either starts a timer that pages through the
 * banners every two seconds or, with no images, waits 500 ms. Both paths end in jumpToNextPage
 * followed by terminate. bannerItems is shared between the loading step and the pager click
 * handler, and onDestroy cancels whichever timer or handler is still pending.
 */
package com.priratix.buyer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.brivofen.core.util.Json2Bean;
import com.lorvatia.core.utils.NetUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.bean.BannerItem;
import com.priratix.global.AConst;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.priratix.ui.adapter.ImagePageAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class LoadingActivity extends BaseActivity {
    /**
     * Banner entries built in loadBanners and indexed by pager position in the click handler, so
     * they must keep the same order and length as the image list.
     */
    private List<BannerItem> bannerItems;
    ImagePageAdapter bannerAdapter;

    private CountDownTimer countDownTimer;
    private Handler delayHandler;
    /**
     * Total countdown length: two seconds per banner, or 3 when there are none.
     */
    private int countDownSeconds;

    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_seconds)
    TextView tvCountDown;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    public boolean isUseFullScreenMode() {
        return true;//if you want to used FullScreenMode ,return true，else false
    }

    @Override
    protected boolean isBlackFontStatusBar() {
        return true;
    }

    /**
     * AConst.NEW_UI chooses which of the two login screens opens.
     */
    private void jumpToLogin() {
        if (AConst.NEW_UI) UIHelper.jumpActivity(mActivity, LoginActivity.class);
        else UIHelper.jumpActivity(mActivity, LoginActivity0.class);
    }

    /**
     * Routes by stored state: a saved login flag plus a non-empty access token goes to
     * UpgradeActivity when OneUpgradeUserId is positive, otherwise to HomeActivity with checkLogin
     * set; anything else goes to login. Any exception is shown as a toast instead of navigating.
     */
    private void jumpToNextPage() {
        try {
            boolean isLogin = SPManager.getInstance().getAppGlobal().getBoolean("IsLogin", false);
            String accessToken = ConfigManager.getInstance().getAccessToken();

            if (isLogin && !StringUtils.isEmpty(accessToken)) {
                int OneUpgradeUserId = SPManager.getInstance().getAppGlobal().getInt("OneUpgradeUserId", 0);
                if (OneUpgradeUserId > 0) {
                    UIHelper.jumpActivity(mActivity, UpgradeActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("checkLogin", true);
                    UIHelper.jumpActivityWithBundle(mActivity, HomeActivity.class, bundle);
                }
            } else {
                jumpToLogin();
            }
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }

    /**
     * Click handler for the countdown label. The null check and clearing the field make a second
     * tap do nothing, so the next page opens only once.
     */
    private void skipLoading(View v) {
        if (countDownTimer == null) return;
        countDownTimer.cancel();
        countDownTimer = null;
        jumpToNextPage();
        terminate(null);
    }

    /**
     * Given null, size() throws, the catch leaves size at 0, and the method takes the 500 ms path.
     */
    private void showBanners(ArrayList<com.lzy.imagepicker.bean.ImageItem> images) {
        countDownSeconds = 3;
        int size = 0;
        try {
            size = images.size();
            countDownSeconds = size * 2; //延迟两秒轮播
            if (size > 0) {
                bannerAdapter = new ImagePageAdapter(this, images);
                bannerAdapter.setOnItemClickListener(new ImagePageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String url = bannerItems.get(position).link;
                        if (!StringUtils.isEmpty(url)) {
                            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                                url = "https://" + url;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                    }
                });

                mViewPager.setAdapter(bannerAdapter);
                mViewPager.setCurrentItem(0, false);
            } else {
                frame.setBackgroundResource(R.mipmap.starting);
            }
        } catch (Exception ignored) {
        }

        if (size > 0) {
            tvCountDown.setVisibility(View.VISIBLE);
            final int bannerCount = size;
            // Worked example with two banners: countDownSeconds is 4, so a 4000 ms timer ticks
            // about once a second before onFinish navigates.
            countDownTimer = new CountDownTimer(1000 * countDownSeconds, 1000) {
                @Override
                public void onFinish() {
                    jumpToNextPage();
                    terminate(null);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, rounded up: 3999 ms gives 4, 2999 gives 3.
                    int i = (int) millisUntilFinished / 1000 + 1;
                    if ((i % 2) == 0) { //每两秒切换一张banner
                        int tick = i / 2;
                        // With two banners, i = 4 gives tick 2 and page 0, and i = 2 gives tick 1
                        // and page 1, so the pager moves forward every two seconds.
                        mViewPager.setCurrentItem(bannerCount - tick, true);
                    }
                    if (i == 0) tvCountDown.setVisibility(View.GONE);
                    tvCountDown.setText(i + "s");
                }
            };
            countDownTimer.start();

            tvCountDown.setOnClickListener(this::skipLoading);
        } else {
            tvCountDown.setVisibility(View.GONE);
            // No banners: the counter is hidden and the app moves on after half a second; the
            // handler is kept in a field so onDestroy can remove the pending run.
            delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                public void run() {
                    jumpToNextPage();
                    terminate(null);
                }
            }, 500);
        }
    }

    public void loadBanners() {
        // The map step builds the image list from preferences, and _onNext passes it to
        // showBanners.
        mRxManager.add(Observable.just("banner")
                .map(new Func1<String, ArrayList<com.lzy.imagepicker.bean.ImageItem>>() {
                    private int maxBanners = 5; //最多5张
                    @Override public ArrayList<com.lzy.imagepicker.bean.ImageItem> call(String id) {
                        ArrayList<com.lzy.imagepicker.bean.ImageItem> images = new ArrayList<>();
                        SharePreferenceUtils spAppGlobal = SPManager.getInstance().getAppGlobal();
                        bannerItems = new ArrayList<>();

                        String path;
                        BannerItem tmpBanner;
                        // Online, banners come from the JSON list saved under ptu_run_banner;
                        // offline, up to maxBanners cached paths under ptu_run_banner_path_0 to
                        // ptu_run_banner_path_4 are read, skipping empty keys.
                        if (NetUtil.isNetworkAvailable(mActivity)) {
                            String banners = spAppGlobal.getString("ptu_run_banner", "");
                            if (!StringUtils.isEmpty(banners)) {
                                bannerItems = Json2Bean.getList(banners, BannerItem.class);
                            }
                        } else {
                            //无网情况下读取缓存的图片文件
                            for (int i=0; i< maxBanners; i++) {
                                path = spAppGlobal.getString("ptu_run_banner_path_" + i, "");
                                if (!StringUtils.isEmpty(path)) {
                                    tmpBanner = new BannerItem("title" + i, path).setUrl(path);
                                    bannerItems.add(tmpBanner);
                                }
                            }
                        }

                        com.lzy.imagepicker.bean.ImageItem imageItem;
                        // One ImageItem per banner, using its url as the path, in the same order
                        // as bannerItems.
                        for (int i=0; i < bannerItems.size(); i++) {
                            imageItem = new com.lzy.imagepicker.bean.ImageItem();
                            imageItem.path = bannerItems.get(i).url;
                            images.add(imageItem);
                        }

                        return images;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ArrayList<com.lzy.imagepicker.bean.ImageItem>>(mActivity) {
                    @Override protected void _onNext(ArrayList<com.lzy.imagepicker.bean.ImageItem> data, int code) {
                        showBanners(data);
                    }

                    // A failed load falls back to showBanners with no images, so the app still moves on.
                    @Override protected void _onError(ErrData err) {
                        showBanners(null);
                    }
                })
        );
    }

    @Override
    public void initView() {
        // Shows the version name prefixed with v, then starts the banner load that ends in
        // navigation.
        String versionName = AppUtils.getVersionName(mActivity);
        tvVersion.setText("v" + versionName);

        loadBanners(); //加载广告图片
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and removing handler callbacks stops jumpToNextPage and terminate
        // from running after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (delayHandler != null) delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
