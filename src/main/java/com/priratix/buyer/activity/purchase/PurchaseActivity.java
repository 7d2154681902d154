/*
 * Shows the purchase-order list for the chosen store, picking one of two list fragments from the
 * stored "PurchaseServer" value. The store picker, the scan flow and activity results all lead
 * back to showOrderFragment. Scanning runs as a chain: camera permission, then CaptureActivity
 * (request 1), then the barcode goes to PurchaseScanActivity (request 2), and an OK result there
 * refreshes the list. Request 3 comes back from MerchantActivity after a store is added and
 * reopens the picker. The preferences object set in afterInitView is shared by showOrderFragment,
 * the delete callback and onResume.
 */
package com.priratix.buyer.activity.purchase;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.api.bean.merchant.MerchantSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.buyer.activity.TitleActivity;
import com.priratix.buyer.fragment.PurchaseOrderListFragment;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.priratix.ui.purchase.MerchantActivity;
import com.scan.CaptureActivity;

import app.model.enums.Region;
import app.common.order.dialog.StoreSelectDialog;
import app.permission.PermissionRequest;

public class PurchaseActivity extends TitleActivity {
    /**
     * Shown only on the ONE server when host or token is empty; hidden once either list is shown.
     */
    @BindView(R.id.btn_get_order)
    LinearLayout btnGetOrder;
    @BindView(R.id.btn_scan_order)
    LinearLayout btnScanOrder;
    @BindView(R.id.tv_store)
    TextView tvStore;
    /**
     * Not bound by annotation; initView looks it up by hand.
     */
    TextView tvRight;

    /**
     * User-global preferences, assigned in afterInitView; showOrderFragment and onResume read it,
     * so it must be set before they run.
     */
    SharePreferenceUtils sharePreferences;
    /**
     * A new dialog replaces this one on every showStorePicker call, and the listener callbacks
     * close it through this field.
     */
    private StoreSelectDialog storeSelectDialog;


    /**
     * Both lists are created on first show and afterwards only hidden and shown, so each field is
     * added to the container at most once.
     */
    private PurchaseOrderListFragment orderListFragment;
    private com.priratix.ui.list.PurchaseOrderListFragment scanOrderFragment;


