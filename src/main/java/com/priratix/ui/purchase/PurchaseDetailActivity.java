/*
 * Shows one purchase order handed over in the launching intent and lists its detail lines in an
 * embedded fragment. It lets the user rescale sale prices by a coefficient, submit the lines' unit
 * prices to the server, and export the lines to an .xlsx file that is then offered through a share
 * chooser. initView reads the order, fills the header through showOrderInfo and then attaches the
 * fragment through setupListFragment. That order matters because showOrderInfo sets currencyName,
 * which the fragment and every later price label use. Price sums, coefficient recalculation,
 * export and request building each run in an RxJava chain composed with RxTransformers.ioToMain
 * and registered with rxManager.
 */
package com.priratix.ui.purchase;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.CurrencyBean;
import com.brivofen.api.bean.SupplierBean;
import com.brivofen.api.bean.merchant.MerchantSettings;
import com.brivofen.api.bean.purchase.AppChangeProduct;
import com.brivofen.api.bean.purchase.PurchaseOrder;
import com.brivofen.api.bean.purchase.PurchaseOrderDetail;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.req.ReqPurchaseDetail;
import com.brivofen.api.bean.store.Currency;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.priratix.bean.ExportParameter;
import com.priratix.ui.TitleBaseActivity;
import com.priratix.ui.common.ExcelExporter;
import com.priratix.ui.list.PurchaseOrderDetailFragment;

