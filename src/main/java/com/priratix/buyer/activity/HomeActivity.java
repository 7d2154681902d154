/*
 * Runs the buyer's main screen: four bottom tabs (home, cart, purchase orders, me) whose fragments
 * share one container and are switched by hiding and showing them. On start-up it selects the
 * first tab, reads the saved login type, opens the local database, tries a background auto-login
 * when the network is up, and asks the admin host about a newer app version. A broadcast receiver
 * registered in initView and unregistered in onDestroy lets other screens request logout, service
 * reloads, tab refreshes, store deletion and store sync. Scan results return through
 * onActivityResult and are routed by QR-code type to purchase, login or store-adding flows.
 */
package com.priratix.buyer.activity;

import android.os.Build;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SPUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.web.WebTools;
import com.lorvatia.core.widget.dialog.CommonDialog;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.brivofen.api.bean.rep.SimpleData2;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.ptutu.dao.helper.DaoManager;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.ptutu.global.LocalDB;
import com.priratix.api.base.SimpleData;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.buyer.activity.base.BaseFullActivity;
import com.priratix.buyer.activity.purchase.PurchaseScanActivity;
import com.priratix.buyer.bean.QRCodeInfo;
import com.priratix.buyer.fragment.TabCartFragment;
import com.priratix.buyer.fragment.TabHomeFragment;
import com.priratix.buyer.fragment.TabMeFragment;
import com.priratix.buyer.fragment.TabOrderFragment;
import com.priratix.buyer.helper.LoginHelper;
import com.priratix.buyer.helper.QRCodeHelper;
import com.priratix.buyer.presenter.HomePresenter;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.global.Config;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import app.api.AccountApi;
import app.api.StoreOrderApi;
import app.buyer.api.BuyerStoreApi;
import app.model.enums.ContactType;
import app.model.enums.RequestType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 首页主界面
 * 包含：首页(TabHomeFragment)、购物车(TabCartFragment)、采购单(TabOrderFragment)、我的(TabMeFragment)
 */
public class HomeActivity extends BaseFullActivity<HomePresenter> implements HomePresenter.IHomeView, View.OnClickListener {

    /**
     * Tab buttons in position order 0 home, 1 cart, 2 order, 3 me; switchTab, updateTabSelection
     * and onClick all rely on this order matching their switch cases.
     */
    private List<View> tabViews;
    /**
     * Filled lazily by switchTab, reusing a fragment already held by the FragmentManager under its
     * class-name tag, and cleared in onDestroy; a tab never opened leaves its field null.
     */
    private TabHomeFragment homeFragment;
    private TabCartFragment cartFragment;
    private TabOrderFragment orderFragment;
    private TabMeFragment meFragment;

