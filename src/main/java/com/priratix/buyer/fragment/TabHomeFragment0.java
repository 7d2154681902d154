/*
 * Drives a home tab, marked deprecated, built from a banner carousel, a store search box, a child
 * store list and a server icon. initView attaches the list, configures the carousel, draws cached
 * banners, fetches fresh ones, sets the icon and, on first run, forces a service choice. Two
 * adsense replies are cached as JSON in app-global preferences, and showBanners reads ptu_bannaer
 * back into the banners field that the tap handler indexes. ConfigManager holds the active server;
 * picking a POS store on a server other than the current one asks for confirmation before
 * switching.
 */
package com.priratix.buyer.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.ResourceUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.DialogUtils;
import com.brivofen.core.LazyFragment;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.mall.store.bean.AdsenseData;
import com.priratix.api.mall.store.bean.AdsenseResourceBean;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.bean.BannerItem;
import com.priratix.buyer.activity.AddStoreActivity;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.scan.CaptureActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.lzy.imagepicker.bean.ImageItem;

import adsense.api.AdsenseApi;
import app.cart.callback.BuyerStoreCallback;
import app.image.BannerImageLoader;
import app.model.enums.Region;
import app.picker.ImagePickerLauncher;
import app.erp.dialog.ServiceSelectDialog;
import app.permission.PermissionRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import rx.Observable;
import rx.functions.Func1;

/**
 * 首页。
 */
@Deprecated
public class TabHomeFragment0 extends LazyFragment {

    @BindView(R.id.iv_server)
    ImageView iv_server;

    @BindView(R.id.banner)
    Banner banner;
    /**
     * Filled by showBanners; the tap handler indexes it by carousel position, so it must match the
     * images given to the widget.
     */
    private List<BannerItem> banners;

    @BindView(R.id.et_search)
    EditText et_search;

    /**
     * App-global preferences, set in initView and used by the first-run check and by selectStore
     * for the POS store id.
     */
    SharePreferenceUtils prefs;
    /**
     * Request code passed when opening the scanner screen.
     */
    private int scanRequestCode = 0x01;
    /**
     * Request code passed when opening the add-store screen.
     */
    private int addShopRequestCode = 1002;
    /**
     * Child store list, created in initView and driven by the search box.
     */
    private BuyerStoresFragment storeFragment;

    /**
     * Seconds between slides; 3 becomes a 3000 ms delay in initView.
     */
    private int bannerDelaySeconds = 3;

    /**
     * Dispatches by view id: scan first asks for camera permission, add-shop opens the add-store
     * screen for a result, the server icon opens a cancelable service dialog.
     */
    @OnClick({R.id.btn_scan, R.id.btn_add_shop, R.id.iv_server})
    public void clickEvent(View view) {
        int resId = view.getId();
        if (resId == R.id.btn_scan) {//扫码，增加店铺
            requestCameraPermission();
        } else if (resId == R.id.btn_add_shop) {
            UIHelper.jumpActivityForResult(activity, AddStoreActivity.class, addShopRequestCode);
        } else if (resId == R.id.iv_server) {
            showServiceDialog(true);
        }
    }


    private void requestCameraPermission() {
        // The scanner opens once the permission observable emits true.
        new PermissionRequest(getActivity()).request(Manifest.permission.CAMERA).subscribe(aBoolean -> openScanner(aBoolean));
    }

    /**
     * Opens the scanner only when the permission result is Boolean.TRUE; false or null do nothing.
     */
    private void openScanner(Boolean aBoolean) throws Throwable {
        if (!Boolean.TRUE.equals(aBoolean)) return;
        UIHelper.jumpActivityForResult(activity, CaptureActivity.class, scanRequestCode);

    }

