/*
 * Runs the buyer's home screen: four tab fragments share one container and are switched by hiding
 * every created fragment and then showing or adding the chosen one. On start it builds the tabs,
 * shows the first, reads the saved login type, prepares the local database, signs in again when
 * the network is up, and asks the admin host for a newer app version. A broadcast receiver
 * registered in initView and removed in onDestroy turns app-wide actions into fragment refreshes,
 * store deletion or sync, service loading and logout. Scanner results come back through
 * onActivityResult and are routed by QR code type to other screens, a login dialog or the
 * presenter. Two back presses within two seconds end the process.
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
import android.view.View.OnClickListener;

import androidx.fragment.app.FragmentTransaction;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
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
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.lorvatia.core.utils.web.WebTools;
import com.lorvatia.core.widget.dialog.CommonDialog;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.brivofen.api.bean.rep.SimpleData2;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.StatusBarCompat;
import com.brivofen.ptutu.dao.helper.DaoManager;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.ptutu.global.LocalDB;
import com.priratix.api.base.SimpleData;
import com.priratix.api.sso.bean.ServiceInfo;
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
 * @Description : 主页
 */
@Deprecated
public class HomeActivity0 extends BaseActivity<HomePresenter> implements HomePresenter.IHomeView, OnClickListener {
    /**
     * Each tab fragment is created by switchTab the first time its tab is chosen and set back to
     * null in onDestroy, so null means not created yet. The receiver, hideAllFragments and
     * deleteStore check for null for this reason. homeFragment is created in afterInitView through
     * switchTab(0), so it exists from then until onDestroy.
     */
    private TabHomeFragment homeFragment;
    private TabCartFragment cartFragment;
    private TabOrderFragment orderFragment;
    private TabMeFragment meFragment;
    /**
     * Holds the four tab views in the order home, cart, order, settings, so list index equals the
     * tab index used by switchTab and updateTabSelection.
     */
    private List<View> tabViews;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 makes
     * the first press always show the hint, because the current time minus 0 is far above 2000.
     */
    private long lastExitClickTime = 0L;
    /**
     * Set in afterInitView from global prefs, falling back to the CellPhone label, and passed to
     * LoginHelper by autoLogin.
     */
    private String loginType;
    /**
     * Assigned in afterInitView before autoLogin runs; the autoLogin mapper reads the saved area
     * code from it, so it must be set first.
     */
    SharePreferenceUtils prefs;

    @Override
    protected boolean isBlackFontStatusBar() {
        return true;
    }

