/*
 * Shows one purchase order received as the serializable "order" extra: the header, the supplier
 * and a product list fragment. A sale factor, from the dialog or from the factor shown for the
 * supplier, is applied by the fragment to compute a marked-up total, which is shown next to its
 * difference from the order total. Submitting sends the fragment's detail rows to the presenter
 * for a price update. Exporting asks the presenter for a file, and onExport hands the result to a
 * share chooser.
 */
package com.priratix.buyer.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.priratix.api.mall.buyer.bean.PurchaseOrder;
import com.priratix.api.mall.buyer.bean.PurchaseOrderDetail;
import com.priratix.api.mall.buyer.bean.Supplier;
import com.priratix.api.mall.buyer.data.SaleOrderData;
import com.priratix.buyer.activity.TitleActivity;
import com.priratix.buyer.fragment.ScanDetailFragment;
import com.priratix.buyer.presenter.PurchaseDetailPresenter;

import app.cart.callback.BooleanCallback;
import app.order.view.SaleOrderView;
import app.dialog.ui.InputConfirmContent;
import app.dialog.ui.SimpleConfirmContent;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PurchaseDetailActivity extends TitleActivity<PurchaseDetailPresenter> implements SaleOrderView {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_totalPrice1)
    TextView tvTotalPrice1;
    @BindView(R.id.tv_prefix)
    TextView tvPrefix;
    @BindView(R.id.tv_saleMultiple)
    TextView tvSaleMultiple;
    @BindView(R.id.tv_cha)
    TextView tvCha;
    @BindView(R.id.tv_multiple)
    TextView tvSaleFactor;
    @BindView(R.id.tv_poId)
    TextView tvPoId;
    @BindView(R.id.ll_cha)
    LinearLayout llCha;
    @BindView(R.id.ll_prefix)
    LinearLayout llPrefix;
    @BindView(R.id.ll_saleMultiple)
    LinearLayout llSaleMultiple;
    @BindView(R.id.rl_order)
    RelativeLayout rlOrder;
    @BindView(R.id.btn_submit)
    FrameLayout btnSubmit;
    @BindView(R.id.btn_export)
    ImageView btnExport;
    @BindView(R.id.btn_export1)
    FrameLayout btnExport1;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.tv_store)
    TextView tv_store;

    /**
     * Taken from the order; its decimals and name format every amount on this screen.
     */
    private CurrencyInfo currency;


    private ScanDetailFragment productListFragment;
    private PurchaseOrder purchaseOrder;


    /**
     * Starts at 1.8; applySaleFactor overwrites it with dialog input, and the checkbox callback
     * re-reads it from tvSaleFactor, which showSupplier may have set from the supplier.
     */
    private double saleFactor = 1.8;


    private void setPrefix(String prefix) {
        tvPrefix.setText(prefix);
    }

    /**
     * Parses the input, shows it as the current factor and recomputes the marked-up total with
     * checked set to true.
     */
    private void applySaleFactor(String sf) {
        saleFactor = NumericFormat.getValue(sf);

        tvSaleMultiple.setText(getString(R.string.sales_coefficient));
        tvSaleFactor.setText(NumericFormat.formatDouble(saleFactor));
        refreshMarkPrice(saleFactor, true);
    }

    /**
     * The total comes from the fragment's calculateTotal, using the current saleFactor field, the
     * currency decimals and checked. On success the adapter is refreshed and the total and
     * difference are shown; on failure an error toast is shown.
     */
    private void refreshMarkPrice(double saleFactor, boolean checked) {
        mRxManager.add(Observable.just("markPrice")
                .map(new Func1<String, Double>() {
                    @Override
                    public Double call(String s) {
                        return productListFragment.calculateTotal(PurchaseDetailActivity.this.saleFactor, currency.decimals, checked);
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Double>(mActivity, getString(R.string.processing)) {
                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(mActivity, errData);
                    }

                    @Override
                    protected void _onNext(Double result, int requestCode) {
                        productListFragment.refreshAdapter();

                        tvTotalPrice1.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(result, currency.decimals)) + " " + currency.name);
                        double price = purchaseOrder.totalPrice;
                        // Example: a result of 1800 against an order total of 1000 gives 800 and
                        // shows the difference row; an equal total gives 0 and hides it. The
                        // difference can be negative and is formatted without the currency's
                        // decimals.
                        double diff = result - price;
                        llCha.setVisibility(diff != 0 ? View.VISIBLE : View.GONE);
                        tvCha.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(diff)) + " " + currency.name);
                    }
                }));
    }

    @Override
    public void showSaleOrderError(ErrData errData) {
        showToast(getString(R.string.success));
        setResult(Activity.RESULT_OK);
        terminate(null);
    }

    @Override
    public void showSaleOrders(ErrData errData, SaleOrderData saleOrderData) {

    }

    /**
     * Replaces whatever is in the container, so calling it again swaps in a fresh fragment for
     * this order's store and id.
     */
    private void showProductFragment() {
        productListFragment = ScanDetailFragment.newInstance(currency, purchaseOrder.storeId, purchaseOrder.id);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, productListFragment);
        transaction.commit();
        productListFragment.setInputDialog(new BooleanCallback() {
            @Override
            public void onCheckedChanged(boolean num) {
                // Reading from the label picks up a supplier factor that showSupplier displayed
                // but did not store in the field.
                saleFactor = NumericFormat.getValue(tvSaleFactor.getText().toString());
                boolean checked = num;
                refreshMarkPrice(saleFactor, checked);
            }
        });
    }
    @Override
    public void initView() {
        initToolbar();
        Intent intent = getIntent();
        if (intent != null)
            purchaseOrder = (PurchaseOrder) intent.getSerializableExtra("order");
        // Without an order, the screen stops before currency, header, list or supplier are filled.
        if (purchaseOrder == null) {
            showToast(getString(R.string.no_data));
            return;
        }
        // Must be set before bindOrder and the fragment, which both use it.
        currency = purchaseOrder.currency;

        bindOrder(purchaseOrder);
        showProductFragment();
        showSupplier(purchaseOrder.supplier);
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_purchase_detail;
    }

    @Override
    protected int getTitleId() {
        return R.string.purchase_detail;
    }

    private void bindOrder(PurchaseOrder order) {
        tvPoId.setText(order.orderNo);
        tvTime.setText(order.orderDateTime);
        tvNumber.setText(NumericFormat.formatDouble(order.totalNumber));
        // The order total uses the currency's decimals plus thousand separators and the currency
        // name.
        tvTotalPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(order.totalPrice, currency.decimals)) + " " + currency.name);
    }


    @Override
    public void showSupplier(Supplier supplier) {
        // A null supplier leaves the supplier label and factor at their defaults.
        if (supplier == null) {
            return;
        }
        tvSupplier.setText(supplier.name);
        double factor = supplier.saleFactor;
        // A factor of zero or less keeps the factor already shown.
        if (factor > 0) {
            tvSaleFactor.setText(NumericFormat.formatDouble(factor));
        }
        // INVISIBLE hides the prefix row but keeps its space in the layout.
        llPrefix.setVisibility(View.INVISIBLE);
    }

    private void showSaleFactorDialog() {
        InputConfirmContent content = new InputConfirmContent(mActivity);
        content.show();
        content.setDialogTitle(getString(R.string.sale_factor));
        // The dialog is prefilled with the factor field, not the label, so it can differ from a
        // supplier factor shown in the label.
        content.setContent(NumericFormat.formatDouble(saleFactor));
        content.setListener(new InputConfirmContent.ConfirmListener() {
            @Override
            public void onConfirm(String msg) {
                applySaleFactor(msg);
            }
        });
    }

    private void showPrefixDialog() {
        SimpleConfirmContent content = new SimpleConfirmContent(mActivity);
        content.show();
        content.setDialogTitle(getString(R.string.art_no_prefix));
        // setPrefix changes only this label, so the prefix lives only in the view.
        content.setContent(tvPrefix.getText().toString());

        content.setListener(new SimpleConfirmContent.ConfirmListener() {
            @Override
            public void onConfirm(String msg) {
                setPrefix(msg);
            }
        });
    }

    @OnClick({R.id.ll_prefix, R.id.ll_saleMultiple, R.id.btn_submit, R.id.btn_export, R.id.btn_export1})
    public void clickEvent(View view) {

        switch (view.getId()) {
            case R.id.ll_prefix:
                showPrefixDialog();
                break;
            case R.id.ll_saleMultiple:
                showSaleFactorDialog();
                break;
            // Both export buttons make the same presenter call for the whole order.
            case R.id.btn_export:
            case R.id.btn_export1:
                mPresenter.export(mActivity, purchaseOrder);
                break;
            case R.id.btn_submit:
                submitPrices();
                break;
        }
    }

    private void submitPrices() {
        // A null or empty detail list shows "no data" and sends nothing.
        List<PurchaseOrderDetail> result = productListFragment.getDetails();
        if (ListUtils.isEmpty(result)) {
            showToast(getString(R.string.no_data));
            return;
        }
        mPresenter.updatePrice(mActivity, purchaseOrder, result);
    }

    @Override
    public void onExport(ErrData errData, String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            ToastUtil.getInstance().showToast(mActivity, mActivity.getString(R.string.export_failed));
            return;
        }
        File file = new File(fileName);
        if (file.exists()) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the receiving app read access to the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setType("*/*");
            startActivityForResult(Intent.createChooser(share, "分享到"), 1001);
        }
    }
}
