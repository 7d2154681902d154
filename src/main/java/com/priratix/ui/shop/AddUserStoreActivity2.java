/*
 * Lets the user add a store to their list, either by typing an invitation code or by scanning a
 * code with CaptureActivity. Both paths send a request through StoreOrderApi, registered with
 * rxManager. On success the returned UserStore is written to the local DaoHelper cache by
 * cacheUserStore, RESULT_OK is set and the screen closes. Scanning starts in
 * checkPermissionsAndScan, which may wait for onRequestPermissionsResult before opening the
 * scanner. The scanned text comes back in onActivityResult, where it is parsed into a store code
 * and handed to addStoreFromCode.
 */
package com.priratix.ui.shop;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.mallStore.UserStore;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.widget.dialog.KAlertDialog;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.ui.TitleBaseActivity;
import com.scan.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import app.api.StoreOrderApi;

public class AddUserStoreActivity2 extends TitleBaseActivity{
    @BindView(R.id.et_invite)
    EditText etInvite;
    @BindView(R.id.btn_invite)
    FrameLayout btnInvite;
    @BindView(R.id.iv_scan_order)
    ImageView ivScanOrder;
    @BindView(R.id.btn_scan_order)
    LinearLayout btnScanOrder;
    @BindView(R.id.container)
    FrameLayout mContainer;
    /**
     * Scan icon in the title bar. It is found by id in initView rather than bound, and it is kept
     * invisible.
     */
    private ImageView ivRight;

    /**
     * Request code passed to the scanner in startScanner and matched again in onActivityResult, so
     * the two places must agree.
     */
    private int scanRequestCode = 2;
    private int registerRequestCode = 3;

    /**
     * Back handler for the title bar's left icon; it passes the clicked view on to terminate.
     */
    private void exit(View view) {
        terminate(view);
    }

