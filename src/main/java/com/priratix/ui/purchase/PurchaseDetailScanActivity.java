/*
 * Shows one sales order fetched from the store-order service and turns it into a purchase order on
 * a merchant server the user picks. Loading runs along one of two paths: an order id from the
 * intent, or a store id plus hId taken from the intent or from a scanned code. Either path fills
 * orderData, the header views and the detail list fragment, then opens the merchant picker.
 * Picking a merchant loads supplier defaults such as the prefix, sale factor and view days.
 * Submitting then creates the purchase order, sends its lines, commits it and registers the
 * wholesaler, in that order. Results from the merchant editor and the scanner come back through
 * onActivityResult, and the lines can be exported to a spreadsheet and shared.
 */
package com.priratix.ui.purchase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.CurrencyBean;
import com.brivofen.api.bean.SupplierBean;
import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.merchant.MerchantSettings;
import com.brivofen.api.bean.order.SimpleUserOrder;
import com.brivofen.api.bean.order.UserOrder;
import com.brivofen.api.bean.order.UserOrderDetail;
import com.brivofen.api.bean.purchase.AppChangeProducts;
import com.brivofen.api.bean.purchase.AppProduct;
import com.brivofen.api.bean.purchase.AppSimpleStore;
import com.brivofen.api.bean.purchase.AppUserOrderDetail;
import com.brivofen.api.bean.purchase.PurchaseDetail;
import com.brivofen.api.bean.purchase.PurchaseOrder;
import com.brivofen.api.bean.rep.AppUserOrderData;
import com.brivofen.api.bean.rep.UserOrderData;
import com.brivofen.api.bean.req.ReqCurrency;
import com.brivofen.api.bean.req.ReqPurchase;
import com.brivofen.api.bean.req.ReqPurchaseDetails;
import com.brivofen.api.bean.req.ReqPurchaseOrder;
import com.brivofen.api.bean.req.ReqSupplier;
import com.brivofen.api.bean.req.ReqUserOrder;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.priratix.bean.ExportParameter;
import com.priratix.ui.TitleBaseActivity;
import com.priratix.ui.adapter.MerchantSettingsAdapter;
import com.priratix.ui.common.ExcelExporter;
import com.priratix.ui.list.OrderDetailListFragment;
import com.priratix.ui.productchange.ChangeProductDialog;
import com.scan.CaptureActivity;

import app.api.PurchaseApi;
import app.api.StoreApi;
import app.api.StoreOrderApi;
import app.base.result.ClearCacheResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * ButterKnife fills the annotated view fields below when the activity is bound, and each id must
 * exist in the layout returned by getLayoutId.
 */
