/*
 * Lets a buyer join a store with an invitation code that is typed in, passed in as the "code"
 * extra, or read from a scanned QR code. Typed codes and ADD_STORE codes go through
 * submitInvitation, which looks up the matching stores and passes the chosen one to joinStore.
 * ADD_STORE_ONE codes skip that lookup and go to addOneStore. joinStore applies through
 * StoreOrderApi with a 30-second countdown dialog when ConfigManager.isOne accepts the store's
 * server, and otherwise through BuyerStoreApi on the store's own host. On success the screen sets
 * RESULT_OK and calls terminate, first saving the store through BuyerHelper.resetBuyerStore
 * whenever data is present.
 */
package com.priratix.buyer.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.mall.buyer.bean.BuyerStoreInfo;
import com.priratix.buyer.bean.QRCodeInfo;
import com.priratix.buyer.helper.BuyerHelper;
import com.priratix.buyer.helper.QRCodeHelper;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.global.ConfigManager;
import com.priratix.ui.common.ImageLoader;
import com.scan.CaptureActivity;

import app.buyer.api.BuyerStoreApi;
import app.model.enums.Region;
import app.model.enums.RequestType;
import app.erp.dialog.BuyerStoreDialog;
import app.api.StoreOrderApi;

import java.util.List;

public class AddStoreActivity extends TitleActivity {
    /**
     * These views are assigned by AddStoreActivity_ViewBinding, which also routes clicks on
     * iv_right and btn_invite to clickEvent.
     */
    @BindView(R.id.iv_right)ImageView iv_right;
    @BindView(R.id.et_invite)EditText etInvite;
    @BindView(R.id.btn_invite)FrameLayout btnInvite;
    @BindView(R.id.iv_scan_order)ImageView ivScanOrder;
    @BindView(R.id.btn_scan_order)LinearLayout btnScanOrder;
    @BindView(R.id.container)FrameLayout mContainer;