    /**
     * Sends a scanned store code to addStore and handles the reply. showBlockedTips is true only
     * for the add/mall/store path. It decides whether a reply with storeBlockUser set shows the
     * tip dialog before closing, instead of the plain added toast.
     */
    private void addStoreFromCode(String code, final boolean showBlockedTips){
        rxManager.add(new StoreOrderApi().addStore(code, 0).compose(RxTransformers.applySchedulers()).subscribe(new ProgressSubscriber<ResData<UserStore>>(activity, getString(R.string.submitting)) {
            @Override
            protected void _onError(String errMsg) {
                ToastUtil.getInstance().showToast(activity, errMsg);
            }

            @Override
            protected void _onNext(ResData<UserStore> o, int i) {
                // Error code 0 means success. Any other code goes to _onError, so the server's
                // message is shown as a toast and the screen stays open.
                if (o != null && o.error.code == 0) {
                    if (o.data != null) {
                        cacheUserStore(o.data);
                    }
                    // o.data is checked again here, since the null check above may have skipped caching.
                    if (showBlockedTips && o.data != null && o.data.storeBlockUser == true) {
                        final Dialog dialog = new Dialog(activity, R.style.StandardDialog);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_tip, null);
                        dialog.setContentView(dialogView);
                        View btn = dialogView.findViewById(R.id.btn);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // The dialog closes the screen on its own after 1000 ms through
                        // dismissAndFinish. Tapping its button only dismisses it, and the delayed
                        // callback still sets the result and closes the screen.
                        new Handler().postDelayed(() -> dismissAndFinish(dialog), 1000);
                    }else {
                        ToastUtil.getInstance().showToast(activity, getString(R.string.added));
                        setResult(RESULT_OK);
                        terminate(null);
                    }
                } else {
                    _onError(o.error.message);
                }
            }

            // Dismissing a dialog that is already dismissed does nothing, so this still works
            // after the button was tapped. The result is set before closing so the caller receives
            // RESULT_OK.
            private void dismissAndFinish(Dialog dialog){
                if (dialog != null) {
                    dialog.dismiss();
                }
                setResult(RESULT_OK);
                terminate(null);
            }
        }));
    }

    /**
     * On API 23 and above, camera and storage permissions must both be granted already for the
     * scan to start at once. Otherwise they are requested with code 200, and the scan resumes in
     * onRequestPermissionsResult. Older versions grant permissions at install, so the scanner
     * starts directly.
     */
    private void checkPermissionsAndScan(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[] {Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 200);
            }else{
                startScanner();
            }
        }else{
            startScanner();
        }
    }

    private void startScanner(){
        UIHelper.jumpActivityForResult(activity, CaptureActivity.class, scanRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner is handled; a cancelled scan or any other
        // request code is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == scanRequestCode) {
                if (data != null) {
                    String barCode = data.getStringExtra("barCode");
                    try {
                        if (!StringUtils.isEmpty(barCode)) {
                            // Takes the text after the first '?'. If there is no '?', indexOf
                            // returns -1 and the whole string is used. Example: 'a?sid=12&soid=34'
                            // gives 'sid=12&soid=34'.
                            String query = barCode.substring(barCode.indexOf("?") + 1, barCode.length());
                            if (query.contains("sid=") && query.contains("soid=")) {
                                // Both keys are renamed, then only the first '&' pair is read, so
                                // the value of whichever key comes first is sent. Example:
                                // 'storeId=12&hId=34' splits to 'storeId=12', then to '12', and
                                // addStoreFromCode('12', false) runs.
                                query = query.replace("sid=", "storeId=").replace("soid=", "hId=");
                                String[] arr = query.split("&");
                                if (arr.length > 0 && !StringUtils.isEmpty(arr[0])) {
                                    String[] id = arr[0].split("=");
                                    // A first pair with no value, such as 'storeId=', splits into
                                    // one element and is treated as unrecognized.
                                    if (id.length > 1) {
                                        addStoreFromCode(id[1], false);
                                    }else{
                                        showUnrecognizedCodeDialog();
                                    }
                                }else{
                                    showUnrecognizedCodeDialog();
                                }
                            }else if (barCode.contains("add/mall/store")) {
                                addStoreFromCode(barCode.substring(barCode.lastIndexOf("/") + 1, barCode.length()), true);
                            }else{
                                showUnrecognizedCodeDialog();
                            }
                        }
                    }catch (Exception e) {
                        showToast(getString(R.string.register_app_store));
                    }
                }
            }
        }
    }

    /**
     * Looks up a cached row that matches us. If one exists, only its topTime is set to the current
     * time as 'yyyy-MM-dd HH:mm:ss' and the row is written back. Otherwise us is saved as a new
     * one-element list. Both add paths call this before closing.
     */
    private void cacheUserStore(UserStore us){
        UserStore userStore = DaoHelper.getInstance().getUserStore(us);
        if (userStore != null) {
            userStore.topTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            DaoHelper.getInstance().updateUserStore(userStore);
        }else{
            List<UserStore> list = new ArrayList<>();
            list.add(us);
            DaoHelper.getInstance().saveUserStores(list);
        }
    }

    private void showUnrecognizedCodeDialog(){
        KAlertDialog.createOneButton(activity, getString(R.string.register_app_store), getString(R.string.confirm), null).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 200 matches the code used in checkPermissionsAndScan. A single denied permission stops
        // the scan with a toast, and the scanner opens only when none is denied.
        if (requestCode == 200) {
            for (int grant : grantResults) {
                if (grant == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.getInstance().showToast(activity, getString(R.string.permission_denied), true);
                    return;
                }
            }
            startScanner();
        }
    }

    @Override
    protected void initView() {
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        // The title and back icon are looked up by id and are used only if found. ivRight below is
        // not checked, so it must exist in the layout.
        if (titleText != null) {
            titleText.setText(getTitleId());
        }

        if (leftIcon != null) {
            leftIcon.setOnClickListener(v -> exit(v));
        }

        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setImageResource(R.mipmap.scan);
        ivRight.setVisibility(View.INVISIBLE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionsAndScan();
            }
        });

        // Only ASCII letters and digits can be typed into the invite field. getInputType is
        // overridden to a text class because DigitsKeyListener otherwise reports a number class,
        // which would bring up a numeric keyboard without letters.
        etInvite.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] arr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                return arr;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });

        btnInvite.setEnabled(true);
        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.hideSystemKeyBoard(etInvite);
                String s = etInvite.getText().toString();
                // An empty code, or no network, is rejected locally with a toast before any
                // request is made.
                if (StringUtils.isEmpty(s)) {
                    showToast(R.string.invitation_code);
                }else if (!KFTApplication.getInstance().hasNetwork()) {
                    showToast(R.string.no_network);
                }else{
                    rxManager.add(new StoreOrderApi().applyInvitationCode(s).compose(RxTransformers.applySchedulers()).subscribe(new ProgressSubscriber<ResData<UserStore>>(activity, getString(R.string.submitting)) {

                        @Override
                        protected void _onError(String errMsg) {
                            showAlert(errMsg);
                        }

                        @Override
                        protected void _onNext(ResData<UserStore> resData, int i) {
                            if (resData != null) {
                                // Code 0 shows a large centered success toast, caches the store
                                // and closes with RESULT_OK. Codes 100, 101 and 102 map to the
                                // local not-found, expired and used-out messages, and any other
                                // code shows the server message. Each failure goes through
                                // _onError, which shows an alert and leaves the screen open.
                                switch (resData.error.code) {
                                    case 0 :
                                        ToastUtil.getInstance().showCustomToast(activity, getString(R.string.success), 16, R.layout.custom_toast_big, Gravity.CENTER);
                                        if (resData.data != null) {
                                            cacheUserStore(resData.data);
                                        }
                                        setResult(RESULT_OK);
                                        terminate(null);
                                        break;
                                    case 100 :
                                        _onError(getString(R.string.invitation_not_found));
                                        break;
                                    case 101 :
                                        _onError(getString(R.string.invitation_expired));
                                        break;
                                    case 102 :
                                        _onError(getString(R.string.invitation_used_out));
                                        break;
                                    default:
                                        _onError(resData.error.message);
                                }
                            }else{
                                _onError(resData.error.message);
                            }
                        }
                    }));
                }
            }
        });

        btnScanOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the scan image and hides the container before permissions are checked, so
                // the views stay switched even if permission is denied.
                ivScanOrder.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.GONE);
                checkPermissionsAndScan();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_user_store2;
    }

    @Override
    public int getTitleId() {
        return R.string.add_store;
    }
}
