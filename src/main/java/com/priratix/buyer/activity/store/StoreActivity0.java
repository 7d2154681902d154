/*
 * Shows a store's landing screen. It looks up the store in the local database using the server and
 * store id from the launching intent, and closes at once if there is no match. Otherwise it fills
 * in the store name, four tag tabs, a banner and a left category fragment. Choosing a category
 * either slides in a sub-category panel or, for a leaf, opens StoreProductActivity with a bundle
 * built from the shared selectedCategory, selectedSubCategory, searching and server fields; tabs,
 * the search button and a scanned barcode all reach that same launcher. Banner images come from
 * shared preferences, and a presenter error with code 1000 removes the local store and closes the
 * screen.
 */
package com.priratix.buyer.activity.store;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.lorvatia.core.widget.adapter.ItemListAdapter;
import com.lorvatia.core.widget.adapter.ItemViewHolder;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.StatusBarCompat;
import com.priratix.api.base.SimpleData;
import com.priratix.bean.BannerItem;
import com.priratix.buyer.bean.MenuInfo;
import com.priratix.buyer.fragment.CategoryMainFragment;
import com.priratix.buyer.fragment.CategorySubFragment;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.presenter.StorePresenter;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.db.litepal.ECategory;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.scan.CaptureActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import app.buyer.api.StoreService;
import app.order.view.ErrorReportView;
import app.model.enums.ProductTag;
import app.image.BannerImageLoader;
import app.picker.ImagePickerLauncher;
import app.permission.PermissionRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import rx.Observable;
import rx.functions.Func1;

/**
 * Implements ErrorReportView so that presenter failures arrive in showError; mPresenter, mActivity
 * and mRxManager are inherited from BaseActivity.
 */