    /**
     * App-global preferences, assigned in afterInitView before autoLogin reads "Area" from them on
     * its worker.
     */
    SharePreferenceUtils spUtils;
    /**
     * Read from the "LoginType" preference, defaulting to the cell-phone label, and passed to
     * LoginHelper.login.
     */
    private String loginType;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long lastExitClickTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_home;
    }

    @Override
    protected boolean isBlackFontStatusBar() {
        return true;
    }

    @Override
    protected void afterInitView() {
        // The tab views must exist before switchTab(0), which marks the selected tab through them.
        initTabViews();
        switchTab(0);

        // spUtils and loginType are set before autoLogin starts, because its worker reads both.
        spUtils = SPManager.getInstance().getAppGlobal();
        loginType = spUtils.getString("LoginType", ContactType.CellPhone.getLabel());

        initDatabases();

        // Offline, auto-login is skipped entirely, but the version check below still runs.
        if (NetUtil.isNetworkAvailable(mActivity)) {
            autoLogin();
        }
        checkVersion(false);
    }

    /**
     * With showProgress true (a user-triggered check) a shared loading dialog is shown and a
     * "latest version" toast confirms when nothing newer exists; with false the check is quiet
     * except for errors and found updates.
     */
    public void checkVersion(final boolean showProgress) {
        if (showProgress) {
            LoadingDialog.showShared(mActivity, mActivity.getString(R.string.version_checking), true);
        }

        final int versionCode = AppUtils.getVersionCode(mActivity);
        final String domain = ConfigManager.getInstance().getAdminHost();
        // Without an admin host no request is made at all.
        if (StringUtils.isEmpty(domain)) {
            return;
        }

        // The subscription is added to mRxManager so it is tied to this activity's Rx management.
        mRxManager.add(new AppApi(domain).getPtuVersion().compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<com.lorvatia.core.api.ResData<UpdateEntity>>(mActivity) {
                    @Override
                    protected void _onError(ErrData data) {
                        if (showProgress) {
                            LoadingDialog.dismissSharedInstance();
                        }
                        ToastUtil.getInstance().showToast(mActivity, data);
                    }

                    @Override
                    protected void _onNext(com.lorvatia.core.api.ResData<UpdateEntity> data, int id) {
                        if (showProgress) {
                            LoadingDialog.dismissSharedInstance();
                        }
                        UpdateEntity entity = data.data;
                        if (entity == null) {
                            return;
                        }
                        // The crash switch is stored before the ignore-list check, so it is saved
                        // even for ignored versions.
                        SPUtils.put(mActivity, "EnableCrash", entity.enableCrash);

                        // Server text may carry literal backslash-n pairs, which become real line
                        // breaks for the dialog; an empty log falls back to the app name.
                        String log = entity.log;
                        if (StringUtils.isEmpty(log)) {
                            log = mActivity.getString(R.string.app_name);
                        } else {
                            log = log.replace("\\n", "\n");
                        }
                        // ignoreVersionCodes is a semicolon-terminated list; with installed
                        // versionCode 57 and "55;57;" the text "57;" is found and everything
                        // below, including storing upgrade facts, is skipped.
                        if (!StringUtils.isEmpty(entity.ignoreVersionCodes) && entity.ignoreVersionCodes.contains(versionCode + ";")) {
                            return;
                        }

                        // Upgrade facts are kept in app-global preferences for other screens; an
                        // empty apkUrl is stored as "".
                        SPManager.getInstance().getAppGlobal()
                                .put("ShowUpgradeDialog", entity.showUpgradeDialog)
                                .put("LatestVersion", entity.versionCode)
                                .put("ApkUrl", StringUtils.isEmpty(entity.apkUrl) ? "" : entity.apkUrl)
                                .put("MinApkCode", entity.minVersionCode)
                                .commit();

                        // Tinker 热更新补丁
                        try {
                            // The patch step runs only when the server tinkerId exceeds 20 and the
                            // stored "TinkerId" is lower: server 23 with stored 21 downloads,
                            // stored 23 only logs; any exception is swallowed so the app-update
                            // decision below still runs.
                            String appVer = "20";
                            if (entity.tinkerId > Integer.parseInt(appVer)) {
                                int localTinkerId = SPManager.getInstance().getAppGlobal().getInt("TinkerId", 0);
                                if (localTinkerId >= entity.tinkerId) {
                                    Log.e("QS_YX", "tinkerId=" + entity.tinkerId + "已下载");
                                } else {
                                    Config.instance().downloadPatch(entity);
                                }
                            }
                        } catch (Exception e) {
                        }

                        // Only a strictly higher server versionCode counts as an update; equal or
                        // lower ends with the latest-version toast for manual checks.
                        if (versionCode < entity.versionCode) {
                            if (StringUtils.isEmpty(log)) {
                                log = mActivity.getString(R.string.new_version_found);
                            }
                            String ver = StringUtils.isEmpty(entity.versionName) ? "" : " v" + entity.versionName;

                            // A silent update downloads in the background with the application
                            // context and shows no dialog.
                            if (entity.silent) {
                                Config config = Config.instance();
                                config.setContext(KFTApplication.getInstance());
                                config.download(entity, entity.apkUrl);
                            } else {
                                showUpdateDialog(ver, log, versionCode, entity);
                            }
                        } else {
                            if (showProgress) {
                                ToastUtil.getInstance().showToast(mActivity, mActivity.getString(R.string.latest_version));
                            }
                        }
                    }
                }));
    }

    /**
     * The update is forced when the installed code is below minVersionCode: installed 40 with
     * minimum 42 gives one button and a dialog that back and outside touches cannot cancel; with
     * minimum 38 the button is an ordinary negative button and the dialog can be dismissed. Both
     * paths open apkUrl through WebTools.
     */
    private void showUpdateDialog(String versionName, String log, int versionCode, final UpdateEntity entity) {
        final CommonDialog dialog = new CommonDialog(mActivity);
        dialog.setContent(mActivity.getLayoutInflater().inflate(R.layout.dialog_content, null));
        dialog.setTitleAndMessage(versionName, log);
        dialog.setIcon(R.mipmap.ic_launcher);
        if (versionCode < entity.minVersionCode) {
            dialog.setSingleButton(mActivity.getString(R.string.update_immediately), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebTools.openUrl(mActivity, entity.apkUrl);
                    dialog.hideKeyboardAndDismiss();
                }
            }, R.drawable.selector_dl_single_btn_blue);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setNegativeButton(mActivity.getString(R.string.update_immediately),
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.hideKeyboardAndDismiss();
                            WebTools.openUrl(mActivity, entity.apkUrl);
                        }
                    });
        }
        dialog.show();
    }

    @Override
    public void initView() {
        // These eight action strings must match the cases handled in the receiver's onReceive.
        IntentFilter filter = new IntentFilter("act.action.logout");
        filter.addAction("act.action.services");
        filter.addAction("act.action.service.change");
        filter.addAction("act.action.refresh.carts");
        filter.addAction("act.action.refresh.userStores");
        filter.addAction("act.action.refresh.home");
        filter.addAction("act.action.delete.store");
        filter.addAction("act.action.sync.store");
        // From API 33 the flag form marks the receiver as not exported; older releases instead
        // require senders to hold a permission named after this package.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
    }

    /**
     * The four view IDs map to positions 0–3, and onClick maps the same IDs back to those
     * positions.
     */
    private void initTabViews() {
        tabViews = new ArrayList<View>();
        tabViews.add(findViewById(R.id.tab_home));
        tabViews.add(findViewById(R.id.tab_shoppingcart));
        tabViews.add(findViewById(R.id.tab_order));
        tabViews.add(findViewById(R.id.tab_settings));

        tabViews.get(0).setOnClickListener(this);
        tabViews.get(1).setOnClickListener(this);
        tabViews.get(2).setOnClickListener(this);
        tabViews.get(3).setOnClickListener(this);
    }

    /**
     * The default local database is selected before the DAO manager is initialised with this
     * activity.
     */
    private void initDatabases() {
        LocalDB localDB = LocalDB.getInstance();
        localDB.useDefDB();
        DaoManager.getInstance().init(mActivity);
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // Login runs inside map, so it executes on the thread normalSchedulers subscribes on
        // rather than directly inside afterInitView.
        mRxManager.add(Observable.just("login")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        // The area prefix defaults to "86" when none has been saved.
                        String prefix = spUtils.getString("Area", "86");
                        mErrData = new LoginHelper().login(mActivity, loginType, prefix, "", "", true, true, true,"");
                        return mErrData;
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity) {

                    @Override
                    protected void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(mActivity, data);
                    }

                    @Override
                    protected void _onNext(ErrData data, int id) {
                        // Any nonzero code shows the error, clears the session through
                        // ConfigManager, opens LoginActivity and terminates this screen; code 0
                        // does nothing further.
                        if (data.code != 0) {
                            _onError(data);

                            ConfigManager.getInstance().logout();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("logout", true);
                            UIHelper.jumpActivity(mActivity, LoginActivity.class);
                            terminate(null);
                        }
                    }
                }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastExitClickTime > 2000) {
                showToast(getString(R.string.click_again_exit));
                lastExitClickTime = currentTime;
            } else {
                //关闭应用
                finish();
                System.exit(0);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showQuantityHint() {
        ToastUtil.getInstance().showToast(mActivity, "数量");
    }

    /**
     * Index must be 0–3. All known fragments are hidden and only the chosen one is shown or added
     * in a single transaction, so each fragment is added once and keeps its state across switches.
     * Looking up the class-name tag before creating a fragment avoids adding a second copy after
     * the system restores fragments on recreation.
     */
    private void switchTab(int index) {
        updateTabSelection(index);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        hideFragments(transaction);

        switch (index) {
            case 0:
                if (homeFragment == null) {
                    Fragment temp = fragmentManager.findFragmentByTag(TabHomeFragment.class.getName());
                    if (temp == null) {
                        homeFragment = TabHomeFragment.newInstance();
                    } else {
                        homeFragment = (TabHomeFragment) temp;
                    }
                }
                if (homeFragment.isAdded()) {
                    transaction.show(homeFragment);
                } else {
                    transaction.add(R.id.container, homeFragment, TabHomeFragment.class.getName());
                }
                break;
            case 1:
                if (cartFragment == null) {
                    Fragment temp = fragmentManager.findFragmentByTag(TabCartFragment.class.getName());
                    if (temp == null) {
                        cartFragment = TabCartFragment.newInstance();
                    } else {
                        cartFragment = (TabCartFragment) temp;
                    }
                }
                if (cartFragment.isAdded()) {
                    transaction.show(cartFragment);
                    // The cart refreshes each time it is shown again, but not on its first add;
                    // the other tabs are not refreshed on switching.
                    cartFragment.refreshFragments();
                } else {
                    transaction.add(R.id.container, cartFragment, TabCartFragment.class.getName());
                }
                break;
            case 2:
                if (orderFragment == null) {
                    Fragment temp = fragmentManager.findFragmentByTag(TabOrderFragment.class.getName());
                    if (temp == null) {
                        orderFragment = TabOrderFragment.newInstance();
                    } else {
                        orderFragment = (TabOrderFragment) temp;
                    }
                }
                if (orderFragment.isAdded()) {
                    transaction.show(orderFragment);
                } else {
                    transaction.add(R.id.container, orderFragment, TabOrderFragment.class.getName());
                }
                break;
            case 3:
                if (meFragment == null) {
                    Fragment temp = fragmentManager.findFragmentByTag(TabMeFragment.class.getName());
                    if (temp == null) {
                        meFragment = TabMeFragment.newInstance();
                    } else {
                        meFragment = (TabMeFragment) temp;
                    }
                }
                if (meFragment.isAdded()) {
                    transaction.show(meFragment);
                } else {
                    transaction.add(R.id.container, meFragment, TabMeFragment.class.getName());
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Fields still null are skipped, so only fragments this activity already holds are hidden.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (cartFragment != null) {
            transaction.hide(cartFragment);
        }
        if (orderFragment != null) {
            transaction.hide(orderFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }

    /**
     * Every tab's icon and text lose their selected state first, then the given index gets it; a
     * negative index leaves every tab unselected.
     */
    private void updateTabSelection(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).findViewById(R.id.tab_icon).setSelected(false);
            tabViews.get(i).findViewById(R.id.tab_text).setSelected(false);
        }
        if (index >= 0) {
            tabViews.get(index).findViewById(R.id.tab_icon).setSelected(true);
            tabViews.get(index).findViewById(R.id.tab_text).setSelected(true);
        }
    }

    // 处理Activity返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 1 carries the scanned text in "barCode",
        // 1001 refreshes the cart, and 1002 (used for AddStoreActivity) reloads the home store
        // fragment; request 1000 from PurchaseScanActivity has no case, so its result is ignored
        // here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: //扫描的返回结果
                    if (data != null) {
                        String result = data.getStringExtra("barCode");
                        handleScanResult(result);
                    }
                    break;
                case 2:
                    homeFragment.refreshStoreList();
                    break;
                case 1001:
                    cartFragment.refreshFragments();
                    break;
                case 1002:
                    homeFragment.reloadStoreFragment();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Fragment references are dropped and the receiver is unregistered once; nulling it keeps
        // a later call from unregistering again.
        homeFragment = null;
        cartFragment = null;
        orderFragment = null;
        meFragment = null;
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each tab ID maps to the same position initTabViews gave it.
        switch (v.getId()) {
            case R.id.tab_home:
                switchTab(0);
                break;
            case R.id.tab_shoppingcart:
                switchTab(1);
                break;
            case R.id.tab_order:
                switchTab(2);
                break;
            case R.id.tab_settings:
                switchTab(3);
                break;
        }
    }

    //处理二维码
    private void handleScanResult(String result) {
        // QRCodeHelper parses the text into a type and codes; a nonzero err code is shown and
        // stops the flow.
        QRCodeHelper helper = new QRCodeHelper(mActivity);
        QRCodeInfo qrCodeInfo = helper.handleQRCode(result);
        if (qrCodeInfo.err.code != 0) {
            ToastUtil.getInstance().showToast(mActivity, qrCodeInfo.err);
            return;
        }
        // Order codes open PurchaseScanActivity with the raw text, LOGIN_ONE asks for confirmation
        // first, ADD_STORE opens AddStoreActivity for request 1002, ADD_STORE_ONE and LOGIN_PTU2
        // go to the presenter, and any other type is reported as unsupported.
        if (qrCodeInfo.type == RequestType.ORDER_ERP.getValue() || qrCodeInfo.type == RequestType.ORDER_ONE.getValue()) {
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            UIHelper.jumpActivityWithBundleForResult(mActivity, PurchaseScanActivity.class, bundle, 1000);
        } else if (qrCodeInfo.type == RequestType.LOGIN_ONE.getValue()) {
            showPtuLoginDialog(qrCodeInfo.oneLoginCode);
        } else if (qrCodeInfo.type == RequestType.ADD_STORE.getValue()) {
            Bundle bundle = new Bundle();
            bundle.putString("code", qrCodeInfo.code);
            UIHelper.jumpActivityWithBundleForResult(mActivity, AddStoreActivity.class, bundle, 1002);
        } else if (qrCodeInfo.type == RequestType.ADD_STORE_ONE.getValue()) {
            mPresenter.addToUserStore(mActivity, qrCodeInfo.code);
        } else if (qrCodeInfo.type == RequestType.LOGIN_PTU2.getValue()) {
            mPresenter.scanLogin(mActivity, qrCodeInfo.code);
        } else {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.unsupported_qrcode));
        }
    }

    /**
     * Only the default negative button submits the code; dismissing the dialog any other way sends
     * nothing.
     */
    private void showPtuLoginDialog(final String code) {
        CommonDialog dialog = new CommonDialog(mActivity);
        dialog.setContent(mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
        dialog.setTitleAndMessage(getString(R.string.ptu2_login), getString(R.string.login_ptu2_web));
        dialog.setDefaultNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPtuLogin(code);
            }
        });
        dialog.show();
    }

    /**
     * A server error code is shown as an error; status "Done", compared ignoring case, shows the
     * logged-in toast, and any other status text is shown as it arrives.
     */
    private void submitPtuLogin(String code) {
        mRxManager.add(new AccountApi("login.service.example").confirmCodeLogin(code)
                .compose(RxSchedulers.<ResData<SimpleData2>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SimpleData2>>(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(mActivity, data);
                    }

                    @Override
                    protected void _onNext(ResData<SimpleData2> data, int id) {
                        if (data == null || data.error.code != 0) {
                            mErrData = new ErrData();
                            mErrData.code = data.error.code;
                            mErrData.message = data.error.message;
                            _onError(mErrData);
                        } else if (data.data.status.equalsIgnoreCase("Done")) {
                            com.brivofen.core.util.ToastUtil.getInstance().showToast(mActivity, getString(R.string.logged));
                        } else {
                            com.brivofen.core.util.ToastUtil.getInstance().showToast(mActivity, data.data.status);
                        }
                    }
                }));
    }

    /**
     * Runs only for servers ConfigManager.isOne accepts; for any other server the request is
     * ignored.
     */
    private void deleteStore(final long storeId, final String server) {
        final List<Long> ids = new ArrayList<>();
        ids.add(storeId);
        if (ConfigManager.getInstance().isOne(server)) {
            // Both API calls block inside map on the scheduler from applySchedulers: the delete
            // runs first, and only if it succeeds are the user's stores synced. The result is the
            // delete's nonzero error or else the sync's error.
            mRxManager.add(Observable.just("delete")
                    .map(new Func1<String, ErrData>() {
                        private ErrData result;

                        @Override
                        public ErrData call(String s) {
                            result = new ErrData();
                            ResData<?> delData = (ResData<?>) new StoreOrderApi().deleteStores(ids).toBlocking().first();
                            // A missing error object on the delete counts as success and moves on
                            // to the sync.
                            if (delData.error != null && delData.error.code != 0) {
                                return delData.error;
                            }
                            result = ((ResData<?>) new BuyerStoreApi().syncUserStores().toBlocking().first()).error;
                            return result;
                        }
                    }).compose(RxTransformers.applySchedulers())
                    .subscribe(new ProgressSubscriber<ErrData>(mActivity) {
                        @Override
                        protected void _onError(String message) {
                            ToastUtil.getInstance().showToast(mActivity, message);
                        }

                        @Override
                        protected void _onNext(ErrData data, int id) {
                            // Success shows a toast and reloads the home store list when the home
                            // fragment exists.
                            if (data != null && data.code == 0) {
                                ToastUtil.getInstance().showToast(mActivity, getString(R.string.removed));
                                if (homeFragment != null) {
                                    homeFragment.reloadStoreFragment();
                                }
                            } else {
                                _onError(data.message);
                            }
                        }
                    }));
        }
    }

    /**
     * Only failures are reported; a successful sync shows nothing.
     */
    private void syncStores() {
        mRxManager.add(new BuyerStoreApi().syncUserStores()
                .compose(RxSchedulers.<com.lorvatia.core.api.ResData<SimpleData>>normalSchedulers())
                .subscribe(new RxSubscriber<com.lorvatia.core.api.ResData<SimpleData>>(mActivity) {
                    @Override
                    protected void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(mActivity, data);
                    }

                    @Override
                    protected void _onNext(com.lorvatia.core.api.ResData<SimpleData> data, int id) {
                        ErrData tmpError = data.error;
                        if (tmpError.code != 0) {
                            _onError(tmpError);
                        }
                    }
                }));
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Dispatches on the action strings registered in initView.
            switch (action) {
                case "act.action.logout":
                    logout();
                    break;
                case "act.action.services":
                    loadServices(mActivity);
                    break;
                case "act.action.service.change":
                    homeFragment.updateServerIcon();
                    if (orderFragment != null) {
                        orderFragment.refreshServerIcon();
                        orderFragment.onRefresh();
                    }
                    break;
                case "act.action.refresh.carts":
                    if (cartFragment != null) {
                        cartFragment.refreshFragments();
                    }
                    break;
                case "act.action.refresh.userStores":
                    if (homeFragment != null) {
                        homeFragment.refreshStoreList();
                    }
                    break;
                case "act.action.refresh.home":
                    homeFragment.reloadStoreFragment();
                    break;
                case "act.action.delete.store":
                    // A missing storeId extra reads as 0.
                    long storeId = intent.getLongExtra("storeId", 0);
                    String serverId = intent.getStringExtra("server");
                    deleteStore(storeId, serverId);
                    break;
                case "act.action.sync.store":
                    syncStores();
                    break;
            }
        }
    };

    /**
     * 加载服务
     */
    public void loadServices(Activity activity) {
        mRxManager.add(Observable.just("services")
                .map(new ServicesLoader(this, activity))
                .compose(RxSchedulers.<List<ServiceInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<List<ServiceInfo>>(activity) {
                    @Override
                    protected void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(activity, data);
                    }

                    @Override
                    protected void _onNext(List<ServiceInfo> services, int id) {
                    }
                }));
    }

    @Override
    public void logout() {
        // Called from the "act.action.logout" broadcast and through IHomeView. It clears the login
        // through LoginHelper, opens LoginActivity with logout set to true, and terminates this
        // screen.
        ToastUtil.getInstance().showToast(mActivity, "登录已过期");

        new LoginHelper().logout();
        Bundle bundle = new Bundle();
        bundle.putBoolean("logout", true);
        UIHelper.jumpActivityWithBundle(mActivity, LoginActivity.class, bundle);
        terminate(null);
    }

    @Override
    public void onAddStore(BuyerStore store) {
        homeFragment.reloadStoreFragment();
    }
}