public class PurchaseDetailScanActivity extends TitleBaseActivity {
    @BindView(R.id.rl_order)
    RelativeLayout rlOrder;
    @BindView(R.id.tv_poId)
    TextView tvPoId;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_totalPrice1)
    TextView tvTotalPrice1;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.tv_prefix)
    TextView tvPrefix;
    @BindView(R.id.ll_prefix)
    LinearLayout llPrefix;
    @BindView(R.id.ll_cha)
    LinearLayout llCha;
    @BindView(R.id.tv_cha)
    TextView tvCha;
    @BindView(R.id.btn_export)
    ImageView btnExport;
    @BindView(R.id.btn_export1)
    FrameLayout btnExport1;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.tv_merchant_url)
    TextView tvMerchantUrl;
    @BindView(R.id.tv_import_url)
    TextView tvImportUrl;
    @BindView(R.id.tv_saleMultiple)
    TextView tvSaleMultiple;
    @BindView(R.id.ll_saleMultiple)
    LinearLayout llSaleMultiple;
    @BindView(R.id.tv_multiple)
    TextView tvMultiple;
    @BindView(R.id.btn_submit)
    FrameLayout btnSubmit;

    /**
     * A positive value selects the single-order load path and makes initView read simpleOrder; it
     * is 0 when the intent does not carry it.
     */
    private long orderId;
    /**
     * Comes from the intent, can be replaced by the store of a loaded order or by a scanned code,
     * and keys both the supplier lookup and the supplier sent with a new purchase order.
     */
    private String storeId;
    /**
     * Together with storeId this picks the sale order on the second load path; it is also passed
     * to registerWholesaler after a submit.
     */
    private String orderHId;
    private SimpleUserOrder simpleOrder;

    /**
     * Shared state for the whole screen: set by either load path and read by the header fill, the
     * detail fragment, both total calculations, the export and the submit.
     */
    private AppUserOrderData orderData;
    /**
     * Reset to 0 at the start of each submit and set from the create response; the detail, commit
     * and wholesaler steps run only when it ends up positive.
     */
    private long purchaseOrderId;
    /**
     * An empty value means no merchant has been chosen; the submit button then opens the merchant
     * picker instead of submitting.
     */
    private String merchantUrl;
    private String currencyCode;
    private String currencyName;
    private String prefix;
    private String supplierName;
    private String wholesalerPassword;
    private boolean exportPending;
    /**
     * Column keys for the export, filled with the default set the first time an export runs with
     * an empty list.
     */
    private List<String> exportColumns;

    private SharePreferenceUtils globalPrefs;
    /**
     * Products the merchant reports as changed after the details are sent; a non-empty list makes
     * the success path show them before closing.
     */
    private AppChangeProducts changedProducts;
    private String merchantCompanyName;
    /**
     * The three request codes must differ from each other, because onActivityResult tells the
     * returning screens apart by them.
     */
    private int requestSetupAndSubmit = 1;
    private int requestScan = 2;
    private int requestMerchantEdit = 3;
    private OrderDetailListFragment detailAdapter;
    /**
     * Decimal places used to format money, 2 until a merchant's stored settings replace it.
     */
    private int currencyDecimals = 2;
    /**
     * Days the wholesaler may view the order; it pre-fills the submit dialog and is overwritten by
     * supplier data and by the value confirmed on submit.
     */
    private int wholesalerViewDays = 7;
    /**
     * Sale coefficient applied to prices, 1.8 by default and again whenever a supplier returns
     * zero or a negative value.
     */
    private double saleFactor = 1.8;

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_detail_scan;
    }

    @Override
    public int getTitleId() {
        return R.string.get_order;
    }

    /**
     * Reads the order keys from the intent, wires every button, then starts the mall store lookup
     * and the order load; the merchant picker opens only after the order has loaded.
     */
    @Override
    protected void initView() {
        super.initView();
        globalPrefs = KFTApplication.getInstance().getGlobalPrefs();

        Intent intent = getIntent();
        if (intent != null) {
            simpleOrder = (SimpleUserOrder) intent.getSerializableExtra("order");
            orderId = intent.getLongExtra("orderId", 0);
            storeId = intent.getStringExtra("storeId");
            orderHId = intent.getStringExtra("hId");
        }
        // Closes the screen at once only when orderId is negative and both storeId and hId are
        // empty; the return stops the rest of the setup.
        if (orderId < 0 && StringUtils.isEmpty(storeId) && StringUtils.isEmpty(orderHId)) {
            showToast(R.string.non_order);
            terminate(null);
            return;
        }

        btnText.setText(R.string.import_system);
        btnExport.setEnabled(true);
        btnSubmit.setEnabled(true);
        tvImportUrl.setVisibility(View.GONE);
        // The right-hand title icon is hidden but still wired to the scanner, whose result is
        // parsed in onActivityResult under requestScan.
        ImageView iv = findViewById(R.id.iv_right);
        iv.setVisibility(View.GONE);
        iv.setOnClickListener(v -> {
            UIHelper.jumpActivityForResult(activity, CaptureActivity.class, requestScan);
        });

        currencyName = "";
        currencyCode = "";
        // While merchantUrl is still empty, loadMerchantSettings returns without reading storage;
        // it runs again once a merchant is picked.
        tvMerchantUrl.setText(merchantUrl);
        loadMerchantSettings();

        // The prefix dialog writes the entered text back to tvPrefix and passes the trimmed value
        // to the detail fragment as its search keyword; createPurchaseOrder later reads the prefix
        // from tvPrefix.
        llPrefix.setOnClickListener(v -> {
            CommonDialog dialog = new CommonDialog(activity, true);
            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_edit_number, null);
            dialog.setContentLayout(dialogView);
            dialog.setIconRes(R.mipmap.dl_edit);
            dialog.show();
            dialog.setTitleAndMessage(getString(R.string.art_no_prefix), getString(R.string.please_enter_prefix));
            EditText et = (EditText) dialogView.findViewById(R.id.et_number);
            et.setInputType(InputType.TYPE_CLASS_TEXT);
            et.setSelectAllOnFocus(true);
            et.setText(tvPrefix.getText().toString());
            dialog.setPositiveButton(getString(R.string.confirm), btn -> {
                tvPrefix.setText(et.getText().toString());
                if (detailAdapter != null) {
                    detailAdapter.setSearchKeyword(tvPrefix.getText().toString().trim());
                }
            });
        });

        // The tag holds the factor as a boxed double so the dialog can open with the current
        // value; the (double) cast in the click handler needs every setter to store a Double,
        // which applySaleFactor and loadSupplierInfo both do.
        tvSaleMultiple.setTag(saleFactor);
        tvMultiple.setText(NumericFormat.formatDouble(saleFactor));
        tvSaleMultiple.setText(getString(R.string.sales_coefficient));
        llSaleMultiple.setOnClickListener(v -> {
            showSaleFactorDialog((double) tvSaleMultiple.getTag());
        });

        btnExport.setVisibility(View.VISIBLE);
        // A direct export clears exportPending so that a later merchant edit result does not start
        // a second export.
        btnExport.setOnClickListener(v -> {
            exportPending = false;
            exportExcel(false);
        });
        // This frame forwards to exit, which clicks btnExport, so both controls run the same
        // export handler.
        btnExport1.setOnClickListener(v -> {
            exit(v);
        });

        // With an order id the mall store is looked up by the order's appMallStoreId; otherwise it
        // is looked up by the store id from the intent.
        if (orderId > 0) {
            loadMallStore(null, simpleOrder.appMallStoreId);
        } else {
            loadMallStore(storeId, 0);
        }
        loadOrderDetails();
        // The submit steps run in order: network check, non-empty detail list, chosen merchant,
        // stored merchant credentials, view-days dialog, price dialog, and finally
        // createPurchaseOrder.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            private void showConfirm(String url, String token, EditText et, View v) {
                showPriceConfirmDialog(url, token, et.getText().toString());
            }

            @Override
            public void onClick(View v) {
                if (!NetUtil.isNetworkAvailable(activity)) {
                    showToast(R.string.no_network);
                    return;
                }
                // Also stops when the order load has not finished yet, since detailAdapter is
                // created only after a successful load.
                if (detailAdapter == null || detailAdapter.getOrderDetails().size() <= 0) {
                    showToast(R.string.no_data);
                    return;
                }

                if (StringUtils.isEmpty(merchantUrl)) {
                    showMerchantDialog();
                    return;
                }

                // Reads the stored merchant URL, token and login; a missing URL, username or
                // password sends the user to set them up first.
                SharePreferenceUtils globalPrefs = KFTApplication.getInstance().getGlobalPrefs();
                String url = globalPrefs.getString("merchantUrl", "");
                String token = globalPrefs.getString("merchantToken", "");
                String name = globalPrefs.getString("merchantUsername", "");
                String pwd = globalPrefs.getString("merchantPassword", "");
                if (StringUtils.isEmpty(url) || StringUtils.isEmpty(name) || StringUtils.isEmpty(pwd)) {
                    ToastUtil.getInstance().showToast(activity, getString(R.string.please_merchant_info));

                    // closeAfterSetUp asks the merchant screen to return once saved; its RESULT_OK
                    // under requestSetupAndSubmit clicks this button again, so the checks run a
                    // second time.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("closeAfterSetUp", true);
                    UIHelper.jumpActivityWithBundleForResult(activity, MerchantActivity.class, bundle, requestSetupAndSubmit);
                    return;
                }

                // Asks whether sales may see the order and for how many days, pre-filled with
                // wholesalerViewDays; both buttons go on to the price dialog with the days as
                // text.
                CommonDialog cd = new CommonDialog(activity, true);
                View vi = activity.getLayoutInflater().inflate(R.layout.dialog_edit_number2, null);
                cd.setContentLayout(vi);
                cd.setIconRes(R.mipmap.dl_edit);
                cd.show();
                cd.setTitleAndMessage(getString(R.string.allow_sales_visible) + "？", getString(R.string.zero_days_invisible));
                EditText et = (EditText) vi.findViewById(R.id.et_number);
                et.setSelectAllOnFocus(true);
                et.setText("" + wholesalerViewDays);
                cd.setNegativeButton(getString(R.string.not_allow), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refusing forces the days to 0 before the value is read, so the view days
                        // sent are 0.
                        et.setText("" + 0);
                        showPriceConfirmDialog(url, token, et.getText().toString());
                    }
                });
                // Allowing passes whatever the user typed, which createPurchaseOrder parses as an
                // int, with empty text taken as 0.
                cd.setPositiveButton(getString(R.string.allow), v1 -> {
                    showConfirm(url, token, et, v1);
                });
            }
        });
    }

    /**
     * Fetches the mall store by store id or by mall store id; only failures reach the user, as a
     * toast, and a null response shows an empty message.
     */
    private void loadMallStore(String storeId, long mallStoreId) {
        rxManager.add(new StoreOrderApi().getMallStore(storeId, mallStoreId).compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<MallStore>>(activity) {
                    @Override
                    protected void _onNext(ResData<MallStore> data, int tag) {
                        if (data == null || data.error.code != 0) {
                            _onError(data != null ? data.error.message : "");
                        }
                    }

                    @Override
                    protected void _onError(String err) {
                        ToastUtil.getInstance().showToast(PurchaseDetailScanActivity.this.activity, err);
                    }
                }));
    }

    /**
     * Forwards to the export button so that btnExport1 shares its handler.
     */
    private void exit(View v) {
        btnExport.performClick();
    }

    /**
     * Loads the order lines by one of two paths and, on success, fills the header, builds or
     * updates the detail list and opens the merchant picker.
     */
    private void loadOrderDetails() {
        // Empties the existing fragment first so that a reload after a scan never shows lines from
        // the previous order.
        if (detailAdapter != null) {
            detailAdapter.setOrderDetails(new ArrayList<>());
            detailAdapter.clearData();
        }
        if (orderId > 0) {
            // The single "details" item only triggers the map step, which makes the request and
            // turns the response into an ErrData for the subscriber below.
            rxManager.add(Observable.just("details")
                    .map(new Func1<String, ErrData>() {
                        @Override
                        public ErrData call(String s) {
                            // Starts as code 1000 so that a failure is reported if neither
                            // callback runs; the callbacks replace it and the value is read right
                            // after subscribe returns.
                            errData = new ErrData(1000, "");

                            ReqUserOrder reqUserOrder = new ReqUserOrder();
                            reqUserOrder.appUserOrderId = orderId;
                            // Limit 9999 with offset 0 asks for every line of the order in a
                            // single page.
                            reqUserOrder.limit = 9999;
                            reqUserOrder.offset = 0;

                            StoreOrderApi.getInstance().getOrderDetail(reqUserOrder).subscribe(new ProgressSubscriber<ResData<UserOrderData>>(activity) {
                                @Override
                                protected void _onError(String err) {
                                    errData = new ErrData(1000, err);
                                }

                                @Override
                                protected void _onNext(ResData<UserOrderData> data, int code) {
                                    errData = data.error;

                                    // Copies the single-order response into the AppUserOrderData
                                    // shape that the second load path receives directly, so the
                                    // rest of the screen handles one type.
                                    orderData = new AppUserOrderData();
                                    UserOrder order = data.data.order;
                                    orderData.orderDateTime = order.orderDateTime;
                                    orderData.soId = order.psoId;
                                    orderData.sumNumber = order.sumNumber;
                                    orderData.totalPrice = order.totalPrice;
                                    orderData.currency = new CurrencyBean();
                                    orderData.currency.code = order.currencyCode;
                                    orderData.currency.name = order.currencyName;

                                    AppSimpleStore store = new AppSimpleStore();
                                    // The store id from the order replaces the intent value only
                                    // when it is non-empty, so the supplier lookup and the submit
                                    // keep a usable key.
                                    if (!StringUtils.isEmpty(order.appMallStore.storeId)) {
                                        storeId = order.appMallStore.storeId;
                                    }
                                    store.id = order.appMallStore.sid;
                                    store.storeName = order.appMallStore.storeName;
                                    store.url = order.appMallStore.url;
                                    orderData.store = store;

                                    // Each response line becomes an AppUserOrderDetail; its
                                    // product is built only when the line carries product info, so
                                    // a line without it keeps a null product.
                                    List<AppUserOrderDetail> details = new ArrayList<>();
                                    List<UserOrderDetail> orderDetails = data.data.records;
                                    for (int i = 0; i < orderDetails.size(); i++) {
                                        AppUserOrderDetail detail = new AppUserOrderDetail();
                                        UserOrderDetail od = orderDetails.get(i);
                                        detail.productId = od.productId;
                                        detail.color = od.color;
                                        detail.size = od.size;
                                        detail.soPrice = od.soPrice;
                                        detail.totalPrice = od.totalPrice;
                                        detail.boxNumber = od.boxNumber;
                                        detail.bigBagNumber = od.bigBagNumber;
                                        detail.bagNumber = od.bagNumber;
                                        detail.unitNumber = od.unitNumber;
                                        detail.number = od.number;

                                        UserOrderDetail.ProductInfo productInfo = od.product;
                                        if (productInfo != null) {
                                            AppProduct p = new AppProduct();
                                            detail.product = p;
                                            p.image = productInfo.image;
                                            p.productNumber = productInfo.productNumber;
                                            p.title1 = productInfo.title1;
                                            p.unitPrice = productInfo.unitPrice;
                                            p.packingBag = productInfo.packingBag;
                                            p.packingBigBag = productInfo.packingBigBag;
                                            p.packingBox = productInfo.packingBox;
                                        }
                                        details.add(detail);
                                    }
                                    orderData.details = details;
                                }
                            });
                            // The ErrData from the callbacks becomes the item the outer subscriber
                            // sees.
                            return errData;
                        }
                    }).compose(RxTransformers.applySchedulers())
                    .subscribe(new ProgressSubscriber<ErrData>(activity, true) {
                        // Transport errors here are dropped without a message; only a non-zero
                        // code in _onNext shows the missing-order toast.
                        @Override
                        protected void _onError(String err) {
                        }

                        @Override
                        protected void _onNext(ErrData data, int tag) {
                            // Code 0 means orderData is filled; the three calls must stay in this
                            // order because the list needs orderData and the merchant picker leads
                            // to refreshPriceTotals, which needs the list.
                            if (data.code == 0) {
                                fillOrderInfo();
                                setupDetailList();
                                showMerchantDialog();
                            } else {
                                showToast(getString(R.string.no_exist_order));
                            }
                        }
                    }));
        } else {
            // The header stays hidden on this path until fillOrderInfo shows it after a successful
            // load.
            rlOrder.setVisibility(View.GONE);

            ReqPurchaseOrder reqUserOrder = new ReqPurchaseOrder();
            // Asks for up to 9999 lines of the sale order picked by storeId and hId.
            reqUserOrder.limit = 9999;
            reqUserOrder.storeId = storeId;
            reqUserOrder.hId = orderHId;

            rxManager.add(StoreOrderApi.getInstance().getSaleOrders(reqUserOrder)
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(new ProgressSubscriber<ResData<AppUserOrderData>>(activity, true) {
                        @Override
                        protected void _onError(String err) {
                            showToast("error:" + err);
                        }

                        @Override
                        protected void _onNext(ResData<AppUserOrderData> data, int code) {
                            if (data.error.code == 0) {
                                // This response already has the AppUserOrderData shape, so it is
                                // stored without conversion.
                                orderData = data.data;
                                fillOrderInfo();
                                setupDetailList();
                                showMerchantDialog();
                            } else {
                                showToast(getString(R.string.no_exist_order));
                            }
                        }
                    })
            );
        }
    }

    /**
     * Loads the company name and currency decimals stored locally for the current user and
     * merchantUrl; with no URL or no stored row the current values stay.
     */
    private void loadMerchantSettings() {
        if (!StringUtils.isEmpty(merchantUrl)) {
            MerchantSettings ms = DaoHelper.getInstance().getMerchantSettings(KFTApplication.getInstance().getLoginUserID(), merchantUrl);
            if (ms != null) {
                merchantCompanyName = ms.companyName;
                currencyDecimals = ms.currencyDecimals;
            }
        }
    }

    /**
     * Asks the chosen merchant for the supplier matching storeId and copies its prefix, sale
     * factor, view days, name and wholesaler password onto the screen and fields; without a store
     * id nothing is requested.
     */
    private void loadSupplierInfo() {
        if (StringUtils.isEmpty(storeId)) {
            return;
        }

        String merchantToken = globalPrefs.getString("merchantToken", "");

        // The client is built from merchantUrl and the stored token, so a merchant must be chosen
        // before this runs.
        StoreApi supplierApi = new StoreApi(merchantUrl, merchantToken);
        rxManager.add(supplierApi.listSuppliers(0L, "", storeId)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<SupplierBean>>(activity, getString(R.string.loading)) {
                    @Override
                    protected void _onNext(ResData<SupplierBean> data, int type) {
                        if (data.data != null) {
                            tvPrefix.setText(data.data.prefix);
                            saleFactor = data.data.saleFactor;
                            // A supplier with saleFactor 0 or below falls back to 1.8, for example
                            // a stored 0.0 leaves the coefficient at 1.8.
                            if (saleFactor <= 0.0) {
                                saleFactor = 1.8;
                            }

                            tvSaleMultiple.setTag(saleFactor);
                            // Recomputing here keeps the shown total in step with the supplier's
                            // factor; refreshPriceTotals needs detailAdapter, which exists by the
                            // time a merchant is picked.
                            refreshPriceTotals(saleFactor);
                            tvMultiple.setText(NumericFormat.formatDouble(saleFactor));

                            // If reading the supplier fields throws, only the view days are reset,
                            // to 0, and the other values keep whatever was already assigned.
                            try {
                                wholesalerViewDays = (int) data.data.wholesalerViewDays;
                                supplierName = data.data.name;
                                wholesalerPassword = data.data.wholesalerPassword;
                            } catch (Exception ex) {
                                wholesalerViewDays = 0;
                            }
                        }
                    }

                    // Supplier lookup failures are silent and leave the defaults in place.
                    @Override
                    protected void _onError(String err) {
                    }
                }));
    }

    /**
     * Reports RESULT_OK to the caller, opens the purchase list screen and closes this one.
     */
    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        UIHelper.jumpActivity(activity, PurchaseActivity.class);
        terminate(null);
    }

    /**
     * Empty input counts as 0, so clearing the field and confirming sets a coefficient of 0 and
     * recomputes the totals with it.
     */
    private void applySaleFactor(EditText et, View v) {
        String sm = et.getText().toString();
        if (StringUtils.isEmpty(sm)) {
            sm = "0";
        }
        double val = Double.parseDouble(sm);
        tvSaleMultiple.setTag(val);
        tvSaleMultiple.setText(getString(R.string.sales_coefficient));
        tvMultiple.setText(NumericFormat.formatDouble(val));
        saleFactor = val;
        refreshPriceTotals(saleFactor);
    }

    /**
     * Opens a number dialog pre-filled with the current coefficient; confirming applies the typed
     * value through applySaleFactor.
     */
    private void showSaleFactorDialog(double val) {
        CommonDialog cd = new CommonDialog(activity, true);
        View vi = activity.getLayoutInflater().inflate(R.layout.dialog_edit_number, null);
        cd.setContentLayout(vi);
        cd.setIconRes(R.mipmap.dl_edit);
        cd.show();
        cd.setTitleAndMessage(getString(R.string.sale_factor), "");
        EditText et = (EditText) vi.findViewById(R.id.et_number);
        et.setSelectAllOnFocus(true);
        et.setText(NumericFormat.formatDouble(val));
        cd.setPositiveButton(getString(R.string.confirm), v1 -> {
            applySaleFactor(et, v1);
        });
    }

    /**
     * The last confirm before submitting: Ignore creates the order with updatePrice false, Execute
     * with updatePrice true, which is sent as updateUnitPrice with the details.
     */
    private void showPriceConfirmDialog(String url, String token, String days) {
        CommonDialog dialog = new CommonDialog(this.activity, true);
        View dialogView = this.activity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
        dialog.setContentLayout(dialogView);
        dialog.setIconRes(R.mipmap.ic_launcher);
        dialog.show();
        TextView titleText = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView messageText = (TextView) dialogView.findViewById(R.id.tv_message);
        titleText.setText(R.string.tips);
        messageText.setText(R.string.us_latest_price);
        dialog.setNegativeButton(getString(R.string.ignore), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPurchaseOrder(url, token, days, false);
            }
        });
        dialog.setPositiveButton(getString(R.string.execute), v -> {
            submitWithPriceUpdate(url, token, days, v);
        });
    }

    private void submitWithPriceUpdate(String url, String token, String days, View v) {
        createPurchaseOrder(url, token, days, true);
    }

    /**
     * Recomputes the converted total on the fragment with the given factor and decimals, refreshes
     * the list and shows the total and its difference from the order total; detailAdapter must
     * already exist.
     */
    private void refreshPriceTotals( double saleFactor) {
        rxManager.add(Observable.just("markPrice")
                .map(new Func1<String, Double>() {
                        @Override
                        public Double call(String s) {
                            return detailAdapter.calculateTotal(saleFactor, currencyDecimals);
                        }
                    }).compose(RxTransformers.applySchedulers())
                    .subscribe(new ProgressSubscriber<Double>(activity, getString(R.string.processing)) {
                        @Override
                        protected void _onError(String err) {
                        }

                        @Override
                        protected void _onNext(Double data, int type) {
                            detailAdapter.refresh();

                            // Formats the new total with a thousands separator and appends the
                            // currency name.
                            tvTotalPrice1.setText(NumericFormat.addThousandSeparator(
                                            NumericFormat.formatDigitToStr(data)) + " " + currencyName);
                            double sum = orderData != null ? orderData.totalPrice : 0;
                            // The difference row shows only when the totals differ, for example a
                            // new total of 180 against an order total of 100 shows 80, while equal
                            // totals hide it.
                            double cha = data - sum;
                            llCha.setVisibility(cha != 0 ? View.VISIBLE : View.GONE);
                            tvCha.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(cha)) + " " + currencyName);
                        }
                    })
            );
    }

    /**
     * Lists the merchants saved for the logged-in user with the current URL marked; picking one
     * stores it as the active merchant, and the blank first row leads to adding a new one.
     */
    private void showMerchantDialog() {
        List<MerchantSettings> merchants = DaoHelper.getInstance().getMerchantSettings(KFTApplication.getInstance().getLoginUserID());
        if (ListUtils.isEmpty(merchants)) {
            merchants = new ArrayList<>();
        }
        // The blank row has an empty url, which the click handler below treats as a request to add
        // a merchant.
        merchants.add(0, new MerchantSettings());       // 往第一个位置插入元素

        CommonDialog dialog = new CommonDialog(activity, true);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_list, null);
        dialog.setContentLayout(dialogView);
        dialog.setIconRes(R.mipmap.ic_launcher);
        dialog.show();
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.kLineColor), 1));
        MerchantSettingsAdapter adapter = new MerchantSettingsAdapter(activity, merchants);
        adapter.setShowDelete(false);
        // The URL stored in the preferences is handed to the adapter so the active merchant is
        // marked, and it is what onMerchantDelete compares against.
        adapter.setCurrentUrl(globalPrefs.getString("merchantUrl", ""));
        adapter.setOnMerchantActionListener(new MerchantSettingsAdapter.OnMerchantActionListener() {
            @Override
            public void onMerchantClick(int position, MerchantSettings data) {
                // An empty url, the blank first row, opens the merchant editor in add mode; its
                // result returns under requestMerchantEdit.
                if (StringUtils.isEmpty(data.url)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("edit", false);
                    UIHelper.jumpActivityWithBundleForResult(activity, MerchantActivity.class, bundle, requestMerchantEdit);
                } else {
                    // The chosen merchant's URL, token, login and currency decimals become the
                    // stored active merchant, which the submit path and createPurchaseOrder read
                    // back.
                    globalPrefs
                            .put("merchantUrl", data.url)
                            .put("merchantToken", data.token)
                            .put("merchantUsername", data.username)
                            .put("merchantPassword", data.password)
                            .put("merchantCurrencyDecimals", data.currencyDecimals)
                            .commit();

                    // Read back from the preferences, with 2 when the key is missing.
                    currencyDecimals = globalPrefs.getInt("merchantCurrencyDecimals", 2);

                    btnExport.setEnabled(true);
                    btnSubmit.setEnabled(true);

                    merchantUrl = data.url;
                    tvMerchantUrl.setText(merchantUrl);
                    tvImportUrl.setText(merchantUrl);
                    tvImportUrl.setVisibility(View.VISIBLE);

                    // Stored settings are loaded first, and then the supplier defaults for this
                    // store are fetched from the new merchant.
                    loadMerchantSettings();
                    loadSupplierInfo();
                }
                dialog.dismiss();
            }

            @Override
            public void onMerchantDelete(int position, MerchantSettings data) {
                // Only rows with a stored ID are deleted, so the blank first row is skipped;
                // deletion is turned off in this dialog by setShowDelete(false).
                if (data.ID != null) {
                    DaoHelper.getInstance().delete(data);
                    adapter.remove(position);           // 再刷新

                    String m = adapter.getCurrentUrl();
                    // Deleting the active merchant also clears merchantUrl and all stored merchant
                    // keys, so the next submit asks for a merchant again.
                    if (!StringUtils.isEmpty(m) && data.url.equalsIgnoreCase(m)) {
                        merchantUrl = null;
                        globalPrefs
                                .remove("merchantUrl")
                                .remove("merchantUsername")
                                .remove("merchantPassword")
                                .remove("merchantToken")
                                .remove("merchantCurrencyDecimals")
                                .commit();
                    }

                    dialog.dismiss();
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // The dialog has no buttons; it closes when a row is clicked or a stored merchant is
        // deleted.
        dialog.hideButtons();
    }

    /**
     * Shows the header for orderData and takes the currency name and code from it, which later
     * formatting, the export header and the submit request all use.
     */
    private void fillOrderInfo() {
        rlOrder.setVisibility(View.VISIBLE);
        llPrefix.setVisibility(View.VISIBLE);
        tvPoId.setText(orderData.soId);
        tvTime.setText(orderData.orderDateTime);

        CurrencyBean cb = orderData.currency;
        // Without a currency on the order, the previous name and code stay, which are empty
        // strings after initView.
        if (cb != null) {
            currencyName = cb.name;
            currencyCode = cb.code;
        }

        // The order total is formatted with currencyDecimals places and a thousands separator,
        // followed by the currency name.
        tvTotalPrice.setText(NumericFormat.addThousandSeparator(
                NumericFormat.formatDigitToStr(orderData.totalPrice, currencyDecimals)) + " " + currencyName);
        tvNumber.setText(NumericFormat.formatDigitToStr(orderData.sumNumber, currencyDecimals));

        AppSimpleStore store = orderData.store;
        if (store != null) {
            String n = store.storeName;
            tvSupplier.setText(n);
        }
    }

    /**
     * Creates the detail fragment once and places it in the container; later loads only replace
     * its lines, so listeners are attached a single time.
     */
    private void setupDetailList() {
        if (detailAdapter == null) {
            detailAdapter = OrderDetailListFragment.newInstance(orderData.details);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, detailAdapter);
            transaction.commit();
            detailAdapter.setListener(new OrderDetailListFragment.OrderDetailListener() {
                @Override
                public void onLoadMore() {
                    // An empty coefficient text counts as 0 when the fragment asks for more and
                    // the totals are recomputed.
                    String sm = tvMultiple.getText().toString();
                    if (StringUtils.isEmpty(sm)) {
                        sm = "0";
                    }
                    refreshPriceTotals( Double.parseDouble(sm));
                }

                @Override
                public void onDataChanged() {
                    // Edits inside the fragment recompute the plain unit-price total through
                    // recalcTotal.
                    recalcTotal();
                }
            });
        } else {
            detailAdapter.setOrderDetails(orderData.details);
        }
        // Set after either branch so that the list always shows the current order's currency.
        detailAdapter.setCurrencySymbol(currencyName);
    }

    /**
     * Runs the whole submit as one background chain: create the purchase order, send its lines,
     * commit it, then register the wholesaler; each later step runs only if the earlier ones left
     * errData at code 0.
     */
    private void createPurchaseOrder(String url, String token, String days, boolean updatePrice) {
        // Empty days text becomes 0, and the parsed value also replaces wholesalerViewDays.
        String dayText = StringUtils.isEmpty(days) ? "0" : days;
        wholesalerViewDays = Integer.parseInt(dayText);
        purchaseOrderId = 0;
        prefix = tvPrefix.getText().toString();
        prefix = StringUtils.isEmpty(prefix) ? "" : prefix.trim();
        final String pr = prefix;

        // An empty coefficient here counts as 1, unlike onLoadMore and applySaleFactor, which use
        // 0.
        String sm = tvMultiple.getText().toString();
        if (StringUtils.isEmpty(sm)) {
            sm = "1";
        }
        final double factor = Double.parseDouble(sm);

        rxManager.add(Observable.just("createPurchaseOrder")
                .map(new Func1<String, ClearCacheResult>() {
                    @Override
                    public ClearCacheResult call(String s) {
                        // Starts at code 1000 so the chain reports failure unless the create call
                        // succeeds; each request below reads errData right after its subscribe
                        // returns.
                        errData = new ErrData(1000, "");
                        String name = globalPrefs.getString("merchantUsername", "");
                        String pwd = globalPrefs.getString("merchantPassword", "");
                        PurchaseApi api = new PurchaseApi(url, token, 9999, 9999);

                        ReqPurchase req = new ReqPurchase();
                        req.username = name;
                        req.password = pwd;

                        ReqCurrency currency = new ReqCurrency();
                        currency.name = currencyName;
                        currency.code = currencyCode;
                        req.currency = currency;

                        // Cleared first so that the wholesaler registration uses the name from
                        // this submit, either the store name or the name returned by the create
                        // response.
                        supplierName = "";
                        String wholesalerSite = "";
                        // A supplier is sent only when the order has a store; its site is also the
                        // address used for the wholesaler registration at the end.
                        if (orderData != null && orderData.store != null) {
                            wholesalerSite = orderData.store.url;
                            ReqSupplier supplier = new ReqSupplier();
                            supplier.storeId = storeId;
                            supplier.name = orderData.store.storeName;
                            supplier.prefix = pr;
                            supplier.saleFactor = factor;
                            supplier.wholesalerViewDays = wholesalerViewDays;

                            supplier.site = wholesalerSite;
                            req.supplier = supplier;
                            supplierName = supplier.name;
                        }
                        // On success the response gives the new purchase order id and, when
                        // present, the supplier's name and wholesaler password used in the
                        // registration.
                        api.createPurchaseOrder(req).subscribe(new ProgressSubscriber<ResData<PurchaseOrder>>(activity) {
                            @Override
                            protected void _onError(String err) {
                                errData = new ErrData(1000, err);
                            }

                            @Override
                            protected void _onNext(ResData<PurchaseOrder> data, int code) {
                                errData = data.error;
                                if (errData.code == 0) {
                                    purchaseOrderId = data.data.id;
                                    if (data.data.supplier != null) {
                                        supplierName = data.data.supplier.name;
                                        wholesalerPassword = data.data.supplier.wholesalerPassword;
                                    }
                                }
                            }
                        });

                        // The lines are sent only after a successful create that returned a
                        // positive id.
                        if (errData.code == 0 && purchaseOrderId > 0) {
                            List<AppUserOrderDetail> details = detailAdapter.getOrderDetails();

                            List<PurchaseDetail> pds = new ArrayList<>();
                            for (int i = 0; i < details.size(); i++) {
                                AppUserOrderDetail detail = details.get(i);

                                PurchaseDetail pd = new PurchaseDetail();
                                pd.color = detail.color;
                                pd.size = detail.size;
                                pd.boxNumber = detail.boxNumber;
                                pd.bigBagNumber = detail.bigBagNumber;
                                pd.bagNumber = detail.bagNumber;
                                pd.unitNumber = detail.unitNumber;
                                pd.poPrice = detail.soPrice;
                                pd.unitPrice = detail.unitPrice;
                                // pd.product is the same object as the list line's product, so the
                                // price, number and currency changes below also change the lines
                                // held by the fragment.
                                pd.product = detail.product;
                                pd.product.costPrice = pd.poPrice;
                                pd.product.unitPrice = pd.unitPrice;
                                // The supplier number becomes the plain product number unless the
                                // product number already equals prefix plus supplier number; with
                                // prefix AB, product 123 and no supplier number, the supplier
                                // number becomes 123.
                                if (StringUtils.isEmpty(pd.product.supplierProductNumber)
                                        || !pd.product.productNumber.equals(pr + pd.product.supplierProductNumber)) {
                                    pd.product.supplierProductNumber = pd.product.productNumber;
                                }

                                // The prefix is added only when missing, so with prefix AB, 123
                                // becomes AB123, while a second submit finds AB123 with supplier
                                // number 123 and changes neither field.
                                if (pr.length() > 0 && !pd.product.productNumber.startsWith(pr)) {
                                    pd.product.productNumber = pr + pd.product.productNumber;
                                }

                                ReqCurrency currency_ = new ReqCurrency();
                                currency_.name = currencyName;
                                currency_.code = currencyCode;
                                pd.product.costCurrency = currency_;

                                pds.add(pd);
                            }

                            ReqPurchaseDetails pds_ = new ReqPurchaseDetails();
                            pds_.username = name;
                            pds_.password = pwd;
                            pds_.purchaseOrderId = purchaseOrderId;
                            pds_.details = pds;
                            // True when the user chose Execute in the price dialog, false for
                            // Ignore.
                            pds_.updateUnitPrice = updatePrice;

                            // Products the merchant reports as changed are kept in changedProducts
                            // for the success dialog; a null data leaves the previous value.
                            api.fetchPurchaseDetails(pds_).subscribe(new ProgressSubscriber<ResData<AppChangeProducts>>(activity) {
                                @Override
                                protected void _onError(String err) {
                                    errData = new ErrData(1000, err);
                                }

                                @Override
                                protected void _onNext(ResData<AppChangeProducts> data, int code) {
                                    errData = data.error;
                                    if (data.data != null) {
                                        changedProducts = data.data;
                                    }
                                }
                            });

                            // The order is committed only when sending the lines returned code 0,
                            // and the commit's own result then decides the final errData.
                            if (errData.code == 0) {
                                api.saveAndCommit(name, pwd, purchaseOrderId).subscribe(
                                        new ProgressSubscriber<ResData<PurchaseOrder>>(activity) {
                                            @Override
                                            protected void _onError(String err) {
                                                errData = new ErrData(1000, err);
                                            }

                                            @Override
                                            protected void _onNext(ResData<PurchaseOrder> data, int code) {
                                                errData = data.error;
                                            }
                                        });
                            }

                            // Registration with the wholesaler site runs whatever the commit
                            // returned; its errors and any thrown exception are ignored and never
                            // change errData.
                            try {
                                if (!StringUtils.isEmpty(wholesalerSite)) {
                                    PurchaseApi wholesaleApi = new PurchaseApi(wholesalerSite, "", 9999, 9999);
                                    wholesaleApi.registerWholesaler(merchantCompanyName, supplierName, wholesalerPassword, url, orderHId)
                                            .subscribe(new ProgressSubscriber<ResData<PurchaseOrder>>(activity) {
                                                @Override
                                                protected void _onError(String err) {
                                                }

                                                @Override
                                                protected void _onNext(ResData<PurchaseOrder> data, int code) {
                                                }
                                            });
                                }
                            } catch (Exception ex) {
                            }
                        }
                        // The item itself is unused; the subscriber below decides the outcome from
                        // errData and changedProducts.
                        return null;
                    }
                }).compose(RxTransformers.applySchedulers())
                    .subscribe(new ProgressSubscriber<ClearCacheResult>(activity, getString(R.string.submitting)) {
                        @Override
                        protected void _onNext(ClearCacheResult user, int type) {
                            // On success with no changed products the screen closes at once;
                            // otherwise the changed products are listed and the screen closes when
                            // that dialog is closed.
                            if (errData.code == 0) {
                                if (changedProducts == null || ListUtils.isEmpty(changedProducts.updatedProducts)) {
                                    showToast(getString(R.string.success));
                                    finishWithResult();
                                } else {
                                    ChangeProductDialog cpd = new ChangeProductDialog(activity);
                                    cpd.show();
                                    cpd.setProducts(changedProducts.updatedProducts);
                                    cpd.setOnCloseListener(() -> {
                                        cpd.dismiss();
                                        finishWithResult();
                                    });
                                }
                            } else {
                                // A failure shows the ErrData from whichever step failed last and
                                // keeps the screen open, so the user can submit again.
                                ToastUtil.getInstance().showToast(activity, errData);
                            }
                        }

                        @Override
                        protected void _onError(String err) {
                            ToastUtil.getInstance().showToast(activity, new ErrData(1000, err));
                        }
                    })
            );
    }

    /**
     * Sums unit price times number over the fragment's lines and shows that total with its
     * difference from the order total; nothing happens when the list is missing or empty.
     */
    private void recalcTotal() {
        if (detailAdapter != null && detailAdapter.getOrderDetails().size() > 0) {
            rxManager.add(Observable.just("calcPrice")
                    .map(new Func1<String, Double>() {
                        @Override
                        public Double call(String s) {
                            List<AppUserOrderDetail> details = detailAdapter.getOrderDetails();
                            // Two lines at 10 × 3 and 5 × 2 give a sum of 40.
                            double sum = 0f;
                            for (int i = 0; i < details.size(); i++) {
                                sum += details.get(i).unitPrice * details.get(i).number;
                            }
                            return sum;
                        }
                    }).compose(RxTransformers.applySchedulers())
                    .subscribe(new ProgressSubscriber<Double>(activity) {
                        @Override
                        protected void _onError(String err) {
                        }

                        @Override
                        protected void _onNext(Double total, int type) {
                            tvTotalPrice1.setText(
                                    NumericFormat.addThousandSeparator(NumericFormat.formatDouble(total)) + " " + currencyName);

                            // With no orderData the reference total is 0, so any non-zero sum
                            // shows the difference row.
                            double sum = orderData != null ? orderData.totalPrice : 0;
                            double cha = total - sum;
                            llCha.setVisibility(cha != 0 ? View.VISIBLE : View.GONE);
                            tvCha.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(cha)) + " " + currencyName);
                        }
                    })
            );
        }
    }


    /**
     * Writes the loaded lines to an xlsx file in the background and opens a share chooser for it;
     * the default columns are used when none are set.
     */
    private void exportExcel(boolean pending) {
        // The nine default keys also set the column order, and each must have a label in the
        // header map below.
        if (!pending && ListUtils.isEmpty(exportColumns)) {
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

        // Nothing is exported before an order with lines has loaded.
        if (orderData == null || ListUtils.isEmpty(orderData.details)) {
            showToast(getString(R.string.no_data));
            return;
        }

        rxManager.add(Observable.just("export")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        String path = "";
                        ExcelExporter exporter = new ExcelExporter();
                        try {
                            // Maps each column key to its header label; both price labels have the
                            // currency name appended.
                            Map<String, String> header = new HashMap<>();
                            header.put("color", "颜色");
                            header.put("size", "尺码");
                            header.put("productNumber", "货号");
                            header.put("image", "图片");
                            header.put("title1", "产品名1");
                            header.put("unitNumber", "数量");
                            header.put("unitPrice", "单价" + currencyName);
                            header.put("costPrice", "成本价" + currencyName);
                            header.put("supplier", "供货商");

                            ExportParameter ep = new ExportParameter();
                            ep.supplierName = "";
                            ep.titleMap = header;
                            // The supplier name comes from the order's store and stays empty when
                            // the store name is empty.
                            if (!StringUtils.isEmpty(orderData.store.storeName)) {
                                ep.supplierName = orderData.store.storeName;
                            }

                            // The file is named with a 14-digit timestamp plus .xlsx, so exports
                            // made in different seconds do not overwrite each other.
                            path = exporter.exportAppUserOrders(activity, orderData.details,
                                    DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".xlsx", "sheet1", exportColumns, ep).path;
                        } catch (IOException e) {
                            // An IOException leaves path empty, which the subscriber reports as a
                            // failed export.
                            e.printStackTrace();
                        }
                        return path;
                    }
                }).compose(RxTransformers.applySchedulers())
                    .subscribe(new ProgressSubscriber<String>(activity, getString(R.string.exporting)) {
                        @Override
                        protected void _onError(String err) {
                        }

                        @Override
                        protected void _onNext(String path, int type) {
                            if (StringUtils.isEmpty(path)) {
                                ToastUtil.getInstance().showToast(activity, getString(R.string.export_failed));
                            } else {
                                File f = new File(path);
                                if (f.exists()) {
                                    // 通过FileProvider创建一个content类型的Uri
                                    Uri uri = null;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        String authority = activity.getPackageName() + ".fileProvider";
                                        uri = FileProvider.getUriForFile(activity, authority, f);   // 安卓7.0
                                    } else {
                                        uri = Uri.fromFile(f);
                                    }

                                    // The wildcard type lets any app that accepts shared files
                                    // appear in the chooser.
                                    final String contentType = "*/*";
                                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    intent.setType(contentType);
                                    // The chooser is started with request code 1001, which matches
                                    // none of the three codes checked in onActivityResult.
                                    startActivityForResult(Intent.createChooser(intent, "分享到"), 1001);
                                }
                            }
                        }
                    })
            );
    }

    /**
     * Handles OK results from the merchant editor, the merchant setup sent from submit and the
     * scanner; every other result, including a cancel, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestMerchantEdit) {
                if (data != null) {
                    String m = data.getStringExtra("url");
                    // A pending export takes priority and the returned URL is not adopted;
                    // otherwise the new merchant becomes active and its settings and supplier
                    // defaults are loaded.
                    if (exportPending) {
                        exportPending = false;
                        exportExcel(false);
                    } else {
                        merchantUrl = m;
                        // Only the token is stored here; currencyDecimals is read from whatever
                        // the preferences already hold, 2 if nothing.
                        globalPrefs.put("merchantToken", data.getStringExtra("token")).commit();
                        currencyDecimals = globalPrefs.getInt("merchantCurrencyDecimals", 2);

                        tvImportUrl.setText(merchantUrl);
                        tvImportUrl.setVisibility(View.VISIBLE);

                        loadMerchantSettings();
                        loadSupplierInfo();
                    }
                }
            } else if (requestCode == requestSetupAndSubmit) {
                // Clicks submit again so that the checks repeat with the credentials just saved.
                btnSubmit.performClick();
            } else if (requestCode == requestScan) {
                if (data != null) {
                    String s = data.getStringExtra("barCode");
                    try {
                        if (!StringUtils.isEmpty(s)) {
                            // Clearing the merchant means the picker opened after the reload must
                            // be used again before submitting.
                            merchantUrl = null;
                            // Takes the text after the first question mark, or the whole string
                            // when there is none, since indexOf then returns -1.
                            int i = s.indexOf("?");
                            String q = s.substring(i + 1, s.length());
                            // With a query of sid=12&soid=34, the renames give storeId=12&hId=34,
                            // so storeId becomes 12 and orderHId becomes 34 before the reload.
                            if (q.contains("sid=") && q.contains("soid=")) {
                                String q_ = q.replace("sid=", "storeId=");
                                q_ = q_.replace("soid=", "hId=");
                                String[] arr = q_.split("&");
                                Bundle bundle = new Bundle();
                                for (int ii = 0; ii < arr.length; ii++) {
                                    String[] kv = arr[ii].split("=");
                                    if (kv[0].equalsIgnoreCase("storeId")) {
                                        storeId = kv[1];
                                    } else if (kv[0].equalsIgnoreCase("hId")) {
                                        orderHId = kv[1];
                                    }
                                }
                                // The reload uses the new storeId and orderHId only on the second
                                // path, when orderId is not positive.
                                loadOrderDetails();
                            } else {
                                showToast(getString(R.string.non_order) + "." + s);
                            }
                        }
                    } catch (Exception ex) {
                        // A pair with no value, such as a bare sid, throws on kv[1] and ends up
                        // here as a toast with the exception message.
                        showToast(getString(R.string.non_order) + "," + ex.getMessage());
                    }
                }
            }
        }
    }
}
