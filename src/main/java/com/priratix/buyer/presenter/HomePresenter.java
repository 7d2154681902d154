/*
 * Handles two scanned-code actions for the home screen: joining a store from invitation data, and
 * answering a login request from a QR code. Scan login runs in three steps: scanLogin reports the
 * "Scan" status to SessionApi, a successful reply opens a confirmation dialog, and each dialog
 * button calls login with its status string. Every request is wrapped in a ProgressSubscriber
 * showing the submitting text and registered with the RxManager. Failures are shown as toasts.
 */
package com.priratix.buyer.presenter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cordova.tuziERP.R;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.widget.dialog.CommonDialog;
import com.brivofen.api.bean.mallStore.UserStore;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.ToastUtil;
import com.priratix.api.sso.SessionApi;
import com.priratix.api.sso.data.ScanLoginData;
import com.priratix.buyer.helper.BuyerHelper;
import com.priratix.db.greendao.BuyerStore;

import app.api.StoreOrderApi;
import app.model.enums.Region;

public class HomePresenter extends BasePresenter<HomePresenter.IHomeView> {

    /**
     * Sends data to StoreOrderApi.addStore with 0L as the second argument. On success the returned
     * UserStore is converted to a BuyerStore, tagged with Region.ONE's label as its server, passed
     * to resetBuyerStore and handed to the view.
     */
    public void addToUserStore(final AppCompatActivity mActivity, String data) {
        getRxManager().add(new StoreOrderApi().addStore(data, 0L).compose(RxTransformers.defaultTransformer()).subscribe(new ProgressSubscriber<ResData<UserStore>>(mActivity, mActivity.getString(R.string.submitting)) {
            @Override
            protected void _onError(String message) {
                ToastUtil.getInstance().showToast(mActivity, message);
            }

            @Override
            protected void _onNext(ResData<UserStore> o, int id) {
                // A null response, a null error or a nonzero code all count as failure. The
                // server's message is used when an error object exists; otherwise the
                // invitation-not-found string is shown.
                if (o == null || o.error == null || o.error.code != 0) {
                    String message = o != null && o.error != null ? o.error.message : mActivity.getString(R.string.invitation_not_found);
                    _onError(message);
                } else {
                    BuyerHelper mBuyerHelper = new BuyerHelper();
                    BuyerStore buyerStore = mBuyerHelper.toBuyerStore(o.data);
                    buyerStore.server = Region.ONE.getLabel();
                    mBuyerHelper.resetBuyerStore(buyerStore);
                    getView().onAddStore(buyerStore);
                }
            }
        }));
    }

    /**
     * Both button listeners capture the dialog so that login can dismiss it after a successful
     * update.
     */
    private void showScanLoginDialog(final AppCompatActivity mActivity, final String data) {
        String title = mActivity.getString(R.string.tips);
        String message = mActivity.getString(R.string.confirm_login);
        final CommonDialog dialog = new CommonDialog(mActivity);
        final View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_content, null);
        dialog.setContent(view);
        dialog.setTitleAndMessage(title, message);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setDefaultPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(mActivity, data, "Cancel", dialog);
            }
        });
        dialog.setDefaultNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(mActivity, data, "Confirm", dialog);
            }
        });
        dialog.show();
    }

    /**
     * Sends status for the QR code data. On success a toast appears only for "Confirm", compared
     * case-insensitively, and the dialog closes. On a nonzero code the server message is toasted
     * and the dialog stays open for another choice.
     */
    public void login(final AppCompatActivity mActivity, final String data, final String status, final CommonDialog dialog) {
        getRxManager().add(new SessionApi().updateQrcodeStatus(data, status).compose(RxTransformers.defaultTransformer()).subscribe(new ProgressSubscriber<com.lorvatia.core.api.ResData<UserStore>>(mActivity, mActivity.getString(R.string.submitting)) {
            @Override
            protected void _onNext(com.lorvatia.core.api.ResData<UserStore> data, int id) {
                if (data == null || data.error.code != 0) {
                    String message = data.error.message;
                    _onError(message);
                } else {
                    if ("Confirm".equalsIgnoreCase(status)) {
                        ToastUtil.getInstance().showToast(mActivity, mActivity.getString(R.string.success));
                    }
                    dialog.hideKeyboardAndDismiss();
                }
            }

            @Override
            protected void _onError(String message) {
                ToastUtil.getInstance().showToast(mActivity, message);
            }
        }));
    }

    /**
     * Marks the code as scanned before asking the user. The dialog opens only on a zero error
     * code; a nonzero code shows the server message instead.
     */
    public void scanLogin(final AppCompatActivity mActivity, final String qrcode) {
        getRxManager().add(new SessionApi().updateQrcodeStatus(qrcode, "Scan").compose(RxTransformers.defaultTransformer()).subscribe(new ProgressSubscriber<com.lorvatia.core.api.ResData<ScanLoginData>>(mActivity, mActivity.getString(R.string.submitting)) {
            @Override
            protected void _onError(String message) {
                ToastUtil.getInstance().showToast(mActivity, message);
            }

            @Override
            protected void _onNext(com.lorvatia.core.api.ResData<ScanLoginData> data, int id) {
                if (data == null || data.error.code != 0) {
                    String message = data.error.message;
                    _onError(message);
                    return;
                }
                showScanLoginDialog(mActivity, qrcode);
            }
        }));
    }

    public interface IHomeView extends BaseView {
        void onAddStore(BuyerStore buyerStore);

        void logout();
    }
}