    private BuyerStore savedStore;
    /**
     * Used both to start CaptureActivity and to recognise its result in onActivityResult; both
     * uses read this one field.
     */
    private int scanRequestCode = 1;
    /**
     * Registered in a field initializer because Activity Result launchers must be registered
     * before the activity is started; the grant result goes to openScanner.
     */
    private final androidx.activity.result.ActivityResultLauncher<String> cameraPermission = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), this::openScanner);

    /**
     * Holds the last code taken from the launching intent or an ADD_STORE QR code;
     * submitInvitation reads the text field, not this field.
     */
    private String inviteCode;
    /**
     * Countdown dialog for the branch where ConfigManager.isOne accepts the store's server; it is
     * kept in a field so the timer and the request callbacks can dismiss it.
     */
    private Dialog inviteDialog;

    /**
     * The scan icon asks for camera permission, which leads to the scanner; the invite button
     * submits whatever is in the text field.
     */
    @OnClick({R.id.iv_right, R.id.btn_invite})
    public void clickEvent(View view){
        switch (view.getId()){
            case R.id.iv_right:
                requestCameraPermission();
                break;
            case R.id.btn_invite:
                submitInvitation();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_add_store;
    }

    @Override
    public int getTitleId() {
        return R.string.add_store;
    }

    @Override
    public void initView() {
        initToolbar();
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.erp_scan);
        // Only ASCII letters and digits are accepted, so typing a '-' or a space is rejected.
        etInvite.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                String accepted = new StringBuilder().append("0123456789")
                        .append("abcdefghijklmnopqrstuvwxyz").append("ABCDEFGHIJKLMNOPQRSTUVWXYZ")
                        .toString();
                return accepted.toCharArray();
            }

            // Returning TYPE_CLASS_TEXT keeps a letter keyboard, since DigitsKeyListener would
            // otherwise report a number input type and show a numeric pad.
            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_CLASS_TEXT;
            }
        });
        // A non-empty "code" extra is filled in and submitted at once, so opening the screen with
        // a code starts the lookup without a tap.
        Intent intent = getIntent();
        if(intent != null){
            inviteCode = intent.getStringExtra("code");
            if(!StringUtils.isEmpty(inviteCode)){
                fillInviteCode(inviteCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a null data intent leaves the screen unchanged; only the scanner's
        // "barCode" extra is handled.
        if (RESULT_OK == resultCode) {
            if(requestCode == scanRequestCode){
                if(data != null){
                    String barcode = data.getStringExtra("barCode");
                    handleScanResult(barcode);
                }
            }
        }
    }

    /**
     * Checks the typed code and then asks BuyerStoreApi for the stores that match it. An empty
     * code shows the invitation_code prompt, and no network shows no_network; neither case sends a
     * request. The subscription is added to mRxManager and shows a loading indicator.
     */
    private void submitInvitation(){
        UIHelper.hideSystemKeyBoard(etInvite);
        final String code = etInvite.getText().toString();
        if(StringUtils.isEmpty(code)){
            showToast(getString(R.string.invitation_code));
            return;
        }
        if(!KFTApplication.getInstance().hasNetwork()){
            showToast(getString(R.string.no_network));
            return;
        }
        // The lookup uses BuyerStoreApi's no-argument constructor, while the apply step for stores
        // that ConfigManager.isOne rejects passes the store's own host.
        BuyerStoreApi api = new BuyerStoreApi();
        mRxManager.add(api.getStoresByApplyCode(code).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<List<BuyerStore>>>(mActivity,getString(R.string.loading)) {
                    @Override
                    protected void _onNext(ResData<List<BuyerStore>> resData,int what) {
                        if(resData != null){
                            List<BuyerStore> storeList = resData.data;
                            // An empty or null store list ends in the not-found toast; exactly one
                            // store is joined without asking the user.
                            if(!ListUtils.isEmpty(storeList)){
                                if(storeList.size() == 1){
                                    joinStore(storeList.get(0),code);
                                }else{
                                    // several stores share the code: let the user pick one
                                    BuyerStoreDialog dialog = new BuyerStoreDialog(mActivity);
                                    dialog.show();
                                    dialog.setStores(storeList);
                                    dialog.setOnStoreSelected((store)->{
                                        selectStore(code,dialog,store);
                                    });
                                }
                            }else{
                                ToastUtil.getInstance().showToast(mActivity ,getString(R.string.invitation_not_found));
                            }
                        }else{
                            // Reached only when resData is null.
                            showAlert(getString(R.string.invitation_not_found));
                        }
                    }

                    @Override
                    protected void _onError(ErrData errData) {
                        // A failed request shows the server's message in an alert rather than in a
                        // toast.
                        showAlert(errData.message);
                    }

                    // Joins the chosen store with the same code, then closes the picker.
                    private void selectStore(String code, BuyerStoreDialog dialog,BuyerStore store) {
                        joinStore(store,code);
                        dialog.close();
                    }
                }));

    }

    /**
     * QRCodeHelper parses the scan into an error, a type and a code, and a non-zero err.code shows
     * that error. ADD_STORE codes are put in the field and go through the lookup in
     * submitInvitation. ADD_STORE_ONE codes go straight to addOneStore, and any other type is
     * reported as unsupported.
     */
    private void handleScanResult(String code) {
        QRCodeInfo qrCodeInfo = new QRCodeHelper(mActivity).handleQRCode(code);
        if(qrCodeInfo.err.code != 0) {
            ToastUtil.getInstance().showToast(mActivity, qrCodeInfo.err);
        } else {
            if(qrCodeInfo.type == RequestType.ADD_STORE.getValue()){
                inviteCode = qrCodeInfo.code;
                fillInviteCode(inviteCode);
            }else if(qrCodeInfo.type == RequestType.ADD_STORE_ONE.getValue()){
                addOneStore(mActivity, qrCodeInfo.code);
            }else {
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.unsupported_qrcode));
            }
        }
    }

    /**
     * The permission result is delivered to openScanner through the launcher registered at
     * construction.
     */
    private void requestCameraPermission(){
        cameraPermission.launch(Manifest.permission.CAMERA);
    }

    /**
     * Opens the scanner only when granted is true.
     */
    private void openScanner(Boolean granted) {
        // Boolean.TRUE.equals treats a null result as a denial, so a denied or dismissed request
        // leaves the screen as it is.
        if (!Boolean.TRUE.equals(granted)) {
            return;
        }
        UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, scanRequestCode);
    }

    /**
     * Selects all of the filled-in text and submits it, so every fill triggers a store lookup.
     */
    private void fillInviteCode(String code){
        etInvite.setText(code);
        etInvite.setSelection(0,etInvite.length());
        submitInvitation();
    }

    /**
     * Adds the store named by a scanned ADD_STORE_ONE code through StoreOrderApi.addStore, with 0L
     * as the second argument. On success the UserStore is converted with BuyerHelper, given
     * Region.ONE's label as its server and saved. An "act.action.sync.store" broadcast is then
     * sent before the screen returns RESULT_OK.
     */
    public void addOneStore(AppCompatActivity mActivity, String code){
        mRxManager.add(new StoreOrderApi().addStore(code, 0L).compose(RxTransformers.normalSchedulers())
                .subscribe(new ProgressSubscriber< com.lorvatia.core.api.ResData<UserStore>>(mActivity, mActivity.getString(R.string.submitting)) {
                    @Override
                    protected void _onNext( com.lorvatia.core.api.ResData<UserStore> resData, int what) {
                         com.lorvatia.core.api.ErrData error = resData.error;
                        // A null error counts as failure.
                        if(error != null && error.code == 0){
                            ToastUtil.getInstance().showToast(mActivity, getString(R.string.success));
                            BuyerHelper helper = new BuyerHelper();
                            BuyerStore bs = helper.toBuyerStore(resData.data);
                            bs.setServer(Region.ONE.getLabel());
                            savedStore = helper.resetBuyerStore(bs);
                            AddStoreActivity.this.sendBroadcast(new Intent("act.action.sync.store"));
                            setResult(RESULT_OK);
                            terminate(null);
                        }else{
                            // Failures reuse _onError for the toast, falling back to
                            // invitation_not_found when there is no error object.
                            _onError(error != null ? error.message : getString(R.string.invitation_not_found));
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        com.brivofen.core.util.ToastUtil.getInstance().showToast(mActivity, message);
                    }
                }));
    }

    /**
     * Applies the invitation code for one store, choosing the path with ConfigManager.isOne on the
     * store's server. One path uses StoreOrderApi with a countdown dialog; the other uses
     * BuyerStoreApi against the host taken from the store's URL. Both paths close the screen with
     * RESULT_OK on success and show a toast on failure.
     */
    public void joinStore(BuyerStore store,String code){
        if(ConfigManager.getInstance().isOne(store.getServer())){
            // The dialog shows the store name, its logo when a URL is present, and a seconds
            // counter in tv2.
            View allView = getLayoutInflater().inflate(R.layout.dialog_add_store, null);
            inviteDialog = new Dialog(mActivity, R.style.StandardDialog);//创建Dialog并设置样式
            inviteDialog.setContentView(allView);
            inviteDialog.setCancelable(true);
            inviteDialog.setCanceledOnTouchOutside(true);
            inviteDialog.show();

            TextView tvTitle = (TextView) allView.findViewById(R.id.tv_title);
            ImageView imageView = (ImageView) allView.findViewById(R.id.image);
            TextView tv2 = (TextView) allView.findViewById(R.id.tv2);
            tvTitle.setText(store.getName());
            String url = store.getLogoUrl();
            if (!StringUtils.isEmpty(url)) {
                new ImageLoader().displayImage(mActivity, imageView, R.mipmap.placeholder, url);
            }
            // Counts down 30 s in 1 s ticks; s = (int) millisUntilFinished / 1000 + 1 rounds the
            // remaining time up. For example, 29999 ms gives 29 + 1 = 30 and shows "30s", and 400
            // ms shows "1s".
            CountDownTimer timer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int s = (int) millisUntilFinished / 1000 + 1;
                    if (s == 0) {
                        tv2.setVisibility(View.GONE);
                    }
                    tv2.setText(s + "s");
                }

                @Override
                public void onFinish() {
                    if (inviteDialog.isShowing()) {
                        inviteDialog.dismiss();
                    }
                }
            };

            timer.start();


            // The timer is captured by both callbacks so that either outcome can stop it, and the
            // subscription is added to mRxManager.
            mRxManager.add(new StoreOrderApi(true).applyInvitationCode(code).compose(RxSchedulers.normalSchedulers())
                    .subscribe(new ProgressSubscriber< com.lorvatia.core.api.ResData<UserStore>>(mActivity) {

                        @Override
                        protected void _onError(String message) {
                            // Stops the countdown and closes the dialog before the error toast
                            // appears.
                            timer.cancel();
                            if (inviteDialog != null)
                                if (inviteDialog.isShowing()) {
                                    inviteDialog.dismiss();
                                }
                            showToast(message);
                        }

                        @Override
                        protected void _onNext( com.lorvatia.core.api.ResData<UserStore> resData, int what) {
                            // The dialog and timer are stopped before the result is checked, so
                            // they end on both success and a server-side error code.
                            inviteDialog.dismiss();
                            timer.cancel();
                            com.lorvatia.core.api.ErrData error = resData.error;
                            // Code 0 means success and follows the same save, broadcast and finish
                            // steps as addOneStore.
                            if (error.code == 0) {
                                ToastUtil.getInstance().showToast(mActivity, getString(R.string.success));
                                BuyerHelper helper = new BuyerHelper();
                                BuyerStore bs = helper.toBuyerStore(resData.data);
                                bs.setServer(Region.ONE.getLabel());
                                savedStore = helper.resetBuyerStore(bs);
                                AddStoreActivity.this.sendBroadcast(new Intent("act.action.sync.store"));
                                setResult(RESULT_OK);
                                terminate(null);
                            } else {
                                // Codes 100, 101 and 102 replace the server message with the
                                // not-found, expired and used-out texts; any other code keeps the
                                // server's own message.
                                switch (error.code) {
                                    case 100:
                                        error.message = getString(R.string.invitation_not_found);
                                        break;
                                    case 101:
                                        error.message = getString(R.string.invitation_expired);
                                        break;
                                    case 102:
                                        error.message = getString(R.string.invitation_used_out);
                                        break;
                                }
                                ToastUtil.getInstance().showToast(mActivity, error.message);
                            }
                        }
                    }));
        }else{
            // The application goes to the host that ConfigManager derives from the store's URL,
            // not to a fixed server.
            String host = ConfigManager.getInstance().getHost(store.getUrl());
            mRxManager.add(new BuyerStoreApi(host,true).applyForStore(code).compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<BuyerStoreInfo>>(mActivity,getString(R.string.submitting)) {
                        @Override
                        protected void _onNext(ResData<BuyerStoreInfo> resData,int what) {
                            if(resData != null){
                                ErrData error = resData.error;
                                if(error.code == 0){
                                    ToastUtil.getInstance().showToast(mActivity ,getString(R.string.success));
                                    if(resData.data != null){
                                        // The returned store is completed with the local user id
                                        // and with the storeId, server, URL, logo and currency of
                                        // the store found by the lookup.
                                        BuyerStore newStore = resData.data.store;
                                        newStore.setAppUserId(ConfigManager.getInstance().getUserId());
                                        newStore.setStoreId(store.getStoreId());
                                        newStore.setServer(store.getServer());
                                        newStore.setUrl(store.getUrl());
                                        newStore.setLogoUrl(store.getLogoUrl());
                                        newStore.setCurrencyCode(store.getCurrencyCode());
                                        // A status of "Blocked" in any letter case saves 0 and
                                        // anything else saves 1, e.g. "blocked" gives 0 and
                                        // "Active" gives 1.
                                        int active = resData.data.status.equalsIgnoreCase("Blocked") ? 0 : 1;
                                        newStore.setStatus(active);
                                        BuyerHelper helper = new BuyerHelper();
                                        savedStore = helper.resetBuyerStore(newStore);
                                    }
                                    // RESULT_OK is set and the screen closes even when the
                                    // response carries no data, in which case nothing is saved.
                                    setResult(RESULT_OK);
                                    terminate(null);
                                }else{
                                    // Non-zero codes go through _onError, so they get the same
                                    // message mapping as failed requests.
                                    _onError(error);
                                }
                            }else{
                                // Reached only when resData is null.
                                ToastUtil.getInstance().showToast(mActivity, getString(R.string.invitation_not_found));
                            }
                        }

                        @Override
                        protected void _onError(ErrData errData) {
                            // Same mapping as the other branch: 100 is not found, 101 expired and
                            // 102 used out, while other codes keep the server text.
                            switch (errData.code){
                                case 100:
                                    errData.message = getString(R.string.invitation_not_found);
                                    break;
                                case 101:
                                    errData.message = getString(R.string.invitation_expired);
                                    break;
                                case 102:
                                    errData.message = getString(R.string.invitation_used_out);
                                    break;
                            }
                            showError(errData);
                        }

                        private void showError(ErrData errData) {
                            ToastUtil.getInstance().showToast(mActivity,errData);
                        }
                    }));
        }

    }
}