public class StoreActivity0 extends BaseActivity<StorePresenter> implements ErrorReportView {
    /**
     * Created once in initLeftFragment and null until then, which is why resetLayout and
     * slideRightPanel check it before use.
     */
    private CategoryMainFragment leftFragment;
    /**
     * Created lazily on the first sub-category request and reused for every later parent category.
     */
    private CategorySubFragment rightFragment;
    @BindView(R.id.store_banner)
    Banner banner;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.rv_tab)
    RecyclerView rv_tab;
    /**
     * Hidden whenever the layout resets and whenever the right panel opens for the first time.
     */
    @BindView(R.id.mask)
    FrameLayout mask;
    @BindView(R.id.frame_left)
    FrameLayout frameLeft;
    @BindView(R.id.ll_frame_right)
    LinearLayout frameRight;
    @BindView(R.id.tv_subTitle)
    TextView tvSubTitle;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * Shared between the banner loader in dismissDialog, which replaces the list, and the banner
     * click handler, which turns it into preview items.
     */
    private List<BannerItem> bannerItems;
    /**
     * Seconds between banner slides; initBanner multiplies it by 1000 because the banner takes
     * milliseconds.
     */
    private int bannerDelay = 2;
    /**
     * Starts as the intent's value, then initView replaces it with the stored store's id; the
     * settings refresh and the device upload read it.
     */
    private long storeId;
    private BuyerStore userStore;
    private SharePreferenceUtils appGlobal;
    /**
     * The last picked top-level and sub-level categories; openProductList prefers the sub-category
     * when both are set.
     */
    private ECategory selectedCategory, selectedSubCategory;
    private String tabKey;
    private long userId;
    /**
     * Server string from the intent, passed to the presenter and to every product list; the
     * category fragments are given the store's url instead.
     */
    private String server;
    /** 搜索标记, 跳过首次刷新 */
    private boolean searching, skipFirstRefresh;

    /** 滑动右侧类别.
     * @param hide 收回 */
    private void slideRightPanel(LinearLayout parent, final boolean hide) {
        // Panel width is the screen width minus the 120 dp left column, e.g. a 1080 px screen at
        // density 3 gives 1080 - 360 = 720 px.
        int rightPanelWidth = DensityUtil.getScreenWidth(mActivity) - DensityUtil.dip2px(mActivity, 120);
        frameRight.getLayoutParams().width = rightPanelWidth;

        // Hiding plays no animation: the panel is removed from layout and the method ends.
        if (hide) {
            frameRight.setVisibility(View.GONE);
            return;
        } else {
            boolean doSlide = true;
            // If the panel is already visible, only its contents change, so no slide is played.
            if (frameRight.getVisibility() == View.VISIBLE) {
                //右侧面板已经在显示
                doSlide = false;
            } else {
                //右侧面板第一次打开
                if (leftFragment != null) {
                    //调整类别LOGO显示
                    leftFragment.setShowImage(false);
                }
                // On first opening, the left column narrows to 120 dp and drops its category logos
                // so that both panels fit side by side.
                frameLeft.getLayoutParams().width = DensityUtil.dip2px(mActivity, 120);
                mask.setVisibility(View.GONE);
                frameRight.setVisibility(View.VISIBLE);
            }
            if (!doSlide) {
                return;
            }
        }
        // deltaX equals the panel width, so in the 720 px example the panel starts 720 px to the
        // right and moves to its resting place.
        final float deltaX = -( 0 - rightPanelWidth);
        TranslateAnimation translateAnimation = new TranslateAnimation(deltaX, 0, 0, 0);
        if (hide) {
            translateAnimation = new TranslateAnimation(0, deltaX, 0, 0);
        } else {
            translateAnimation = new TranslateAnimation(deltaX, 0, 0, 0);
        }
        translateAnimation.setInterpolator(new LinearInterpolator());
        //设置重复执行动画的周期
        translateAnimation.setRepeatCount(0);
        //设置动画结束后保留结束状态
        translateAnimation.setFillAfter(true);
        // setDuration on the set passes its 200 ms down to the translation it holds.
        AnimationSet animationSet = new AnimationSet(false);
        //动画结束后不保留结束状态
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(200);
        parent.startAnimation(animationSet);
    }

    /**
     * Sets up the banner's image loader, slide delay and click handling; the images themselves are
     * supplied later by dismissDialog.
     */
    private void initBanner(){
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        banner.setDelayTime(bannerDelay * 1000); //轮播间隔
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Clicks that arrive before any items have loaded do nothing.
                if (ListUtils.isEmpty(bannerItems)) return;
                ArrayList<com.lzy.imagepicker.bean.ImageItem> imageItems = new ArrayList<>();
                for (int i = 0; i < bannerItems.size(); i++) {
                    BannerItem bannerItem = bannerItems.get(i);
                    com.lzy.imagepicker.bean.ImageItem imageItem = new com.lzy.imagepicker.bean.ImageItem();
                    // A non-empty url is preferred; otherwise the item's path is used as the
                    // preview source.
                    if (!StringUtils.isEmpty(bannerItem.url)) {
                        imageItem.path = bannerItem.url;
                    } else {
                        imageItem.path = bannerItem.path;
                    }
                    imageItems.add(imageItem);
                }
                // The preview list keeps banner order, so the tapped position opens the preview on
                // the same image.
                new ImagePickerLauncher().openImagePreview(mActivity, "", imageItems, position);
            }
        });
    }

    /**
     * The scanner opens only when camera access was granted. Request code 1 is matched in
     * onActivityResult.
     */
    private void openScanner(Boolean result) throws Throwable{
        if (!Boolean.TRUE.equals(result)) {
            return;
        }
        UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 1);
    }

    /**
     * A category with children opens the sub-category panel; a leaf becomes the selection and
     * opens the product list with no tab and no search word.
     */
    private void onCategorySelected(String server, int pos, ECategory category) {
        if (category.childrenCount > 0) {
            // Clearing the old sub-category stops an earlier pick from being sent with the next
            // product list, because openProductList prefers it.
            selectedSubCategory = null;
            showSubCategory(server, category);
        } else {
            selectedCategory = category;
            selectedSubCategory = null;
            openProductList("", "");
        }
    }

    private void onCloseLeftPanel(View view) {
        resetLayout();
    }

    /**
     * Restores the default layout: a full-width left column with logos, no mask and no right
     * panel.
     */
    private void resetLayout() {
        frameLeft.getLayoutParams().width = DensityUtil.getScreenWidth(mActivity);
        mask.setVisibility(View.GONE);
        //隐藏子类别面板
        frameRight.setVisibility(View.GONE);
        if (leftFragment != null) {
            leftFragment.setShowImage(true);
        }
    }

    /**
     * The camera permission result goes to openScanner, which continues only on true.
     */
    private void requestScanPermission() {
        new PermissionRequest(mActivity).request(Manifest.permission.CAMERA)
                .subscribe(this::openScanner);
    }

    /**
     * Builds the extras for StoreProductActivity and starts it with request code 2. For example,
     * after a scan searchWord holds the barcode and search is true; after a tab tap, tab holds its
     * key and any selected category is sent too.
     */
    private void openProductList(String tabKey, String searchWord) {
        Bundle bundle = new Bundle();
        bundle.putString("searchWord", searchWord);
        bundle.putBoolean("search", searching);
        if (!StringUtils.isEmpty(tabKey)) {
            bundle.putString("tab", tabKey);
        }
        // Only one category is sent, and the sub-category wins; with neither selected, no category
        // keys are added.
        if (selectedSubCategory != null) {
            bundle.putLong("categoryId", selectedSubCategory.sid);
            bundle.putLong("parentId", selectedSubCategory.parentId);
            bundle.putSerializable("category", selectedSubCategory);
        } else if (selectedCategory != null) {
            bundle.putLong("categoryId", selectedCategory.sid);
            bundle.putLong("parentId", selectedCategory.parentId);
            bundle.putSerializable("category", selectedCategory);
        }
        bundle.putString("server", this.server);
        UIHelper.jumpActivityWithBundleForResult(mActivity, StoreProductActivity.class, bundle, 2);
        // Reset after each launch so that the next category or tab opening is not treated as a
        // search.
        searching = false;
    }

    /**
     * Replaces the left container with a new main-category fragment and routes its category clicks
     * and refresh requests into this activity.
     */
    private void initLeftFragment(final String server, final long storeId) {
        leftFragment = CategoryMainFragment.newInstance(server);
        leftFragment.setShowImage(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_left, leftFragment);
        transaction.commit();
        leftFragment.setOnCategoryClickListener((pos, category) -> {
            onCategorySelected(server, pos, category);
        });
        leftFragment.setOnRefreshListener(new CategoryMainFragment.OnRefreshRequestListener() {
            @Override
            public void onRefresh() {
                // The first refresh callback is dropped, because initView has already requested
                // the banner and settings just before creating this fragment.
                if (!skipFirstRefresh) {
                    skipFirstRefresh = true;
                    return;
                }
                // refresh banner
                mPresenter.getStoreBanner(mActivity);
                //refresh check box settings
                mPresenter.loadStoreSettings(mActivity, StoreActivity0.this.storeId, StoreActivity0.this.server);
            }
        });
        //default: left panel full width, right panel hidden
        resetLayout();
        ivClose.setOnClickListener((view) -> {
            onCloseLeftPanel(view);
        });
    }

    /**
     * userStore must be non-null; initView calls this only after its null check.
     */
    private void setStoreName(BuyerStore userStore) {
        tvStoreName.setText(userStore.name);
    }


    /**
     * Slides the right panel in first, then either builds the sub-category fragment or points the
     * existing one at the new parent and reloads its local list.
     */
    private void showSubCategory(final String server, ECategory category) {
        slideRightPanel(frameRight, false);
        if (rightFragment == null) {
            rightFragment = CategorySubFragment.newInstance(server);
            rightFragment.setShowImage(true);
            rightFragment.setParentCategory(category, true);
            rightFragment.setUserVisibleHint(true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_right, rightFragment);
            transaction.commit();
            rightFragment.setOnSubCategoryClickListener(new CategorySubFragment.OnSubCategoryClickListener() {
                @Override
                public void onSubCategoryClick(int pos, ECategory category) {
                    // A null sub-category is ignored, so the current selection stays as it is.
                    if (category == null) return;
                    selectedSubCategory = category;
                    openProductList("", "");
                }
            });
        } else {
            rightFragment.setParentCategory(category, true);
            rightFragment.enableMoveDelta();
            rightFragment.loadLocalCategories();
        }
    }

    /**
     * Each tab's key is a ProductTag label; tapping a tab stores it in tabKey and opens the
     * product list with that tab, keeping any current category selection.
     */
    private void initTabs() {
        List<MenuInfo> list = new ArrayList<>();
        list.add(new MenuInfo(R.mipmap.category_new, ProductTag.New.getLabel(), getString(R.string.new_arrive)));
        list.add(new MenuInfo(R.mipmap.category_tj, ProductTag.Recommend.getLabel(), getString(R.string.recommend)));
        list.add(new MenuInfo(R.mipmap.category_promo, ProductTag.Special.getLabel(), getString(R.string.special_price)));
        list.add(new MenuInfo(R.mipmap.pro_sort, ProductTag.SORT.getLabel(), getString(R.string.pro_sort)));
        rv_tab.setAdapter(new ItemListAdapter<MenuInfo>(R.layout.ptt_item_tab, list) {
            @Override
            protected void onBindViewHolder(ItemViewHolder holder, MenuInfo item, int position) {
                holder.getView(R.id.tab_line);
                ImageView iv = holder.getView(R.id.tab_icon);
                iv.setImageResource(item.icon);
                holder.setText2(R.id.tab_text, item.name);
                holder.getView(R.id.root).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tabKey = item.key;
                        openProductList(tabKey, "");
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_store;
    }

    /** 状态栏. */
    @Override
    public void onBeforeSetContentView() {
        // Sets a white status bar, then asks for dark status-bar icons; if that fails, a toast is
        // shown and the screen still opens.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        try {
            StatusBarUtil.setLightStatusBar(this, true, false);
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, "ptu2 error:" + e.getMessage());
        }
    }

    @Override
    public void initView() {
        // Global preferences are needed later by uploadDeviceInfo to cache the device name.
        appGlobal = SPManager.getInstance().getAppGlobal();
        userId = ConfigManager.getInstance().getUserId();
        Intent intent = getIntent();
        if (intent != null) {
            this.server = intent.getStringExtra("server");
            // will be overridden using the stored store.
            storeId = intent.getLongExtra("storeId", 0);
        }
        //get store name from local sqlite.
        userStore = BuyerDaoHelper.getInstance().getUserStore(this.server, storeId, userId);
        // Without a matching local store, the screen closes before any tabs, banner, fragments
        // or presenter calls are set up.
        if (userStore == null) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.err_store_not_select));
            terminate(null);
            return;
        }
        // From here on, the stored store's id replaces the id taken from the intent.
        storeId = userStore.storeId;
        setStoreName(userStore);
        initTabs();
        initBanner();
        // dismissDialog, in this class, loads the banner images from preferences.
        dismissDialog();

        //refresh store banner
        mPresenter.getStoreBanner(mActivity);
        //get store check box settings
        mPresenter.loadStoreSettings(mActivity, storeId, this.server);

        // The category fragment is given the store's url as its server, not the intent's server
        // string.
        initLeftFragment(userStore.url, storeId);
        //被禁提示
        if (userStore.status == 0) {
            // Status 0 only shows a warning; the screen stays open.
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.app_user_blocked));
        }
        uploadDeviceInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the scanner. A non-empty barCode extra opens the product list as a
        // search for that code; other request codes are not handled here.
        if (resultCode == RESULT_OK && requestCode == 1) { //扫描
            if (data != null) {
                String result = data.getStringExtra("barCode");
                if (!StringUtils.isEmpty(result)) {
                    searching = true;
                    //扫描二维码/条形码返回
                    openProductList("", result);
                }
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_search, R.id.iv_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                terminate(null);
                break;
            case R.id.btn_search:
                searching = true;
                selectedCategory = selectedSubCategory = null;
                openProductList("",  "");
                break;
            case R.id.iv_scan:
                requestScanPermission();
                break;
        }
    }

    /**
     * Sends a visit record for this store with an OS string in the form
     * android_<release>_<sdk>_v<version name> and a device name.
     */
    private void uploadDeviceInfo() {
        try {
            //上传终端信息
            String osVersion = "android_";
            String device = null;
            osVersion = osVersion + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
            osVersion += "_v" + AppUtils.getVersionName(mActivity);

            // The device name is read from global preferences; on first use it falls back from
            // model to brand and is then saved, so later calls reuse it.
            device = appGlobal.getString("PHONE_DEVICE", "");
            if (StringUtils.isEmpty(device)) {
                device = Build.MODEL;
                if (StringUtils.isEmpty(device)) {
                    device = Build.BRAND;
                }
                appGlobal.put("PHONE_DEVICE", device).commit();
            }
            // Neither _onNext nor _onError takes any visible action, and an exception while
            // building the request ends the upload without notice.
            mRxManager.add(new StoreService()
                    .uploadStoreRecord(this.storeId, osVersion, device)
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<SimpleData>>(mActivity) {

                        @Override
                        protected void _onNext(ResData<SimpleData> json, int arg1) {
                            int err = json.error.code;
                        }

                        @Override
                        protected void _onError(ErrData error) {
                        }
                    })
            );
        } catch (Exception e) {
        }
    }

    @Override
    public void showError(ErrData error) {
        // Code 1000 is treated as a blocked account: the local record is re-read and deleted, a
        // user-stores refresh broadcast is sent, and the screen closes. Code 0 is ignored; any
        // other code shows its toast.
        int code = error.code;
        if (code == 1000) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.app_user_blocked));
            // The record is re-read by its own keys before removal; if it is already gone, nothing
            // is removed.
            userStore = BuyerDaoHelper.getInstance().getUserStore(
                    userStore.server, userStore.storeId, userStore.appUserId);
            if (userStore != null) {
                BuyerDaoHelper.getInstance().removeUserStore(userStore);
            }
            sendBroadcast(new Intent("act.action.refresh.userStores"));
            terminate(null);
        } else if (code != 0) {
            showToast(error);
        }
    }

    /** 加载轮播图片. */
    @Override
    public void dismissDialog() {
        // Builds the banner list inside an Rx chain. Online, it parses the JSON list saved under
        // ptu_store_banner; offline, it collects the cached paths saved under
        // ptu_store_banner_path_0 to ptu_store_banner_path_9, skipping empty ones.
        mRxManager.add(Observable.just("banner")
                .map(new Func1<String, List<BannerItem>>() {
                    private int bannerCount = 10;
                    @Override
                    public List<BannerItem> call(String s) {
                        SharePreferenceUtils saleGlobal = SPManager.getInstance().getSaleGlobal();
                        // Replacing the shared field here means banner clicks see the newly loaded
                        // list.
                        bannerItems = new ArrayList<>();
                        boolean networkAvailable = NetUtil.isNetworkAvailable(mActivity);
                        if (networkAvailable) {
                            String s1 = saleGlobal.getString("ptu_store_banner", "");
                            if (!StringUtils.isEmpty(s1)) {
                                //将内容转为banner列表
                                bannerItems = Json2Bean.getList(s1, BannerItem.class);
                            }
                        }else {
                            for (int i = 0; i < bannerCount; i++) {
                                String pathString = saleGlobal.getString("ptu_store_banner_path_" + i, "");
                                if (!StringUtils.isEmpty(pathString)) {
                                    bannerItems.add(new BannerItem("title" + i, pathString));
                                }
                            }
                        }
                        return bannerItems;
                    }
                }).compose(RxSchedulers.normalSchedulers()
                ).subscribe(new RxSubscriber<List<BannerItem>>(mActivity) {
                    @Override
                    protected void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(mActivity, error);
                    }

                    @Override
                    protected void _onNext(List<BannerItem> bannerItems, int i) {
                        // An empty or missing list hides the banner.
                        if (!ListUtils.isEmpty(bannerItems)) {
                            banner.setImages(bannerItems);
                            // Titles are set only on API 27 and above; an item without a title is
                            // shown as "title".
                            if (Build.VERSION.SDK_INT > 26) {
                                Stream<String> stringStream = bannerItems.stream().map(new Function<BannerItem, String>() {
                                    @Override
                                    public String apply(BannerItem bannerItem) {
                                        return StringUtils.isEmpty(bannerItem.title) ? "title" : bannerItem.title;
                                    }
                                });
                                banner.setBannerStyle(1);
                                banner.setBannerTitles(stringStream.collect(Collectors.toList()));
                            }
                            banner.start();
                            banner.setVisibility(View.VISIBLE);
                        } else {
                            banner.setVisibility(View.GONE);
                        }
                    }
                })
        );
    }
}
