/*
 * Shows the purchase order list for the selected merchant and lets the user pick, add or delete
 * merchants and scan order codes. The current merchant lives in the global preferences shared with
 * MerchantActivity. refreshMerchantView reads it and either shows the get-order button with an
 * empty list, or creates or reloads PurchaseOrderListFragment with the merchant's address and
 * token. The merchant popup, the MerchantActivity result and the return from scan detail all end
 * in refreshMerchantView. Scanning runs a permission check, then CaptureActivity, then
 * handleScanResult, which turns the code's query into extras for PurchaseDetailScanActivity.
 */
package com.priratix.ui.purchase;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.merchant.MerchantSettings;
import com.brivofen.core.BaseActivity;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.SortPopupWindow;
import com.priratix.global.SPManager;
import com.priratix.ui.adapter.MerchantSettingsAdapter;
import com.priratix.ui.list.PurchaseOrderListFragment;
import com.scan.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivity extends BaseActivity {

    @BindView(R.id.btn_get_order)
    LinearLayout btnGetOrder;
    @BindView(R.id.btn_scan_order)
    LinearLayout btnScanOrder;
    @BindView(R.id.tv_merchant_url)
    TextView tvMerchantUrl;
    @BindView(R.id.container)
    FrameLayout container;
    /**
     * Global preferences set in initData; every handler below reads them, so initData must have
     * run first.
     */
    SharePreferenceUtils prefs;

    private String logTag = "PurchaseActivity";

    private String merchantUrl;

    private MerchantSettingsAdapter merchantAdapter;
    private SortPopupWindow merchantPopup;

    private PurchaseOrderListFragment listFragment;


    /**
     * Request codes that onActivityResult uses to tell apart the merchant form, the scanner and
     * the scan detail screen.
     */
    private int requestMerchant = 1;
    private int requestScan = 2;
    private int requestDetail = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase;
    }

    @Override
    protected void initView() {
        View tvRight1 = (TextView)findViewById(R.id.tv_right1);
        tvRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores PurchaseONE=false in the user-global preferences, then opens the buyer
                // package's PurchaseActivity and finishes this one.
                SPManager.getInstance().getUserGlobal().put("PurchaseONE", Boolean.FALSE).commit();
                UIHelper.jumpActivity(activity, com.priratix.buyer.activity.purchase.PurchaseActivity.class);
                terminate(null);
            }
        });
        ivLeft = (ImageView)findViewById(R.id.iv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivLeft.setOnClickListener(view -> onBackClick(view));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMerchantPopup(v);
            }
        });
        if (tvTitle != null)
            tvTitle.setText(getString(R.string.my_purchase_order)+"-v2");
    }

    ImageView ivLeft;
    TextView tvRight;
    TextView tvTitle;

    private void onBackClick(View view) {
        terminate(view);
    }

    /**
     * A merchant counts as logged in only when url and token are both non-empty; otherwise the
     * list is cleared and pull-to-refresh turned off. The fragment is created and attached to the
     * container once, and later calls reuse it and reload with the current url and token, so
     * switching merchants never stacks fragments.
     */
    private void refreshMerchantView() {
        String url = prefs.getString("merchantUrl", "");
        String token = prefs.getString("merchantToken", "");
        tvMerchantUrl.setText(url);
        if(StringUtils.isEmpty(url) || StringUtils.isEmpty(token)) {
            btnGetOrder.setVisibility(View.VISIBLE);
            if(listFragment != null) {
                listFragment.getRecyclerView().setPullRefreshEnabled(false);
                listFragment.clearData();
            }
        }
        else {
            btnGetOrder.setVisibility(View.GONE);
            if(listFragment == null) {
                listFragment = PurchaseOrderListFragment.newInstance(url, token);
                // BaseFragment loads only once told it is visible, which outside a ViewPager nothing else does
                listFragment.setUserVisibleHint(true);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, listFragment);
                transaction.commit();
            }
            else {
                listFragment.getRecyclerView().setPullRefreshEnabled(true);
                listFragment.reloadWith(url, token);
            }
        }
    }

    private void showMerchantPopup(View v) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.pop_merchants, null);

        // The popup is rebuilt from the database on every tap, so merchants saved or deleted since
        // then show up the next time it opens.
        merchantPopup = new SortPopupWindow(activity,
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        merchantPopup.setDimAlpha(0.7f);

        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.kLineColor), 1));

        // Entries come from the database for the logged-in user, not from preferences; an empty
        // list is replaced by a new one so the blank entry can still be added.
        List<MerchantSettings> items = DaoHelper.getInstance().getMerchantSettings(KFTApplication.getInstance().getLoginUserID());
        if(ListUtils.isEmpty(items)) {
            items = new ArrayList<>();
        }
        // an empty entry at the end opens the form for a new merchant
        items.add(new MerchantSettings());

        merchantAdapter = new MerchantSettingsAdapter(activity, items);
        // The current url is handed to the adapter, and onMerchantDelete reads it back through
        // getCurrentUrl.
        merchantAdapter.setCurrentUrl(prefs.getString("merchantUrl", ""));
        merchantAdapter.setOnMerchantActionListener(new MerchantSettingsAdapter.OnMerchantActionListener() {
            @Override
            public void onMerchantClick(int position, MerchantSettings merchantSettings) {
                // An entry without a url is the blank entry added above and opens MerchantActivity
                // with edit=false for a new merchant. Any other entry is copied into preferences
                // as the current merchant, and the list is reloaded.
                if(StringUtils.isEmpty(merchantSettings.url)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("edit", false);
                    UIHelper.jumpActivityWithBundleForResult(activity, MerchantActivity.class, bundle, requestMerchant);
                }
                else {
                    prefs.put("merchantUrl", merchantSettings.url)
                            .put("merchantToken", merchantSettings.token)
                            .put("merchantUsername", merchantSettings.username)
                            .put("merchantPassword", merchantSettings.password).commit();
                    refreshMerchantView();
                }
                merchantPopup.dismiss();
            }

            @Override
            public void onMerchantDelete(int position, MerchantSettings merchantSettings) {
                // Only entries with a database ID are deleted. When the deleted entry is the
                // current merchant, compared without case, its preference keys are cleared, so
                // refreshMerchantView shows the get-order button and empties the list.
                if(merchantSettings.ID != null) {
                    DaoHelper.getInstance().delete(merchantSettings);
                    merchantAdapter.remove(position);
                    String url = merchantAdapter.getCurrentUrl();
                    if(!StringUtils.isEmpty(url)) {
                        if(merchantSettings.url.equalsIgnoreCase(url)) {
                            prefs.remove("merchantUrl")
                                    .remove("merchantUsername")
                                    .remove("merchantPassword")
                                    .remove("merchantToken").commit();
                            refreshMerchantView();
                        }
                    }
                    merchantPopup.dismiss();
                }
            }
        });
        recyclerView.setAdapter(merchantAdapter);

        merchantPopup.showAsDropDown(v, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens are ignored, including a back press out of MerchantActivity.
        if(resultCode != RESULT_OK) return;

        if(requestCode == requestMerchant) {
            if(data != null) {
                // MerchantActivity sends show=true with every RESULT_OK, after a login or from its
                // own get-order button, so this branch ends with the button hidden and the list
                // refreshed.
                boolean show = data.getBooleanExtra("show", false);
                if(show) {
                    btnGetOrder.setVisibility(View.VISIBLE);
                }
                else {
                    btnGetOrder.setVisibility(View.GONE);
                }

                btnGetOrder.setVisibility(show ? View.GONE : View.VISIBLE);
                if(show) {
                    refreshMerchantView();
                }
            }
        }
        else if(requestCode == requestScan) {
            if(data != null) {
                handleScanResult(data.getStringExtra("barCode"));
            }
        }
        else if(requestCode == requestDetail) {
            // Coming back from the detail screen reloads the list for the current merchant.
            refreshMerchantView();
        }
    }

    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 200;

    private void requestCameraPermission() {
        // Below Android 6.0 these permissions are granted at install, so the scanner opens
        // directly; from 6.0 on it opens only once camera and storage are both granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // -1 is PackageManager.PERMISSION_DENIED.
            if (checkSelfPermission(permissions[0]) == -1
                    || checkSelfPermission(permissions[1]) == -1) {
                requestPermissions(permissions, MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                openCaptureActivity();
            }
        }
        else {
            openCaptureActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean b = false;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // The first denied permission is named in a toast and the scanner is not opened;
                // it opens only when no entry is denied.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == -1) {
                        b = true;
                        ToastUtil.getInstance().showToast(activity, getString(R.string.permission_denied) + "\n" + permissions[i]);
                        break;
                    }
                }
                if (!b) {
                    openCaptureActivity();
                }
            }
        }
    }

    private void openCaptureActivity() {
        Bundle bundle = new Bundle();
        // The scanner's result comes back with requestScan under the "barCode" extra.
        bundle.putString("msg", getString(R.string.only_support_qrcode_v2));
        UIHelper.jumpActivityWithBundleForResult(activity, CaptureActivity.class, bundle, requestScan);
    }

    private void handleScanResult(String barCode) {
        try {
            if (!StringUtils.isEmpty(barCode)) {
                Logger.e(logTag, barCode);
                // Takes everything after the first '?' as the query, or the whole code when it has
                // no '?'. For example "…?sid=12&soid=34" becomes storeId=12 and hId=34 in the
                // bundle for PurchaseDetailScanActivity.
                String query = barCode.substring(barCode.indexOf("?") + 1, barCode.length());
                if (query.contains("sid=") && query.contains("soid=")) {
                    query = query.replace("sid=", "storeId=").replace("soid=", "hId=");
                    String[] princInfo = query.split("&");
                    Bundle bundle = new Bundle();
                    for (int i = 0; i < princInfo.length; i++) {
                        // A pair without '=' throws ArrayIndexOutOfBoundsException and ends in the
                        // catch below with the same warning; any text after a second '=' in a pair
                        // is dropped.
                        String[] size = princInfo[i].split("=");
                        bundle.putString(size[0], size[1]);
                    }
                    UIHelper.jumpActivityWithBundleForResult(activity, PurchaseDetailScanActivity.class, bundle, requestDetail);
                } else {
                    showToast(getString(R.string.warn_merchant_setting));
                }
            }
        } catch (Exception x) {
            showToast(getString(R.string.warn_merchant_setting));
        }
    }

    @Override
    protected void initData() {
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        // The url alone decides whether to hide the get-order button here; refreshMerchantView
        // shows it again if the token is missing.
        merchantUrl = prefs.getString("merchantUrl", "");
        tvMerchantUrl.setText(merchantUrl);

        btnGetOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with no extras, so MerchantActivity starts as a blank form.
                UIHelper.jumpActivityForResult(activity, MerchantActivity.class, requestMerchant);
            }
        });

        if(!StringUtils.isEmpty(merchantUrl)) {
            btnGetOrder.setVisibility(View.GONE);
            refreshMerchantView();
        }

        btnScanOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCameraPermission();
            }
        });
    }

}