import app.api.PurchaseApi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class PurchaseDetailActivity extends TitleBaseActivity {
    @BindView(R.id.tv_merchant_url)
    TextView tvMerchantUrl;
    @BindView(R.id.tv_poId)
    TextView tvPoId;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_totalPrice1)
    TextView tvTotalPrice1;
    @BindView(R.id.tv_cha)
    TextView tvCha;

    @BindView(R.id.ll_cha)
    LinearLayout llCha;

    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;

    @BindView(R.id.ll_prefix)
    LinearLayout llPrefix;

    @BindView(R.id.tv_saleMultiple)
    TextView tvSaleMultiple;
    @BindView(R.id.ll_saleMultiple)
    LinearLayout llSaleMultiple;
    @BindView(R.id.tv_multiple)
    TextView tvMultiple;


    @BindView(R.id.btn_submit)
    FrameLayout btnSubmit;
    @BindView(R.id.btn_export)
    ImageView btnExport;
    @BindView(R.id.btn_export1)
    FrameLayout btnExport1;


    /**
     * Order read from the "pOrder" extra; when it is absent the header and list fragment are never
     * set up, and price differences are measured against 0.
     */
    private PurchaseOrder purchaseOrder;
    private String poId;
    private String merchantUrl;
    /**
     * Set only in showOrderInfo from the order's currency; it stays null when the order carries no
     * currency.
     */
    private String currencyName;
    private PurchaseOrderDetailFragment listFragment;
    /**
     * Written by the update request's subscriber and read in the outer submit chain's _onNext; it
     * is reset before each submit so an earlier result is not reported again.
     */
    private ResData<SimpleData> submitResult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_detail;
    }

    @Override protected void initView() {
        super.initView();

        KFTApplication.getInstance().getGlobalPrefs();

        Intent intent = getIntent();
        if (intent != null) {
            purchaseOrder = (PurchaseOrder) intent.getSerializableExtra("pOrder");
            merchantUrl = intent.getStringExtra("url");
        }
        tvMerchantUrl.setText(merchantUrl);

        if (!StringUtils.isEmpty(merchantUrl)) {
            MerchantSettings settings = DaoHelper.getInstance().getMerchantSettings(KFTApplication.getInstance().getLoginUserID(), merchantUrl);
            if (settings != null && !StringUtils.isEmpty(settings.currencyJson)) {
                Currency currency = Json2Bean.getT(settings.currencyJson, Currency.class);
            }
        }
        // Without an order no fragment exists, so export shows the no-data toast and submit sends
        // nothing.
        if (purchaseOrder != null) {
            poId = purchaseOrder.poId;
            showOrderInfo();
            setupListFragment();
        }
        // The coefficient starts at 1.8, kept both as a Double tag and as formatted text in
        // tvMultiple; the dialog is prefilled from that text, so onMultipleConfirmed updates both
        // together.
        tvSaleMultiple.setTag(1.8d);
        tvMultiple.setText(NumericFormat.formatDouble(1.8d));
        tvSaleMultiple.setText(getString(R.string.sales_coefficient));
        llSaleMultiple.setOnClickListener(v -> {
            double multiple = Double.parseDouble(tvMultiple.getText().toString());
            showMultipleDialog(multiple);
        });
        btnSubmit.setOnClickListener(v -> {
            // Connectivity is checked before anything is queued, so an offline tap only shows a
            // toast.
            if (!NetUtil.isNetworkAvailable(activity)) {
                showToast(R.string.no_network);
                return;
            }
            submitResult = null;
            // Builds one request entry per detail line carrying only its id, product id and unit
            // price, and sends them with the order's id field rather than poId. The list it
            // returns is never filled; it only marks that the chain has finished.
            rxManager.add(Observable.just("submit").map(new Func1<String, List<AppChangeProduct>>() {
                @Override
                public List<AppChangeProduct> call(String s) {
                    List<AppChangeProduct> result = new ArrayList<>();
                    if (listFragment != null && listFragment.getItems().size() > 0) {
                        // Credentials come from global preferences, not from the url extra shown
                        // in the header.
                        SharePreferenceUtils sp = KFTApplication.getInstance().getGlobalPrefs();
                        String merchantUrl = sp.getString("merchantUrl", "");
                        String merchantToken = sp.getString("merchantToken", "");
                        List<PurchaseOrderDetail> details = listFragment.getItems();
                        List<ReqPurchaseDetail> pds = new ArrayList<>();
                        for (int i = 0; i < details.size(); i++) {
                            PurchaseOrderDetail detail = details.get(i);
                            ReqPurchaseDetail pd = new ReqPurchaseDetail();
                            pd.id = detail.detailId;
                            pd.productId = detail.productId;
                            pd.unitPrice = detail.unitPrice;
                            pds.add(pd);
                        }
                        // The update result is kept in submitResult and checked when this chain completes
                        PurchaseApi purchaseApi = new PurchaseApi(merchantUrl, merchantToken, 9999, 9999);
                        purchaseApi.updatePurchaseOrderDetails(purchaseOrder.id, pds, true)
                                .subscribe(new ProgressSubscriber<ResData<SimpleData>>(activity) {
                                    @Override
                                    protected void _onNext(ResData<SimpleData> resData, int requestCode) {
                                        submitResult = resData;
                                    }

                                    // Errors from the update are dropped here, so submitResult
                                    // stays null and the outer handler reports the null case.
                                    @Override
                                    protected void _onError(String message) {

                                    }
                                });

                    }
                    return result;
                }
            }).compose(RxTransformers.ioToMain()).subscribe(new ProgressSubscriber<List<AppChangeProduct>>(activity, getString(R.string.submitting)) {
                @Override
                protected void _onError(String mesage) {
                    showToast(mesage);
                }

                @Override
                protected void _onNext(List<AppChangeProduct> appChangeProductList, int requestCode) {
                    // Success means error.code is 0, and the screen then closes through
                    // terminate(null). Any other code shows the server's message, and a missing
                    // result shows a fixed error text.
                    if (submitResult != null) {
                        if (submitResult.error.code == 0) {
                            showToast(getString(R.string.success));
                            terminate(null);
                        } else {
                            showToast(submitResult.error.message);
                        }
                    } else {
                        showToast("异常:null");
                    }
                }
            }));
        });
        btnExport.setVisibility(View.VISIBLE);
        btnExport.setOnClickListener(v -> exportExcel(false));
        // The second export button and the icon end up in the same exportExcel(false) call.
        btnExport1.setOnClickListener(v -> exit(v));
    }

    // Same action as the export icon
    private void exit(View v) { btnExport.performClick(); }

    private void refreshTotalPrice() {
        if (listFragment != null && listFragment.getItems().size() > 0) {
            rxManager.add(Observable.just("calcPrice")
                    .map(s -> {
                        double totalPrice = 0D;
                        List<PurchaseOrderDetail> items = listFragment.getItems();
                        for (int i = 0; i < items.size(); i++) {
                            totalPrice += items.get(i).unitPrice * items.get(i).number;
                        }
                        return totalPrice;
                    }).compose(RxTransformers.ioToMain())
                    .subscribe(new ProgressSubscriber<Double>(activity) {
                        @Override
                        protected void _onNext(Double totalPrice, int requestCode) {
                            tvTotalPrice1.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDouble(totalPrice)) + " " + currencyName);
                            double oldPrice = purchaseOrder != null ? purchaseOrder.totalPrice : 0d;
                            double  changed = totalPrice - oldPrice;
                            llCha.setVisibility(changed != 0d ? View.VISIBLE : View.GONE);
                            tvCha.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(changed)) + " " + currencyName);
                        }

                        @Override
                        protected void _onError(String message) { }
                    }));
        }
    }

    /**
     * Column keys in sheet order; filled on the first export with isShare false and reused
     * afterwards.
     */
    private List<String> exportColumns;
    /**
     * Writes the fragment's lines to an .xlsx file named by the current timestamp, then opens a
     * share chooser for it with request code 1001. Passing true skips filling exportColumns, so
     * that call uses whatever an earlier call left there.
     */
    private void exportExcel(boolean isShare) {
        if (!isShare && ListUtils.isEmpty(exportColumns)) {
            exportColumns = new ArrayList<>();
            exportColumns.add("image");
            exportColumns.add("productNumber");
            exportColumns.add("title1");
            exportColumns.add("color");
            exportColumns.add("size");
            exportColumns.add("unitNumber");
            exportColumns.add("costPrice");
            exportColumns.add("unitPrice");
            exportColumns.add("supplier");
        }

        if (listFragment != null) {
            rxManager.add(Observable.just("export").map(new Func1<String, String>() {
                @Override
                public String call(String s) {
                    String path = "";
                    ExcelExporter exportFiller = new ExcelExporter();

                    try {
                        // Header labels keyed by column key; the two price headers get the
                        // currency name appended.
                        Map<String, String> titleMap = new HashMap<>();
                        titleMap.put("color", "颜色");
                        titleMap.put("size", "尺码");
                        titleMap.put("productNumber", "货号");
                        titleMap.put("image", "图片");
                        titleMap.put("title1", "产品名1");
                        titleMap.put("unitNumber", "数量");
                        titleMap.put("unitPrice", "销售价" + currencyName);
                        titleMap.put("costPrice", "进货价" + currencyName);
                        titleMap.put("supplier", "供货商");
                        ExportParameter parameter = new ExportParameter();
                        parameter.supplierName = "";
                        parameter.titleMap = titleMap;
                        // The supplier name is read back from the header label, so it is what
                        // showOrderInfo wrote there, or the layout's default when the order had no
                        // supplier.
                        parameter.supplierName = tvSupplier.getText().toString();
                        List<PurchaseOrderDetail> purchaseOrderDetails = listFragment.getItems();
                        path = exportFiller.exportPurchaseOrders(activity, purchaseOrderDetails, DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".xlsx",
                                "sheet1", exportColumns, parameter).path;
                      } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return path;
                }
            }).compose(RxTransformers.ioToMain()).subscribe(new ProgressSubscriber<String>(activity, getString(R.string.exporting)) {
                @Override
                protected void _onNext(String filePath, int requestCode) {
                    // An empty path shows the failure toast, while a path whose file does not
                    // exist does nothing.
                    if (!StringUtils.isEmpty(filePath)) {
                        File exportExcelFile = new File(filePath);
                        if (exportExcelFile.exists()) {
                            Uri underlyingUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                underlyingUri = FileProvider.getUriForFile(activity,
                                        activity.getPackageName() + ".fileProvider", exportExcelFile);
                            } else {
                                underlyingUri = Uri.fromFile(exportExcelFile);
                            }
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_STREAM, underlyingUri);
                            // The wildcard MIME type lets any app that accepts a shared stream
                            // appear in the chooser.
                            share.setType("*/*");
                            startActivityForResult(Intent.createChooser(share, getString(R.string.share_to)), 1001);
                        }
                    } else {
                        ToastUtil.getInstance().showToast(activity, getString(R.string.export_failed));
                    }
                }

                @Override
                protected void _onError(String message) {
                }
            }));
        } else {
            showToast(getString(R.string.no_data));
        }
    }

    /**
     * Empty input counts as 0. Otherwise the typed value, for example 2, becomes the label text
     * and the tag, and prices are rescaled by it.
     */
    private void onMultipleConfirmed(EditText etNumber, View v) {
        String multipleText = etNumber.getText().toString();
        multipleText = StringUtils.isEmpty(multipleText) ? "0" : multipleText;
        double multiple = Double.parseDouble(multipleText);
        tvMultiple.setText(NumericFormat.formatDouble(multiple));
        tvSaleMultiple.setTag(multiple);
        tvSaleMultiple.setText(getString(R.string.sales_coefficient));
        applyMarkPrice(multiple);
    }

    /** 设置销售价 **/
    private void applyMarkPrice(double multiple) {
        // The fragment recalculates its prices from the coefficient and returns the new total. The
        // list is redrawn and the total and difference labels are updated only afterwards, in
        // _onNext.
        rxManager.add(Observable.just("markPrice").map(s -> listFragment.recalculateTotal(multiple))
                .compose(RxTransformers.ioToMain())
                .subscribe(new ProgressSubscriber<Double>(activity, getString(R.string.processing)) {
            @Override
            protected void _onNext(Double totalPrice, int requestCode) {
                listFragment.refreshList();
                tvTotalPrice1.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDouble(totalPrice)) + " " + currencyName);
                double oldPrice = purchaseOrder != null ? purchaseOrder.totalPrice : 0d;
                double  changed = totalPrice - oldPrice;
                llCha.setVisibility(changed != 0d ? View.VISIBLE : View.GONE);
                tvCha.setText(NumericFormat.formatDigitToStr(changed) + " " + currencyName);
            }

            @Override
            protected void _onError(String message) { }
        }));
    }

    /**
     * Creates and attaches the fragment on the first call, or reloads the existing one with the
     * current credentials and poId. In both cases it receives currencyName, so showOrderInfo has
     * to run first.
     */
    private void setupListFragment() {
        SharePreferenceUtils sp = KFTApplication.getInstance().getGlobalPrefs();
        String merchantUrl = sp.getString("merchantUrl", "");
        String merchantToken = sp.getString("merchantToken", "");
        if (listFragment == null) {
            listFragment = PurchaseOrderDetailFragment.newInstance(merchantUrl, merchantToken, poId);
            // BaseFragment loads only once told it is visible, which outside a ViewPager nothing else does
            listFragment.setUserVisibleHint(true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace swaps out whatever fragment R.id.container already holds.
            transaction.replace(R.id.container, listFragment); transaction.commit();
            // Detail edits and price edits both lead to the same total recalculation.
            listFragment.setChangeListener(new PurchaseOrderDetailFragment.DetailChangeListener() {
                @Override
                public void onDetailsChanged() { refreshTotalPrice(); }

                @Override
                public void onPriceChanged() { refreshTotalPrice(); }
            });
        } else {
            listFragment.reloadWith(merchantUrl, merchantToken, poId);
        }
        listFragment.setCurrencySymbol(currencyName);
    }

    /** 订单信息 **/
    private void showOrderInfo() {
        // INVISIBLE keeps the prefix row's space in the layout, unlike GONE.
        llPrefix.setVisibility(View.INVISIBLE);
        tvPoId.setText(purchaseOrder.poId);
        tvTime.setText(purchaseOrder.orderDateTime);


        // Amounts use 2 decimals unless the order carries a currency, which then supplies both the
        // decimals and currencyName; the quantity always uses 2 decimals.
        int scale = 2;
        CurrencyBean currencyBean = purchaseOrder.currency;
        if (currencyBean != null) {
            scale = currencyBean.decimals; currencyName = currencyBean.name;
        }
        tvTotalPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(purchaseOrder.totalPrice, scale)) + " "
                + currencyName);
        tvNumber.setText(NumericFormat.formatDigitToStr(purchaseOrder.sumNumber, 2));


        SupplierBean supplier = purchaseOrder.supplier;
        if (supplier != null) {
            String supplierName = supplier.name;
            tvSupplier.setText(supplierName);
        }

    }

    /**
     * Opens the coefficient editor prefilled with the current value, with its text selected on
     * focus so typing replaces it; the confirm button passes the field to onMultipleConfirmed.
     */
    private void showMultipleDialog(double multiple) {
        CommonDialog dialog = new CommonDialog(activity, true);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_edit_number, null);
        dialog.setCustomView(dialogView); dialog.setIcon(R.mipmap.dl_edit); dialog.show();
        dialog.setTitle(getString(R.string.sale_factor), "");
        EditText etNumber = dialogView.findViewById(R.id.et_number);
        etNumber.setSelectAllOnFocus(true);
        etNumber.setText(NumericFormat.formatDouble(multiple));
        dialog.setPositiveButton(getString(R.string.confirm), v -> onMultipleConfirmed(etNumber, v));
    }

    @Override
    public int getTitleId() {
        return R.string.my_purchase_order;
    }
}