    /**
     * Runs in its own committed transaction before showOrderFragment opens a second one, so the
     * list shown next is the only visible one; if showOrderFragment returns early, both stay
     * hidden.
     */
    private void hideFragments() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 隐藏
        if (orderListFragment != null) {
            fragmentTransaction.hide(orderListFragment);
        }
        if (scanOrderFragment != null) {
            fragmentTransaction.hide(scanOrderFragment);
        }
        // 提交
        fragmentTransaction.commit();
    }

    /**
     * Request code 2; an OK result from PurchaseScanActivity makes onActivityResult rebuild the
     * list.
     */
    private void jumpToScanResult(String barCode) {
        Bundle bundle = new Bundle();
        bundle.putString("result", barCode);
        UIHelper.jumpActivityWithBundleForResult(mActivity, PurchaseScanActivity.class, bundle, 2);
    }

    @Override
    public void afterInitView() {
        // Must come before showOrderFragment, which reads "PurchaseServer" from these preferences.
        sharePreferences = SPManager.getInstance().getUserGlobal();

        showOrderFragment();
    }

    /**
     * The scanner opens only when the permission result p is true.
     * Request code 1 returns the scanned "barCode" extra.
     */
    private void startCapture(Boolean p) throws Throwable {
        if (!Boolean.TRUE.equals(p)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("msg", getString(R.string.order_qrcode));
        UIHelper.jumpActivityWithBundleForResult(mActivity, CaptureActivity.class, bundle, 1);
    }


    /**
     * "Get order" and the store row both open the store picker; scanning first asks for the camera
     * permission.
     */
    @OnClick({R.id.btn_get_order, R.id.btn_scan_order, R.id.rl_store})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_get_order:
            case R.id.rl_store:
                showStorePicker();
                break;
            case R.id.btn_scan_order:
                requestCameraPermission();
                break;
        }
    }


    /**
     * A missing "PurchaseServer" falls back to the CN label; only a value matching the ONE label
     * (case-insensitive) takes the scan-list path with host and token, and every other value takes
     * the plain order list.
     */
    private void showOrderFragment() {

        hideFragments();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String server = sharePreferences.getString("PurchaseServer", Region.CN.getLabel());

        if (server.equalsIgnoreCase(Region.ONE.getLabel())) {
            String host = ConfigManager.getInstance().getScanHost();
            long userId = ConfigManager.getInstance().getUserId();
            // Settings are looked up by user id and scan host; with no row, nothing is shown and
            // the list stays hidden.
            MerchantSettings settings = DaoHelper.getInstance().getMerchantSettings(userId, host);
            if (settings == null) {
                return;
            }
            String token = settings.token;
            // An empty host or token shows the button, disables pull-to-refresh and clears the
            // list, and nothing further is shown.
            if (StringUtils.isEmpty(host) || StringUtils.isEmpty(token)) {
                btnGetOrder.setVisibility(View.VISIBLE);
                if (this.scanOrderFragment != null) {
                    this.scanOrderFragment.getRecyclerView().setPullRefreshEnabled(false);
                    this.scanOrderFragment.clearData();
                }
                return;
            }
            btnGetOrder.setVisibility(View.GONE);

            // On first use the list is built with host and token; later it is reshown,
            // pull-to-refresh is turned back on after the empty case turned it off, and it reloads
            // with the current host and token, which a new store choice may have changed.
            if (this.scanOrderFragment == null) {
                this.scanOrderFragment = com.priratix.ui.list.PurchaseOrderListFragment.newInstance(host, token);
                // BaseFragment loads only once told it is visible, which outside a ViewPager nothing else does
                this.scanOrderFragment.setUserVisibleHint(true);
                transaction.add(R.id.container, this.scanOrderFragment);
                transaction.commit();
            } else {
                transaction.show(this.scanOrderFragment);
                transaction.commit();
                this.scanOrderFragment.getRecyclerView().setPullRefreshEnabled(true);
                this.scanOrderFragment.reloadWith(host, token);

            }
        } else {

            // This branch needs only a scan host; without one it asks the user to pick a store and
            // shows no list.
            if (StringUtils.isEmpty(ConfigManager.getInstance().getScanHost())) {
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.select_store));
                return;
            }
            btnGetOrder.setVisibility(View.GONE);

            if (this.orderListFragment == null) {
                this.orderListFragment = PurchaseOrderListFragment.newInstance();
                transaction.add(R.id.container, this.orderListFragment);
                transaction.commit();
            } else {
                // An existing list is refreshed on every reshow rather than rebuilt.
                transaction.show(this.orderListFragment);
                transaction.commit();
                this.orderListFragment.onRefresh();
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled scan, is ignored for all three request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 1 is the scanner; its barcode is passed on to the scan-result screen, and null
        // data is skipped.
        if (requestCode == 1) {
            if (data != null) {
                jumpToScanResult(data.getStringExtra("barCode"));
            }
        } else if (requestCode == 2) {
            showOrderFragment();
        } else if (requestCode == 3) {
            // Request 3 returns from MerchantActivity after a store is added; reopening the picker
            // lets the user choose it.
            showStorePicker();
        }
    }

    @Override
    protected int getTitleId() {
        return R.string.my_purchase_order;
    }

    @Override
    public void initView() {
        initToolbar();
        tvRight = findViewById(R.id.tv_right);
        tvRight.setText(R.string.export_store_v2);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the "PurchaseONE" flag as true before opening the other PurchaseActivity
                // class, then ends this screen.
                SPManager.getInstance().getUserGlobal().put("PurchaseONE", Boolean.TRUE).commit();
                UIHelper.jumpActivity(mActivity, com.priratix.ui.purchase.PurchaseActivity.class);
                terminate(null);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_purchase;
    }

    /**
     * The permission result goes to startCapture, which opens the scanner only on true.
     */
    private void requestCameraPermission() {
        PermissionRequest request = new PermissionRequest(mActivity);
        request
                .request(Manifest.permission.CAMERA)
                .subscribe(p -> {
                    startCapture(p);
                });
    }

    /**
     * The dialog is shown before its views are set up and its stores loaded; the listener and
     * title are set afterwards.
     */
    private void showStorePicker() {
        storeSelectDialog = new StoreSelectDialog(mActivity);

        storeSelectDialog.show();
        storeSelectDialog.initViews();
        storeSelectDialog.loadStores();
        storeSelectDialog.setSettingsListener(new StoreSelectDialog.SettingsListener() {
            @Override
            public void onAddStore() {
                UIHelper.jumpActivityForResult(mActivity, MerchantActivity.class, 3);
                storeSelectDialog.close();
            }

            @Override
            public void onDeleteStore(MyStore store) {
                // Only when the deleted store's host matches the current scan host
                // (case-insensitive) are the three Purchase* preferences removed, the label
                // emptied and the scan list reloaded with empty host and token, then cleared;
                // deleting any other store changes nothing here.
                String host = ConfigManager.getInstance().getScanHost();
                if (store.host.equalsIgnoreCase(host)) {
                    sharePreferences.remove("PurchaseServer").remove("PurchaseHost").remove("PurchaseStoreName").commit();
                    tvStore.setText("");
                    if (scanOrderFragment != null) {
                        scanOrderFragment.reloadWith("","");
                        scanOrderFragment.clearData();
                    }
                }
            }

            @Override
            public void onSelectStore(MyStore store) {
                // Both branches store the choice and call showOrderFragment, which then chooses
                // the list from the stored "PurchaseServer" value.
                tvStore.setText(store.name);
                if(store.server.equalsIgnoreCase(Region.ONE.getLabel())) {
                    ConfigManager.getInstance().setScanStore(store);
                    showOrderFragment();
                }else{
                    ConfigManager.getInstance().setScanStore(store);
                    showOrderFragment();
                }
                storeSelectDialog.close();
            }
        });
        storeSelectDialog.setDialogTitle(getText(R.string.select_store));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The label is re-read from "PurchaseStoreName" on each resume and is empty when the key
        // is absent, for example after the current store was deleted.
        tvStore.setText(sharePreferences.getString("PurchaseStoreName", ""));
    }
}