    @Override
    public void onBeforeSetContentView() {
        // The light status bar call may throw; the exception is caught and shown as a toast so the
        // screen still opens.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        try {
            StatusBarUtil.setLightStatusBar(this, true, false);
        } catch (Exception ex) {
            ToastUtil.getInstance().showToast(mActivity, "ptu2 error:" + ex.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_home;
    }

    @Override
    protected void afterInitView() {
        // Order matters: the tab views must exist before switchTab(0) marks one selected, and
        // prefs and loginType must be set before autoLogin's mapper reads them.
        initTabs();
        switchTab(0);
        prefs = SPManager.getInstance().getAppGlobal();
        loginType = prefs.getString("LoginType", ContactType.CellPhone.getLabel());
        this.initLocalDb();

        // Auto login is skipped offline, while the update check always runs, here without a
        // loading dialog or "latest version" toast.
        if (NetUtil.isNetworkAvailable(mActivity)) {
            autoLogin();
        }
        checkUpdate(false);
    }


    /**
     * With showLoading true, a shared loading dialog is shown and a toast confirms when no update
     * exists; with false the check stays quiet unless an update or error turns up.
     */
    public void checkUpdate(final boolean showLoading) {
        if (showLoading) {
            LoadingDialog.showShared(mActivity, mActivity.getString(R.string.version_checking), true);
        }
        // Installed version code, compared below with the ignore list, versionCode and, in
        // showUpdateDialog, minVersionCode.
        final int clientCode = AppUtils.getVersionCode(mActivity);
        String adminHost = ConfigManager.getInstance().getAdminHost();
        // With no admin host configured, no request is made and the method returns.
        if (StringUtils.isEmpty(adminHost)) {
            return;
        }
        mRxManager.add(new AppApi(adminHost)
                .getPtuVersion()
                .compose(RxSchedulers.<com.lorvatia.core.api.ResData<UpdateEntity>>normalSchedulers())
                .subscribe(new RxSubscriber<com.lorvatia.core.api.ResData<UpdateEntity>>(mActivity) {
                    @Override
                    protected void _onNext(com.lorvatia.core.api.ResData<UpdateEntity> entity, int errorCode) {
                        if (showLoading) {
                            LoadingDialog.dismissSharedInstance();
                        }
                        // A reply without data ends the handling; the loading dialog has already
                        // been dismissed above.
                        UpdateEntity update = entity.data;
                        if (update == null) return;
                        // The crash flag is saved before any version test, so it is stored even
                        // when no update is offered.
                        SPUtils.put(mActivity, "EnableCrash", update.enableCrash);
                        String versionName = update.versionName;
                        String logContent;
                        if (StringUtils.isEmpty(update.log)) {
                            logContent = mActivity.getString(R.string.app_name);
                        } else {
                            // The server sends line breaks as a backslash followed by n; these two
                            // characters are turned into real newlines, so "Fix A\nFix B" becomes
                            // two lines. An empty log falls back to the app name.
                            logContent = update.log.replace("\\n", "\n");
                        }
                        // The ignore list is a run of codes each ending in a semicolon; with
                        // clientCode 57 and list "55;57;", "57;" is found and the method returns
                        // before saving prefs or offering anything.
                        if (!StringUtils.isEmpty(update.ignoreVersionCodes) &&
                                update.ignoreVersionCodes.contains(clientCode + ";")) return;

                        String appHost = update.apkUrl;
                        // The server's upgrade values go into global prefs before the version
                        // comparison, so they are stored even when the installed build is current.
                        // A missing apk URL is saved as an empty string.
                        SPManager.getInstance().getAppGlobal()
                                .put("ShowUpgradeDialog", update.showUpgradeDialog)
                                .put("LatestVersion", update.versionCode)
                                .put("ApkUrl", StringUtils.isEmpty(appHost) ? "" : appHost)
                                .put("MinApkCode", update.minVersionCode)
                                .commit();

                        try {
                            // The server's tinkerId is compared with the fixed local id parsed
                            // here; only a larger one is considered, and the id saved under
                            // "TinkerId" stops the same one from being fetched twice. Any
                            // exception in this step is swallowed so the version check goes on.
                            int localTinkerId = Integer.parseInt("20");
                            if (update.tinkerId > localTinkerId) {
                                int preTinkerId = SPManager.getInstance().getAppGlobal().getInt("TinkerId", 0);
                                // When the stored patch id is at least the announced one, the
                                // patch counts as downloaded and is not fetched again.
                                if (preTinkerId >= update.tinkerId) {
                                    Log.e("QS_YX", "tinkerId=" + update.tinkerId + "已下载");
                                } else {
                                    Config.instance().downloadPatch(update);
                                }
                            }
                        } catch (Exception e) {
                        }
                        // An installed code equal to or above the server's versionCode means
                        // nothing to offer; the toast appears only on a check the user started.
                        if (clientCode >= update.versionCode) {
                            if (showLoading) {
                                ToastUtil.getInstance().showToast(mActivity,
                                        mActivity.getString(R.string.latest_version));
                            }
                            return;
                        }
                        if (StringUtils.isEmpty(logContent)) {
                            logContent = mActivity.getString(R.string.new_version_found);
                        }
                        // Builds the dialog title; versionName "2.3.1" becomes " v2.3.1", and an
                        // empty name gives an empty title.
                        if (!StringUtils.isEmpty(versionName)) {
                            versionName = " v" + versionName;
                        } else {
                            versionName = "";
                        }
                        final UpdateEntity entity2 = update;
                        // A silent update is downloaded in the background with the application
                        // context set first, and no dialog is shown.
                        if (entity2.silent) {
                            Config.instance().setContext(KFTApplication.getInstance());
                            Config.instance().download(update, update.apkUrl);
                            return;
                        }
                        showUpdateDialog(versionName, logContent, clientCode, entity2);
                    }

                    @Override
                    protected void _onError(ErrData errData) {
                        if (showLoading) {
                            LoadingDialog.dismissSharedInstance();
                        }
                        ToastUtil.getInstance().showToast(mActivity, errData);
                    }
                }));
    }

    /**
     * Runs LoginHelper.login inside the map step, so it executes wherever normalSchedulers places
     * upstream work, with the saved area code (default "86") and the saved login type. The result
     * is kept in mErrData and passed on. Only a non-zero code has an effect: the error is shown,
     * ConfigManager logs out, LoginActivity opens and this screen is closed.
     */
    private void autoLogin() {
        mRxManager.add(Observable.just("login")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        String lastLoginCountry = prefs.getString("Area", "86");
                        mErrData = new LoginHelper().login(mActivity, loginType, lastLoginCountry, "", "", true, true, true, "");
                        return mErrData;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity) {
                    @Override
                    protected void _onNext(ErrData errData, int errorCode) {
                        if (errData.code != 0) {
                            _onError(errData);
                            ConfigManager.getInstance().logout();
                            Bundle data = new Bundle();
                            data.putBoolean("logout", true);
                            UIHelper.jumpActivity(mActivity, LoginActivity.class);
                            terminate(null);
                        }
                    }

                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(mActivity, errData);
                    }
                }));
    }

    /**
     * Selects the default database before DaoManager is set up with this activity.
     */
    private void initLocalDb() {
        LocalDB.getInstance().useDefDB();
        DaoManager.getInstance().init(mActivity);
    }

    @Override
    public void initView() {
        // Listens for eight actions that actionReceiver handles. On API 33 and above the receiver
        // is registered as not exported. Below that, senders must hold a permission whose name is
        // built from the package name. onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("act.action.logout");
        intentFilter.addAction("act.action.services");
        intentFilter.addAction("act.action.service.change");
        intentFilter.addAction("act.action.refresh.carts");
        intentFilter.addAction("act.action.refresh.userStores");
        intentFilter.addAction("act.action.refresh.home");
        intentFilter.addAction("act.action.delete.store");
        intentFilter.addAction("act.action.sync.store");
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(actionReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
    }

    /**
     * 加载所有登录服务
     */
    public void loadServices(Activity activity) {
        // ServicesLoader does the loading in the map step. The list it returns is not used here,
        // so only a failure shows anything, as a toast on the given activity.
        mRxManager.add(Observable.just("services")
                .map(new ServicesLoader(this, activity))
                .compose(RxSchedulers.<List<ServiceInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<List<ServiceInfo>>(activity) {
                    @Override
                    protected void _onNext(List<ServiceInfo> serviceInfoList, int errorCode) {
                    }

                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }
                }));
    }

    /**
     * 注销登录
     */
    @Override
    public void logout() {
        // Shows the expired-login toast, clears the session through LoginHelper, opens
        // LoginActivity with "logout" set to true, then closes this screen.
        ToastUtil.getInstance().showToast(mActivity, "登录已过期");
        LoginHelper helper = new LoginHelper();
        helper.logout();

        Bundle data = new Bundle();
        data.putBoolean("logout", true);
        UIHelper.jumpActivityWithBundle(mActivity, LoginActivity.class, data);
        terminate(null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when RESULT_OK. Request 1 carries the scanned text in the
        // "barCode" extra. Request 1002 matches the AddStoreActivity launch in handleScanResult
        // and reloads the home store view. 1001 refreshes the cart and 2 refreshes the store list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        String result = data.getStringExtra("barCode");
                        handleScanResult(result);
                    }
                    break;
                case 1002:
                    homeFragment.reloadStoreFragment();
                    break;
                case 1001:
                    cartFragment.refreshFragments();
                    break;
                case 2:
                    homeFragment.refreshStoreList();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The fragment fields are cleared, and the receiver is unregistered once and nulled so a
        // repeat call skips it.
        homeFragment = null;
        cartFragment = null;
        orderFragment = null;
        meFragment = null;
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Dispatches each registered action to a handler on this screen. Cart and store list refreshes
     * are skipped when their fragment has not been created; the home cases rely on homeFragment
     * existing since afterInitView.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "act.action.services":
                    loadServices(mActivity);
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
                    // storeId defaults to 0 and serverName to null when the sender leaves them
                    // out; deleteStore then tests the name with isOne.
                    long storeId = intent.getLongExtra("storeId", 0);
                    String serverName = intent.getStringExtra("server");
                    deleteStore(storeId, serverName);
                    break;
                case "act.action.service.change":
                    // A service change refreshes the home server icon and, when the order tab has
                    // been created, its icon and its data.
                    homeFragment.updateServerIcon();
                    if (orderFragment != null) {
                        orderFragment.refreshServerIcon();
                        orderFragment.onRefresh();
                    }
                    break;
                case "act.action.sync.store":
                    syncStores();
                    break;
                case "act.action.logout":
                    logout();
                    break;
            }
        }
    };

    /**
     * Asks the server to sync the user's stores. A reply with a non-zero error code goes to
     * _onError and is shown as a toast; success shows nothing.
     */
    private void syncStores() {
        mRxManager.add(new BuyerStoreApi()
                .syncUserStores()
                .compose(RxSchedulers.<com.lorvatia.core.api.ResData<SimpleData>>normalSchedulers())
                .subscribe(new RxSubscriber<com.lorvatia.core.api.ResData<SimpleData>>(mActivity) {
                    @Override
                    protected void _onNext(com.lorvatia.core.api.ResData<SimpleData> simpleData, int errorCode) {
                        ErrData errData = simpleData.error;
                        if (errData.code != 0) {
                            _onError(errData);
                        }
                    }

                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(mActivity, errData);
                    }
                }));
    }

    /**
     * Only acts when the server is recognised by isOne. Otherwise nothing happens. Delete and
     * re-sync both answer inside the mapper; a failed delete stays the result even when the sync
     * succeeds.
     */
    private void deleteStore(long storeId, String serverName) {
        // deleteStores takes a list, so the single id is wrapped in a one-element list.
        final List<Long> ids = new ArrayList<>();
        ids.add(storeId);
        if (ConfigManager.getInstance().isOne(serverName)) {
            mRxManager.add(Observable.just("delete")
                    .map(new Func1<String, ErrData>() {
                        private ErrData result;

                        @Override
                        public ErrData call(String s) {
                            result = new ErrData();
                            new StoreOrderApi().deleteStores(ids)
                                    .subscribe(new ProgressSubscriber<ResData<SimpleData>>(mActivity) {
                                        @Override
                                        protected void _onNext(ResData<SimpleData> simpleData, int result2) {
                                            if (simpleData.error.code != 0) {
                                                _onError(simpleData.error.message);
                                            }
                                        }

                                        @Override
                                        protected void _onError(String msg) {
                                            result = new ErrData(msg);
                                        }
                                    });
                            new BuyerStoreApi().syncUserStores()
                                    .subscribe(new ProgressSubscriber<com.lorvatia.core.api.ResData<SimpleData>>(mActivity) {
                                        @Override
                                        protected void _onNext(com.lorvatia.core.api.ResData<SimpleData> simpleData, int result2) {
                                            ErrData errData = simpleData.error;
                                            if (errData.code != 0) {
                                                _onError(errData.message);
                                            } else if (result.code == 0) {
                                                result = errData;
                                            }
                                        }

                                        @Override
                                        protected void _onError(String msg) {
                                            result = new ErrData(msg);
                                        }
                                    });
                            return result;
                        }
                    })
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(new ProgressSubscriber<ErrData>(mActivity) {
                        @Override
                        protected void _onNext(ErrData errData, int result) {
                            // A null or failed result shows the message; success shows the
                            // "removed" toast and reloads the home store view when that fragment
                            // exists.
                            if (errData == null || errData.code != 0) {
                                _onError(errData.message);
                            } else {
                                ToastUtil.getInstance().showToast(mActivity, getString(R.string.removed));
                                if (homeFragment != null)
                                    homeFragment.reloadStoreFragment();
                            }
                        }

                        @Override
                        protected void _onError(String msg) {
                            ToastUtil.getInstance().showToast(mActivity, msg);
                        }
                    }));
        }
    }

    @Override
    public void onAddStore(BuyerStore store) {
        // After the presenter adds a store, the home tab reloads its store view.
        homeFragment.reloadStoreFragment();
    }

    /**
     * 处理扫码结果
     */
    private void handleScanResult(String result) {
        // QRCodeHelper parses the scanned text into a type and code. A non-zero error shows a
        // toast and nothing else happens.
        QRCodeHelper qrCodeHelper = new QRCodeHelper(mActivity);
        QRCodeInfo info = qrCodeHelper.handleQRCode(result);
        if (info.err.code != 0) {
            ToastUtil.getInstance().showToast(mActivity, info.err);
        } else {
            // Both order types open PurchaseScanActivity with the raw scanned text under "result",
            // using request code 1000.
            if (info.type == RequestType.ORDER_ERP.getValue() || info.type == RequestType.ORDER_ONE.getValue()) {
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                UIHelper.jumpActivityWithBundleForResult(mActivity, PurchaseScanActivity.class, bundle, 1000);
            } else if (info.type == RequestType.LOGIN_ONE.getValue()) {
                // This type asks for confirmation first; nothing is sent until the user presses
                // the dialog's button.
                showOneLoginDialog(info.oneLoginCode);
            } else if (info.type == RequestType.ADD_STORE.getValue()) {
                Bundle bundle = new Bundle();
                bundle.putString("code", info.code);
                // Request code 1002 makes onActivityResult reload the home store view when
                // AddStoreActivity returns RESULT_OK.
                UIHelper.jumpActivityWithBundleForResult(mActivity, AddStoreActivity.class, bundle, 1002);
            } else if (info.type == RequestType.ADD_STORE_ONE.getValue()) {
                // This store type is added straight through the presenter, without opening another
                // screen.
                mPresenter.addToUserStore(mActivity, info.code);
            } else if (info.type == RequestType.LOGIN_PTU2.getValue()) {
                mPresenter.scanLogin(mActivity, info.code);
            } else {
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.unsupported_qrcode));
            }
        }
    }

    /**
     * Shows a confirm dialog whose default negative button sends the scanned login code through
     * submitOneLogin; the code is held by the click listener until then.
     */
    private void showOneLoginDialog(final String oneLoginCode) {
        final CommonDialog dialog = new CommonDialog(mActivity);
        View parent = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
        dialog.setContent(parent);

        dialog.setTitleAndMessage(getString(R.string.ptu2_login), getString(R.string.login_ptu2_web));
        dialog.setDefaultNegativeButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOneLogin(oneLoginCode);
            }
        });
        dialog.show();
    }

    private void submitOneLogin(String oneLoginCode) {
        // Confirms the scanned login code with the account service. A status of "Done", in any
        // letter case, shows the logged-in toast; any other status text is shown as is. A non-zero
        // error code is copied into mErrData and shown through _onError.
        mRxManager.add(new AccountApi("sso.service.example")
                .confirmCodeLogin(oneLoginCode)
                .compose(RxSchedulers.<ResData<SimpleData2>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SimpleData2>>(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onNext(ResData<SimpleData2> data, int errorCode) {
                        if (data == null || data.error.code != 0) {
                            mErrData = new ErrData();
                            mErrData.code = data.error.code;
                            mErrData.message = data.error.message;
                            _onError(mErrData);
                        } else {
                            if (data.data.status.equalsIgnoreCase("Done")) {
                                com.brivofen.core.util.ToastUtil.getInstance().showToast(mActivity, getString(R.string.logged));
                            } else {
                                com.brivofen.core.util.ToastUtil.getInstance().showToast(mActivity, data.data.status);
                            }
                        }
                    }

                    @Override
                    protected void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(mActivity, err);
                    }
                }));
    }

    /**
     * Hides each fragment that has been created, so after the chosen tab is shown or added only
     * one is visible.
     */
    private void hideAllFragments(final FragmentTransaction transaction) {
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
     * Tab views are added in index order 0 to 3; switchTab and updateTabSelection index this list
     * directly.
     */
    private void initTabs() {
        tabViews = new ArrayList<>();
        tabViews.add(findViewById(R.id.tab_home));
        tabViews.add(findViewById(R.id.tab_shoppingcart));
        tabViews.add(findViewById(R.id.tab_order));
        tabViews.add(findViewById(R.id.tab_settings));
        tabViews.get(0).setOnClickListener(this);
        tabViews.get(1).setOnClickListener(this);
        tabViews.get(2).setOnClickListener(this);
        tabViews.get(3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps each tab view's id to its index; clicks from other views are ignored.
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

    /**
     * The status bar is reset to white on every switch, and tab 3 then sets the primary color. A
     * tab shown for the first time is created and added; after that it is only shown again. The
     * cart is refreshed when shown again, but not right after it is created. Hiding, showing and
     * adding all go into one transaction with one commit.
     */
    private void switchTab(int tabId) {
        try {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        } catch (Exception e) {
        }
        updateTabSelection(tabId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        switch (tabId) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = TabHomeFragment.newInstance();
                    transaction.add(R.id.container, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (cartFragment == null) {
                    cartFragment = TabCartFragment.newInstance();
                    transaction.add(R.id.container, cartFragment);
                } else {
                    transaction.show(cartFragment);
                    cartFragment.refreshFragments();
                }
                break;
            case 2:
                if (orderFragment == null) {
                    orderFragment = TabOrderFragment.newInstance();
                    transaction.add(R.id.container, orderFragment);
                } else {
                    transaction.show(orderFragment);
                }
                break;
            case 3:
                try {
                    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_colorPrimary));
                } catch (Exception ex) {
                }
                if (meFragment == null) {
                    meFragment = TabMeFragment.newInstance();
                    transaction.add(R.id.container, meFragment);
                } else {
                    transaction.show(meFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void updateTabSelection(int tabId) {
        // Clears the selected state of every icon and label, then selects only the chosen tab; a
        // negative id leaves all tabs unselected.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).findViewById(R.id.tab_icon).setSelected(false);
            tabViews.get(i).findViewById(R.id.tab_text).setSelected(false);
        }
        if (tabId >= 0) {
            tabViews.get(tabId).findViewById(R.id.tab_icon).setSelected(true);
            tabViews.get(tabId).findViewById(R.id.tab_text).setSelected(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Within 2000 ms of the last hint, a back press finishes and ends the process. A hint at
        // 10,000 ms followed by a press at 11,500 ms exits, since 1,500 is not above 2,000. A
        // press at 12,500 ms gives 2,500, so the hint shows again and the time resets.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastExitClickTime > 2 * 1000) {
                showToast(getString(R.string.click_again_exit));
                lastExitClickTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back key event with any other action moves the task to the background instead of
            // closing it.
            this.moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showUpdateDialog(String versionName, String logContent, int clientCode, final UpdateEntity entity) {
        final CommonDialog dialog = new CommonDialog(mActivity);
        View parent = mActivity.getLayoutInflater().inflate(R.layout.dialog_content, null);
        dialog.setContent(parent);

        dialog.setTitleAndMessage(versionName, logContent);
        dialog.setIcon(R.mipmap.ic_launcher);

        // Below minVersionCode the update is forced: one button that opens the apk URL, and a
        // dialog that cannot be cancelled or dismissed by an outside touch.
        if (clientCode < entity.minVersionCode) {
            dialog.setSingleButton(mActivity.getString(R.string.update_immediately),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebTools.openUrl(mActivity, entity.apkUrl);
                            dialog.hideKeyboardAndDismiss();
                        }
                    }, R.drawable.selector_dl_single_btn_blue);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            // At or above minVersionCode the update is optional: the button closes the dialog and
            // opens the apk URL, and the dialog can be cancelled.
            dialog.setNegativeButton(mActivity.getString(R.string.update_immediately),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.hideKeyboardAndDismiss();
                            WebTools.openUrl(mActivity, entity.apkUrl);
                        }
                    });
        }
        dialog.show();
    }
}