    @Override
    protected void initView() {
        // Needed before the first-run check at the end of this method and before any store is
        // picked.
        prefs = SPManager.getInstance().getAppGlobal();

        // The editor action hides the keyboard, clears focus, then passes the typed word to the
        // child list and reloads it.
        et_search.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            protected void handleAction(String searchText) {
                UIHelper.hideSystemKeyBoard(et_search);
                et_search.clearFocus();
                storeFragment.setSearchWord(searchText);
                storeFragment.reload();
            }
        });

        // Search input only arrives after initView returns, so storeFragment is set by the time
        // the listener above uses it.
        storeFragment = BuyerStoresFragment.newInstance(KFTApplication.getInstance().getStoreUrl());
        storeFragment.setListener(new BuyerStoreCallback() {
            @Override
            public void onStoreSelected(int storeID, BuyerStore store) {
                selectStore(store);
            }
        });
        // Replace keeps a single store list in the container.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, storeFragment);
        transaction.commit();

        banner.setImageLoader(new BannerImageLoader());
        banner.setDelayTime(bannerDelaySeconds * 1000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Taps before showBanners has loaded anything are ignored.
                if (ListUtils.isEmpty(banners)) return;

                ArrayList<ImageItem> images = new ArrayList<>();
                // Every tap previews all banner images; links are not opened. Each item prefers
                // the remote url over the local path.
                for (int i = 0; i < banners.size(); i++) {
                    BannerItem item = banners.get(i);
                    ImageItem image = new ImageItem();
                    if (!StringUtils.isEmpty(item.url)) {
                        image.path = item.url;
                    } else {
                        image.path = item.path;
                    }
                    images.add(image);
                }
                // The images follow banner order, so position opens the preview on the tapped
                // banner.
                new ImagePickerLauncher().startPreview(activity, "", images, position, true);
            }
        });
        // Cached banners draw immediately; fetchBanners then updates the cache and redraws.
        showBanners();
        fetchBanners();
        updateServerIcon();

        //初始化云服务，使用默认地址
        String siteType = prefs.getString("SiteType", "");//只运行一次
        // Runs when SEL_SER is unset or SiteType is empty: writes Region.CN's label and a default
        // host, shows the service dialog and sets SEL_SER. SEL_SER is written as soon as the
        // dialog shows, not when a service is picked, so dismissing it still ends the prompt
        // unless SiteType is later emptied.
        if (!prefs.getBoolean("SEL_SER", false) || StringUtils.isEmpty(siteType)) {
            prefs.put("SiteType", Region.CN.getLabel()).put("Host", "cn.server.example").commit();

            showServiceDialog(true);
            prefs.put("SEL_SER", Boolean.TRUE).commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ptt_frag_tab_home;
    }

    /**
     * Empty; loading is done in initView.
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * 切换服务
     */
    private void switchService(final ServiceSelectDialog dialog, final ServiceInfo service) {
        // Looks up the host for the chosen service's server, applies it under the service code
        // with two-argument changeServer, refreshes the icon, then closes the dialog.
        String host = ConfigManager.getInstance().getHost(service.server);
        ConfigManager.getInstance().changeServer(service.code, host);

        updateServerIcon();
        dialog.close();
    }

    /**
     * @see ServiceSelectDialog
     */
    private void showServiceDialog(boolean touchOutsideCancel) {
        // Shown before the cancel flags and listener are set; both callers pass true, so the
        // dialog can be dismissed by back press or an outside touch.
        ServiceSelectDialog serviceDialog = new ServiceSelectDialog(activity);
        serviceDialog.show();
        serviceDialog.setCancelable(touchOutsideCancel);
        serviceDialog.setCanceledOnTouchOutside(touchOutsideCancel);
        serviceDialog.setOnServiceSelectedListener(service -> switchService(serviceDialog, service));
    }

    /**
     * 显示当前数据服务器
     */
    public void updateServerIcon() {
        // Builds a mipmap name from the lowercased, trimmed server handle, e.g. " CN " becomes
        // serv_cn; a non-positive id keeps the current icon.
        String USER_SERV = ConfigManager.getInstance().servHand();
        int resId = ResourceUtils.getMipmapId(activity, "serv_" + USER_SERV.toLowerCase().trim());

        if (resId > 0) {
            iv_server.setImageResource(resId);
        }
    }


    /**
     * 请求获得Banner与广告语
     */
    private void fetchBanners() {
        // Both adsense requests run inside a map on the RxSchedulers.normalSchedulers schedulers;
        // the map's emission makes onNext redraw banners from the cache.
        rxManager.add(Observable.just("banner").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                // With no network the map emits null without requesting, yet onNext still redraws
                // from the cache.
                if (!NetUtil.isNetworkAvailable(activity)) return null;
                new AdsenseApi().getAdsense("ptu_bannaer", 0L)
                        .subscribe(new RxSubscriber<ResData<AdsenseData>>(activity) {
                            @Override
                            protected void _onNext(ResData<AdsenseData> adsenseData, int oper) {
                                // This local list shadows the banners field and is only serialized
                                // into preferences.
                                List<BannerItem> banners = new ArrayList<>();
                                // Only a zero error code with a non-empty resource list rewrites
                                // the cached JSON; anything else removes the key, so the next
                                // showBanners hides the carousel.
                                if (adsenseData.error.code == 0 && adsenseData.data != null && !ListUtils.isEmpty(adsenseData.data.resource)) {
                                    for (AdsenseResourceBean bean : adsenseData.data.resource) {
                                        // Entries with no nested resource are dropped; kept ones
                                        // take image url, title from name and link from link.
                                        if (bean.resource != null)
                                            banners.add(new BannerItem(bean.resource.url).setTitle(bean.name).setLink(bean.link));
                                    }

                                    SPManager.getInstance().getAppGlobal().put("ptu_bannaer", Json2Bean.toJsonFromBean(banners)).commit();
                                } else {
                                    SPManager.getInstance().getAppGlobal().remove("ptu_bannaer").commit();
                                }
                            }

                            // Errors are swallowed, leaving the cache unchanged.
                            @Override
                            protected void _onError(ErrData e) {

                            }
                        });

                //添加跑马灯banner数据
                new AdsenseApi().getAdsense("ptu_run_banner", 0L)
                        .subscribe(new RxSubscriber<ResData<AdsenseData>>(activity) {
                            @Override
                            protected void _onNext(ResData<AdsenseData> adsenseData, int oper) {
                                // Same rules as the first reply, kept under the ptu_run_banner
                                // key.
                                List<BannerItem> banners = new ArrayList<>();
                                if (adsenseData.error.code == 0 && adsenseData.data != null && !ListUtils.isEmpty(adsenseData.data.resource)) {
                                    for (AdsenseResourceBean bean : adsenseData.data.resource) {
                                        if (bean.resource != null)
                                            banners.add(new BannerItem(bean.resource.url).setTitle(bean.name).setLink(bean.link));
                                    }
                                    SPManager.getInstance().getAppGlobal().put("ptu_run_banner", Json2Bean.toJsonFromBean(banners)).commit();
                                } else {
                                    SPManager.getInstance().getAppGlobal().remove("ptu_run_banner").commit();
                                }
                            }

                            @Override
                            protected void _onError(ErrData e) {

                            }
                        });
                // The null result is ignored; only the emission matters.
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(activity) {
            @Override
            protected void _onNext(Object o, int oper) {
                showBanners();
            }

            @Override
            protected void _onError(ErrData e) {

            }

        }));
    }


    /**
     * Loads the ptu_bannaer JSON into the banners field, then shows and starts the carousel when
     * the list is non-empty, or hides it when empty.
     */
    public void showBanners() {
        rxManager.add(Observable.just("banner").map(new Func1<String, List<BannerItem>>() {
            @Override
            public List<BannerItem> call(String s) {
                SharePreferenceUtils prefs = SPManager.getInstance().getAppGlobal();
                // Reset first, so an absent or empty entry gives an empty list instead of stale
                // banners.
                banners = new ArrayList<BannerItem>();
                String bannerJson = prefs.getString("ptu_bannaer", "");
                if (!StringUtils.isEmpty(bannerJson)) {
                    banners = Json2Bean.getList(bannerJson, BannerItem.class);
                }
                return banners;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<List<BannerItem>>(getContext()) {
            @Override
            protected void _onNext(List<BannerItem> banners, int oper) {
                if (!ListUtils.isEmpty(banners)) {
                    banner.setImages(banners);
                    // Titles are applied only above API level 26 (Android O); lower levels show
                    // images alone.
                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        Stream<String> stream = banners.stream().map(new Function<BannerItem, String>() {
                            @Override
                            public String apply(BannerItem bannerItem) {
                                // Missing titles display the literal text title.
                                return StringUtils.isEmpty(bannerItem.title) ? "title" : bannerItem.title;
                            }
                        });
                        banner.setBannerStyle(1);
                        banner.setBannerTitles(stream.collect(Collectors.toList()));
                    }
                    banner.start();
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            }

            @Override
            protected void _onError(ErrData e) {
                // Failures while reading or parsing the cache are shown as a toast.
                ToastUtil.getInstance().showToast(getContext(), e);
            }

        }));

    }

    /**
     * A server label matching Region.ONE's ignoring case opens the mall store by name; any other
     * store is a POS store that needs a configured host and, when its server differs from the
     * current one, a confirmation.
     */
    private void selectStore(BuyerStore store) {

        if (store.server.equalsIgnoreCase(Region.ONE.getLabel())) {//商城
            // Mall store id is kept in the app store preferences.
            KFTApplication.getInstance().getAppStorePrefs().put("mallStoreId", store.storeId).commit();
            Bundle bundle = new Bundle();
            bundle.putString("name", store.name);
            UIHelper.jumpActivityWithBundle(activity, com.priratix.ui.StoreActivity.class, bundle);
        } else {//POS系统
            // Saved before the host check, so the POS store id and ConfigManager's store persist
            // even if the method returns early below.
            prefs.put("PosStoreId", store.storeId).commit();//用户选择的档口ID
            ConfigManager.getInstance().setStore(store);

            Bundle bundle = new Bundle();
            bundle.putLong("id", store.ID);
            bundle.putLong("storeId", store.storeId);
            bundle.putString("server", store.server);

            String host = ConfigManager.getInstance().getServHost(store.server);
            // No host for this server: clicking the server icon opens the service dialog via
            // clickEvent, and the store is not opened.
            if (StringUtils.isEmpty(host)) {
                iv_server.performClick();
                return;
            }

            String sServ = ConfigManager.getInstance().servHand();
            // Current handle and store server match ignoring case, e.g. cn and CN: three-argument
            // changeServer with false re-applies the host and the store opens at once.
            if (sServ.equalsIgnoreCase(store.server)) {//如果当前服务与所选服务一致，则直接切换到所选店铺
                ConfigManager.getInstance().changeServer(sServ, host, false);
                UIHelper.jumpActivityWithBundle(activity, com.priratix.buyer.activity.store.StoreActivity.class, bundle);
            } else {
                // A confirm dialog names the target server's title; only on confirm does
                // two-argument changeServer run and the store open, and the icon is not refreshed
                // here.
                String title = ConfigManager.getInstance().getServTitle(store.server);
                DialogUtils.showConfirmDialog(activity, "", getString(R.string.switch_service) + String.format("【%s】", title), () -> {
                    ConfigManager.getInstance().changeServer(store.server, host);
                    UIHelper.jumpActivityWithBundle(activity, com.priratix.buyer.activity.store.StoreActivity.class, bundle);
                });
                return;
            }
        }
    }
}
