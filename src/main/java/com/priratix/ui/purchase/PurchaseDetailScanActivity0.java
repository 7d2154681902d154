/*
 * Loads one sale order, shows its header and line items, lets the user adjust an article-number
 * prefix and a sale factor that reprice the lines, and then either sends the lines to a chosen
 * merchant server as a purchase order or exports them to a spreadsheet to share. The order comes
 * either by numeric id from the intent or by store id plus order key, which can also come from a
 * scanned code; both paths end in fillOrderInfo, setupProductList and showMerchantDialog, in that
 * order. Picking a merchant sets merchantUrl and pulls supplier defaults. Submitting walks through
 * a visible-days dialog, a price-update choice and a chain of server calls that report through the
 * shared errData field before returning to the purchase list.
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
 * The layout and title come from getLayoutId and getTitleId; rxManager, activity and errData are
 * not declared here, so they come from TitleBaseActivity, and every Rx subscription below is added
 * to rxManager.
 */
public class PurchaseDetailScanActivity0 extends TitleBaseActivity {

    @BindView(R.id.btn_text)
    TextView btnText;
    /**
     * Export icon; btnExport1 forwards its clicks here through exit, so both controls run the same
     * export.
     */
    @BindView(R.id.btn_export)
    ImageView btnExport;
    @BindView(R.id.btn_export1)
    FrameLayout btnExport1;
    /**
     * Shows the selected merchant URL; it stays hidden until a merchant is picked in the dialog or
     * created through MerchantActivity.
     */
    @BindView(R.id.tv_import_url)
    TextView tvImportUrl;
    @BindView(R.id.btn_submit)
    FrameLayout btnSubmit;
    @BindView(R.id.tv_merchant_url)
    TextView tvMerchantUrl;

    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_poId)
    TextView tvPoId;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_totalPrice1)
    TextView tvTotalPrice1;
    /**
     * Order header block. loadOrder hides it on the store/key path and fillOrderInfo shows it
     * again once an order has loaded.
     */
    @BindView(R.id.rl_order)
    RelativeLayout rlOrder;
    /**
     * Row for the difference between the recalculated total and the order's own total; it is shown
     * only when that difference is non-zero.
     */
    @BindView(R.id.ll_cha)
    LinearLayout llCha;
    @BindView(R.id.tv_cha)
    TextView tvCha;
    @BindView(R.id.ll_prefix)
    LinearLayout llPrefix;
    @BindView(R.id.tv_prefix)
    TextView tvPrefix;
    /**
     * Sale-factor row. tvSaleMultiple's tag holds the current factor as a Double and the click
     * handler casts it back, so anything stored in that tag must stay a Double.
     */
    @BindView(R.id.ll_saleMultiple)
    LinearLayout llSaleMultiple;
    @BindView(R.id.tv_saleMultiple)
    TextView tvSaleMultiple;
    @BindView(R.id.tv_multiple)
    TextView tvMultiple;

    /**
     * Request codes that onActivityResult compares against to route results from merchant setup,
     * the scanner and merchant creation.
     */
    private int merchantSetupRequest = 0x01;
    private int scanRequest = 0x02;
    private int merchantEditRequest = 0x03;

    /**
     * Stays null until a merchant is chosen. Submit opens the merchant picker while it is empty,
     * and it is cleared again when a code is scanned or when the current merchant is deleted.
     */
    private String merchantUrl;
    private OrderDetailListFragment productFragment;
    private SharePreferenceUtils prefs;
    /**
     * Set by loadOrder and null until the first load succeeds; totals, export and submit all read
     * it, and the difference rows fall back to 0 when it is null.
     */
    private AppUserOrderData userOrderData;
    /**
     * A value above 0 selects the load-by-id path in loadOrder and the mall-store lookup by
     * simpleOrder.
     */
    private long orderId;
    private SimpleUserOrder simpleOrder;
    /**
     * Together with orderKey, this drives the sale-order query. Both are overwritten by a scanned
     * code, and storeId is also replaced by the loaded order's store id when that id is non-empty.
     */
    private String storeId;
    private String orderKey;
    private String companyName;
    private String supplierName;
    private String supplierPassword;
    /**
     * Reset to 0 at the start of each submit and filled from the create response; the detail
     * upload runs only when it is above 0.
     */
    private long purchaseOrderId;
    private String prefix;
    /**
     * Both start empty, are filled from the loaded order's currency, are appended to every price
     * label and are sent with the purchase request and with each product's cost currency.
     */
    private String currencyName;
    private String currencyCode;
    // 导出的字段
    private List<String> exportFields;
    // 是否需要导出数据
    private boolean exportPending;
    // 商品变化数据
    private AppChangeProducts changeProducts;

    /**
     * Overwritten from the stored merchant settings or prefs whenever the merchant changes; used
     * to format the order total and count and to recalculate marked prices.
     */
    private int currencyDecimals = 2; // 货币的精度
    /**
     * Pre-filled in the visible-days dialog, replaced by the supplier's value, and finally set to
     * the number the user enters when submitting.
     */
    private int supplierViewDays = 7; // 供应商可见天数
    /**
     * Also the fallback that loadSupplierInfo applies when the server returns a factor of 0 or
     * less.
     */
    private double saleFactor = 1.8; // 销售倍数

    /**
     * Reads the order identifiers, wires every button, registers the mall store and starts the
     * order load. The submit, prefix, sale-factor and export flows all begin from the listeners
     * set here.
     */
    @Override
    protected void initView() {
        super.initView();

        prefs = KFTApplication.getInstance().getGlobalPrefs();

        Intent intent = getIntent();
        // "order" is read only on the id path, where loadMallStore takes appMallStoreId from it,
        // so callers passing a positive orderId must also pass that object.
        if (intent != null) {
            simpleOrder = (SimpleUserOrder) intent.getSerializableExtra("order");
            orderId = intent.getLongExtra("orderId", 0L);
            storeId = intent.getStringExtra("storeId");
            orderKey = intent.getStringExtra("hId");
        }

        // terminate is followed by return so that nothing below runs against a screen that is
        // closing.
        if (orderId < 0 && StringUtils.isEmpty(storeId) && StringUtils.isEmpty(orderKey)) {
            showToast(R.string.non_order);
            terminate(null);
            return;
        }

        // Both action buttons start enabled, and picking a merchant enables them again;
        // tvImportUrl stays hidden until a merchant URL is known.
        btnText.setText(R.string.import_system);
        btnExport.setEnabled(true); // 默认边状态，用户选择商家后，改变状态
        btnSubmit.setEnabled(true);
        tvImportUrl.setVisibility(View.GONE);

        // The scan icon is hidden, but its listener stays attached; a click opens CaptureActivity,
        // and the barcode comes back through onActivityResult under scanRequest.
        ImageView ivRight = findViewById(R.id.iv_right);
        ivRight.setVisibility(View.GONE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpActivityForResult(activity, CaptureActivity.class, scanRequest);
            }
        });

        // Labels show no currency suffix until an order with a currency has loaded.
        currencyName = "";
        currencyCode = "";

        // merchantUrl is still null on first entry, so the label is blank and loadMerchantSettings
        // returns without touching the database.
        tvMerchantUrl.setText(merchantUrl);
        loadMerchantSettings();

        // Edits the prefix as free text. Confirm writes it to tvPrefix, which submitPurchaseOrder
        // reads later, and passes the trimmed text to the list as a search keyword.
        llPrefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog dialog = new CommonDialog(activity, true);
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_edit_number, null);
                dialog.setContentView(dialogView);
                dialog.setIcon(R.mipmap.dl_edit);
                dialog.show();

                dialog.setTitle(getString(R.string.art_no_prefix),
                        getString(R.string.please_enter_prefix));

                final EditText etNumber = dialogView.findViewById(R.id.et_number);
                etNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                etNumber.setSelectAllOnFocus(true);
                etNumber.setText(tvPrefix.getText().toString());

                dialog.setPositiveButton(getString(R.string.confirm), view -> {
                    tvPrefix.setText(etNumber.getText().toString());
                    if (productFragment != null) {
                        productFragment.setSearchKeyword(tvPrefix.getText().toString().trim());
                    }
                });
            }
        });

        // Seeds the tag, the number and the label with the default factor so the dialog opens with
        // 1.8 before any supplier data arrives.
        tvSaleMultiple.setTag(saleFactor);
        tvMultiple.setText(NumericFormat.formatDouble(saleFactor));
        tvSaleMultiple.setText(getString(R.string.sales_coefficient));
        llSaleMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Double coefficient = (Double) tvSaleMultiple.getTag();
                showSaleFactorDialog(coefficient);
            }
        });

        btnExport.setVisibility(View.VISIBLE);
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing exportPending first means a later merchant-creation result in
                // onActivityResult adopts the new merchant instead of starting an export.
                exportPending = false;
                exportToExcel(false);
            }
        });
        btnExport1.setOnClickListener(v -> exit(v));

        // 保存商城店铺
        if (orderId > 0) {
            loadMallStore(null, simpleOrder.appMallStoreId);
        } else {
            loadMallStore(storeId, 0L);
        }

        loadOrder();

        // Checks run in a fixed order (network, non-empty list, a chosen merchant, stored
        // credentials), and each failure stops at its own prompt. Only when all four pass is the
        // visible-days dialog shown.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.isNetworkAvailable(activity)) {
                    showToast(R.string.no_network);
                    return;
                }

                if (productFragment == null || productFragment.getOrderDetails().size() <= 0) {
                    showToast(R.string.no_data);
                    return;
                }

                if (StringUtils.isEmpty(merchantUrl)) {
                    showMerchantDialog();
                    return;
                }

                // These locals shadow the fields of the same name. The merchantUrl passed on to
                // the submit chain is the one read from prefs here, not the field.
                final SharePreferenceUtils prefs = KFTApplication.getInstance().getGlobalPrefs();
                final String merchantUrl = prefs.getString("merchantUrl", "");
                final String merchantToken = prefs.getString("merchantToken", "");
                String merchantUsername = prefs.getString("merchantUsername", "");
                String merchantPassword = prefs.getString("merchantPassword", "");

                if (StringUtils.isEmpty(merchantUrl)
                        || StringUtils.isEmpty(merchantUsername)
                        || StringUtils.isEmpty(merchantPassword)) {
                    ToastUtil.getInstance().showToast(activity, getString(R.string.please_merchant_info));
                    // 设置公司信息
                    Bundle bundle = new Bundle();
                    // MerchantActivity is opened under merchantSetupRequest, and its OK result
                    // re-clicks this button, so the checks run again with the new credentials.
                    bundle.putBoolean("closeAfterSetUp", true);
                    UIHelper.jumpActivityWithBundleForResult(activity, MerchantActivity.class,
                            bundle, merchantSetupRequest);
                    return;
                }

                final CommonDialog dialog = new CommonDialog(activity, true);
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_edit_number2, null);
                dialog.setContentView(dialogView);
                dialog.setIcon(R.mipmap.dl_edit);
                dialog.show();

                dialog.setTitle(getString(R.string.allow_sales_visible) + "？",
                        getString(R.string.zero_days_invisible));

                final EditText etNumber = dialogView.findViewById(R.id.et_number);
                etNumber.setSelectAllOnFocus(true);
                // Pre-filled with the supplier's default days; "" + int turns the number into text
                // for the field.
                etNumber.setText("" + supplierViewDays);

                // "Not allow" forces 0 days before continuing, while "allow" passes whatever text
                // was typed; both continue to confirmSubmit.
                dialog.setNegativeButton(getString(R.string.not_allow), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etNumber.setText("0");
                        confirmSubmit(merchantUrl, merchantToken, etNumber.getText().toString());
                    }
                });

                dialog.setPositiveButton(getString(R.string.allow), view -> {
                    confirmSubmit(merchantUrl, merchantToken, etNumber.getText().toString());
                });
            }
        });
    }

    /**
     * Needs storeId and the chosen merchant. It asks the merchant's StoreApi for the supplier tied
     * to this store, then applies that supplier's prefix, sale factor and visible days to the
     * screen. Errors are ignored, so the current values stay.
     */
    private void loadSupplierInfo() {
        if (StringUtils.isEmpty(storeId)) return;

        final String token = prefs.getString("merchantToken", "");

        StoreApi api = new StoreApi(merchantUrl, token);
        rxManager.add(api.listSuppliers(0, "", storeId)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<SupplierBean>>(activity, getString(R.string.loading)) {
                    @Override
                    protected void _onNext(ResData<SupplierBean> resData, int tag) {
                        if (resData.data != null) {
                            tvPrefix.setText(resData.data.prefix);

                            saleFactor = resData.data.saleFactor;
                            // A factor of 0 or below is replaced by 1.8, so a server value of 0
                            // reprices at 1.8 rather than zeroing every price.
                            if (saleFactor <= 0) saleFactor = 1.8;
                            tvSaleMultiple.setTag(saleFactor);

                            refreshMarkPrice(saleFactor);

                            tvMultiple.setText(NumericFormat.formatDouble(saleFactor));
                            // Any exception in this block sets supplierViewDays to 0, but
                            // supplierName and supplierPassword keep whatever had been assigned
                            // before the failure.
                            try {
                                supplierViewDays = (int) resData.data.wholesalerViewDays;
                                supplierName = resData.data.name;
                                supplierPassword = resData.data.wholesalerPassword;
                            } catch (Exception e) {
                                supplierViewDays = 0;
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    /**
     * The view argument is not read; the method just replays a click on btnExport so both controls
     * share one handler.
     */
    private void exit(View btnExport1) {
        btnExport.performClick();
    }

    /**
     * RESULT_OK is set before the purchase list opens and this screen closes, so a caller started
     * for a result sees success.
     */
    private void returnToPurchase() {
        setResult(Activity.RESULT_OK);
        UIHelper.jumpActivity(activity, PurchaseActivity.class);
        terminate(null);
    }

    /**
     * An empty field is treated as 0, and non-numeric text makes Double.parseDouble throw. The
     * parsed value updates the tag, the label, the number and saleFactor before the prices are
     * recalculated with it.
     */
    private void applySaleFactor(EditText etNumber, View view) {
        String sale = etNumber.getText().toString();
        if (StringUtils.isEmpty(sale)) sale = "0";
        double dCoefficient = Double.parseDouble(sale);
        tvSaleMultiple.setTag(dCoefficient);
        tvSaleMultiple.setText(getString(R.string.sales_coefficient));
        tvMultiple.setText(NumericFormat.formatDouble(dCoefficient));
        saleFactor = dCoefficient;

        refreshMarkPrice(dCoefficient);
    }

    /**
     * The Execute path of confirmSubmit: the upload asks the server to update unit prices.
     */
    private void submitAfterConfirm(String merchantUrl, String merchantToken, String supplierVisibleDays, View view) {
        submitPurchaseOrder(merchantUrl, merchantToken, supplierVisibleDays, true);
    }

    /**
     * Lets the list fragment recompute every line's marked price from the factor and currency
     * decimals, then refreshes the list and shows the new total and its difference from the order
     * total. productFragment must already exist. For example, a recalculated 1800 against an order
     * total of 1000 shows a difference of 800; an equal total hides the row.
     */
    private void refreshMarkPrice(final double dCoefficient) {
        // 重新计算数据
        rxManager.add(Observable.just("markPrice")
                .map(new Func1<String, Double>() {
                    @Override
                    public Double call(String s) {
                        return productFragment.calculateTotal(dCoefficient, currencyDecimals);
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<Double>(activity, getString(R.string.processing)) {
                    @Override
                    protected void _onNext(Double totalPrice, int tag) {
                        productFragment.refresh();
                        tvTotalPrice1.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(totalPrice)) + " " + currencyName);
                        double baseTotal = userOrderData != null ? userOrderData.totalPrice : 0;
                        double temp = totalPrice - baseTotal;
                        llCha.setVisibility(temp != 0 ? View.VISIBLE : View.GONE);
                        tvCha.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(temp)) + " " + currencyName);
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }

    /**
     * Lists the login user's saved merchants with a blank entry at index 0. Choosing the blank
     * entry opens merchant creation under merchantEditRequest, and choosing a saved one makes it
     * the current merchant.
     */
    private void showMerchantDialog() {
        List<MerchantSettings> merchantSettingsList = DaoHelper.getInstance().getMerchantSettings(
                KFTApplication.getInstance().getLoginUserID());
        if (ListUtils.isEmpty(merchantSettingsList)) {
            merchantSettingsList = new ArrayList<>();
        }
        // 添加一个空数据，代表创建新的公司信息
        merchantSettingsList.add(0, new MerchantSettings());

        final CommonDialog dialog = new CommonDialog(activity, true);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_list, null);
        dialog.setContentView(dialogView);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.show();

        final RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.kLineColor), 1));

        final MerchantSettingsAdapter adapter = new MerchantSettingsAdapter(activity, merchantSettingsList);
        adapter.setShowDelete(false);
        adapter.setCurrentUrl(prefs.getString("merchantUrl", ""));

        adapter.setOnMerchantActionListener(new MerchantSettingsAdapter.OnMerchantActionListener() {
            @Override
            public void onMerchantClick(int position, MerchantSettings merchantSettings) {
                if (StringUtils.isEmpty(merchantSettings.url)) {// 新建
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("edit", false);
                    UIHelper.jumpActivityWithBundleForResult(activity, MerchantActivity.class,
                            bundle, merchantEditRequest);
                } else { // 切换公司
                    // The chosen merchant's credentials and decimals go into the global prefs,
                    // which the submit checks and submitPurchaseOrder read back later.
                    prefs.put("merchantUrl", merchantSettings.url)
                            .put("merchantToken", merchantSettings.token)
                            .put("merchantUsername", merchantSettings.username)
                            .put("merchantPassword", merchantSettings.password)
                            .put("merchantCurrencyDecimals", merchantSettings.currencyDecimals)
                            .commit();

                    // Read back with 2 as the fallback, so the screen uses the value just stored.
                    currencyDecimals = prefs.getInt("merchantCurrencyDecimals", 2);

                    // 设置导出按钮可用状态
                    btnExport.setEnabled(true);
                    btnSubmit.setEnabled(true);

                    merchantUrl = merchantSettings.url;
                    tvMerchantUrl.setText(merchantUrl);
                    tvImportUrl.setText(merchantUrl);
                    tvImportUrl.setVisibility(View.VISIBLE);
                    // Settings are loaded first so companyName and decimals match the new
                    // merchant; loadSupplierInfo then reprices with that merchant's supplier
                    // factor.
                    loadMerchantSettings();

                    loadSupplierInfo();
                }
                dialog.dismiss();
            }

            @Override
            public void onMerchantDelete(int position, MerchantSettings merchantSettings) {
                // Only saved entries with an ID can be deleted. If the deleted URL matches the
                // adapter's current one, ignoring case, both the field and the stored credentials
                // are cleared, so the next submit asks for a merchant again.
                if (merchantSettings.ID != null) {
                    DaoHelper.getInstance().delete(merchantSettings);
                    adapter.remove(position);

                    String removeableUrl = adapter.getCurrentUrl();
                    if (!StringUtils.isEmpty(removeableUrl)) {
                        if (merchantSettings.url.equalsIgnoreCase(removeableUrl)) {
                            merchantUrl = null; // 当前公司清零
                            // 清空当前商家信息
                            prefs.remove("merchantUrl").remove("merchantUsername")
                                    .remove("merchantPassword").remove("merchantToken")
                                    .remove("merchantCurrencyDecimals").commit();
                        }
                    }
                    // The dialog closes only after a saved entry is deleted; a delete on an entry
                    // with no ID leaves it open.
                    dialog.dismiss();
                }
            }
        });

        recyclerView.setAdapter(adapter);
        dialog.refresh();
    }

    /**
     * Looks up the stored settings for the login user and merchantUrl. When no row exists,
     * companyName and currencyDecimals keep their previous values.
     */
    private void loadMerchantSettings() {
        if (!StringUtils.isEmpty(merchantUrl)) {
            MerchantSettings settings = DaoHelper.getInstance().getMerchantSettings(KFTApplication.getInstance().getLoginUserID(), merchantUrl);
            if (settings != null) {
                companyName = settings.companyName;
                currencyDecimals = settings.currencyDecimals;
            }
        }
    }

    /**
     * Requires a loaded userOrderData. Currency fields are taken from the order before the total
     * is formatted, so the label carries the order's currency name; the item count is formatted
     * with the same decimals.
     */
    private void fillOrderInfo() {
        rlOrder.setVisibility(View.VISIBLE);
        llPrefix.setVisibility(View.VISIBLE);

        tvPoId.setText(userOrderData.soId);
        tvTime.setText(userOrderData.orderDateTime);
        if (userOrderData.currency != null) {
            currencyName = userOrderData.currency.name;
            currencyCode = userOrderData.currency.code;
        }

        tvTotalPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(userOrderData.totalPrice, currencyDecimals)) + " " + currencyName);
        tvNumber.setText(NumericFormat.formatDigitToStr(userOrderData.sumNumber, currencyDecimals));
        if (userOrderData.store != null) {
            String name = userOrderData.store.storeName;
            tvSupplier.setText(name);
        }
    }

    /**
     * The first call creates the fragment from the order details and puts it into the container.
     * Later calls, after a rescan, only swap the details, so the listener is attached once.
     */
    private void setupProductList() {
        if (productFragment == null) {
            productFragment = OrderDetailListFragment.newInstance(userOrderData.details);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, productFragment);
            transaction.commit();

            productFragment.setListener(new OrderDetailListFragment.OrderDetailListener() {
                @Override
                public void onLoadMore() {
                    // The factor is taken from the displayed number rather than saleFactor; an
                    // empty label counts as 0.
                    String coefficient = tvMultiple.getText().toString();
                    if (StringUtils.isEmpty(coefficient)) coefficient = "0";
                    // 重新计算数据
                    refreshMarkPrice(Double.parseDouble(coefficient));
                }

                @Override
                public void onDataChanged() {
                    refreshTotals();
                }
            });
        } else {
            productFragment.setOrderDetails(userOrderData.details);
        }

        // Runs on both paths so the list always shows the currency of the order loaded last.
        productFragment.setCurrencySymbol(currencyName);
    }

    /**
     * Opens with the current factor formatted as text; confirm hands the field to applySaleFactor.
     */
    private void showSaleFactorDialog(double dCoefficient) {
        final CommonDialog dialog = new CommonDialog(activity, true);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_edit_number, null);
        dialog.setContentView(dialogView);
        dialog.setIcon(R.mipmap.dl_edit);
        dialog.show();

        dialog.setTitle(getString(R.string.sale_factor), "");

        final EditText etNumber = dialogView.findViewById(R.id.et_number);
        etNumber.setSelectAllOnFocus(true);
        etNumber.setText(NumericFormat.formatDouble(dCoefficient));

        dialog.setPositiveButton(getString(R.string.confirm), view -> {
            applySaleFactor(etNumber, view);
        });
    }

    /**
     * Ignore submits without updating unit prices, while Execute submits with updateUnitPrice true
     * through submitAfterConfirm.
     */
    private void confirmSubmit(final String merchantUrl,
                               final String merchantToken,
                               final String supplierVisibleDays) {
        final CommonDialog dialog = new CommonDialog(activity, true);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
        dialog.setContentView(dialogView);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.show();

        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvMessage = dialogView.findViewById(R.id.tv_message);
        tvTitle.setText(R.string.tips);
        tvMessage.setText(R.string.us_latest_price);

        dialog.setNegativeButton(getString(R.string.ignore), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPurchaseOrder(merchantUrl, merchantToken, supplierVisibleDays, false);
            }
        });

        dialog.setPositiveButton(getString(R.string.execute), view -> {
            submitAfterConfirm(merchantUrl, merchantToken, supplierVisibleDays, view);
        });
    }

    /**
     * Runs four server steps inside one Rx map: create the purchase order, upload the details,
     * save and commit, then register with the wholesaler. Each step reads errData as soon as its
     * subscribe returns, and a step only proceeds when that value shows code 0. The final
     * subscriber reads the same errData to choose between success and an error toast.
     */
    private void submitPurchaseOrder(final String merchantUrl,
                                     final String merchantToken,
                                     String supplierVisibleDays,
                                     final boolean updateUnitPrice) {
        // 供应商显示天数
        supplierViewDays = Integer.parseInt(StringUtils.isEmpty(supplierVisibleDays) ? "0" : supplierVisibleDays);
        purchaseOrderId = 0;

        // 货号前缀
        prefix = tvPrefix.getText().toString();
        prefix = StringUtils.isEmpty(prefix) ? "" : prefix.trim();
        String coefficient = tvMultiple.getText().toString();
        // An empty factor counts as 1 here, whereas the list callbacks and applySaleFactor count
        // it as 0.
        final double dCoefficient = Double.parseDouble(StringUtils.isEmpty(coefficient) ? "1" : coefficient);

        rxManager.add(Observable.just("createPurchaseOrder")
                .map(new Func1<String, ClearCacheResult>() {
                    @Override
                    public ClearCacheResult call(String s) {
                        // Preset to failure so that any step that is never reached, or never
                        // reports, leaves a non-zero code for the final subscriber.
                        errData = new ErrData(1000, ""); // 初始状态接口，有异常；

                        final String username = prefs.getString("merchantUsername", "");
                        final String password = prefs.getString("merchantPassword", "");

                        PurchaseApi api = new PurchaseApi(merchantUrl, merchantToken, 9999, 9999);
                        ReqPurchase reqPurchase = new ReqPurchase();
                        reqPurchase.username = username;
                        reqPurchase.password = password;

                        ReqCurrency currency = new ReqCurrency();
                        currency.name = currencyName;
                        currency.code = currencyCode;
                        reqPurchase.currency = currency;

                        // The supplier block is filled only when the order has a store; otherwise
                        // the request carries no supplier, wholesalerUrl stays empty, and the
                        // wholesaler registration is skipped.
                        supplierName = "";
                        String wholesalerUrl = "";
                        if (userOrderData != null && userOrderData.store != null) {
                            wholesalerUrl = userOrderData.store.url;
                            // 供应商信息
                            ReqSupplier supplier = new ReqSupplier();
                            supplier.storeId = storeId;
                            supplier.name = userOrderData.store.storeName;
                            supplier.prefix = prefix;

                            // 销售计算倍数
                            supplier.saleFactor = dCoefficient;
                            // 可见的天数；
                            supplier.wholesalerViewDays = supplierViewDays;
                            // 供应商的网址
                            supplier.site = wholesalerUrl;

                            reqPurchase.supplier = supplier;
                            supplierName = supplier.name;
                        }

                        // On success, the create response supplies the new purchase order id and
                        // may replace the supplier name and password used for the later
                        // registration.
                        Observable<ResData<PurchaseOrder>> ob1 = api.createPurchaseOrder(reqPurchase);
                        ob1.subscribe(new ProgressSubscriber<ResData<PurchaseOrder>>(activity) {
                            @Override
                            protected void _onError(String message) {
                                errData = new ErrData(1000, message);
                            }

                            @Override
                            protected void _onNext(ResData<PurchaseOrder> resData, int index) {
                                errData = resData.error;
                                if (errData.code == 0) {
                                    purchaseOrderId = resData.data.id;
                                    if (resData.data.supplier != null) {
                                        supplierName = resData.data.supplier.name;
                                        // 供应商的密码
                                        supplierPassword = resData.data.supplier.wholesalerPassword;
                                    }
                                }
                            }
                        });

                        // Details are uploaded only when creation reported code 0 and returned a
                        // positive id.
                        if (errData.code == 0 && purchaseOrderId > 0) {
                            List<AppUserOrderDetail> data = productFragment.getOrderDetails();
                            List<PurchaseDetail> details = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                AppUserOrderDetail item = data.get(i);
                                PurchaseDetail detail = new PurchaseDetail();
                                detail.color = item.color;
                                detail.size = item.size;
                                detail.boxNumber = item.boxNumber;
                                detail.bigBagNumber = item.bigBagNumber;
                                detail.bagNumber = item.bagNumber;
                                detail.unitNumber = item.unitNumber;

                                detail.poPrice = item.soPrice;
                                detail.unitPrice = item.unitPrice;

                                // detail.product is the same object as the list item's product, so
                                // the cost price, unit price and prefixed number written below
                                // also change the items the list shows.
                                detail.product = item.product;
                                detail.product.costPrice = detail.poPrice;
                                detail.product.unitPrice = detail.unitPrice;
                                // The unprefixed number is kept as the supplier's own number
                                // before the prefix is applied.
                                detail.product.supplierProductNumber = detail.product.productNumber;

                                // With prefix "A", number "123" becomes "A123", while "A123" is
                                // left unchanged, so a number that already carries the prefix is
                                // never prefixed twice.
                                if (prefix.length() > 0) {
                                    if (!detail.product.productNumber.startsWith(prefix)) {
                                        detail.product.productNumber = prefix + detail.product.productNumber;
                                    }
                                }

                                ReqCurrency costCurrency = new ReqCurrency();
                                costCurrency.name = currencyName;
                                costCurrency.code = currencyCode;
                                detail.product.costCurrency = costCurrency;

                                details.add(detail);
                            }

                            ReqPurchaseDetails reqDetails = new ReqPurchaseDetails();
                            reqDetails.username = username;
                            reqDetails.password = password;
                            reqDetails.purchaseOrderId = purchaseOrderId;
                            reqDetails.details = details;
                            reqDetails.updateUnitPrice = updateUnitPrice;
                            // The response may list products whose data changed on the server;
                            // they are kept in changeProducts for the dialog shown after success.
                            Observable<ResData<AppChangeProducts>> ob = api.fetchPurchaseDetails(reqDetails);
                            ob.subscribe(new ProgressSubscriber<ResData<AppChangeProducts>>(activity) {
                                @Override
                                protected void _onError(String message) {
                                    errData = new ErrData(1000, message);
                                }

                                @Override
                                protected void _onNext(ResData<AppChangeProducts> resData, int index) {
                                    errData = resData.error;
                                    if (resData.data != null) {
                                        changeProducts = resData.data;
                                    }
                                }
                            });

                            // The order is committed only when the detail upload reported code 0.
                            if (errData.code == 0) {
                                api.saveAndCommit(username, password, purchaseOrderId)
                                        .subscribe(new ProgressSubscriber<ResData<PurchaseOrder>>(activity) {
                                    @Override
                                    protected void _onError(String message) {
                                        errData = new ErrData(1000, message);
                                    }

                                    @Override
                                    protected void _onNext(ResData<PurchaseOrder> resData, int index) {
                                        errData = resData.error;
                                    }
                                });
                            }

                            // 反馈给供应商；
                            try {
                                if (!StringUtils.isEmpty(wholesalerUrl)) {
                                    api = new PurchaseApi(wholesalerUrl, "", 9999, 9999);
                                    api.registerWholesaler(companyName, supplierName,
                                            supplierPassword, merchantUrl, orderKey).subscribe(new ProgressSubscriber<ResData<PurchaseOrder>>(activity) {
                                        @Override
                                        protected void _onError(String message) {
                                        }

                                        @Override
                                        protected void _onNext(ResData<PurchaseOrder> resData, int index) {
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                // ignored
                            }
                        }
                        // The result object is unused; success or failure reaches the subscriber
                        // only through errData.
                        return null;
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<ClearCacheResult>(activity, getString(R.string.submitting)) {
                    @Override
                    protected void _onNext(ClearCacheResult o, int args) {
                        // On success, a non-empty changed-product list is shown first and closing
                        // that dialog returns to the purchase list; with no changes, a toast is
                        // shown and the screen returns at once.
                        if (errData.code == 0) {
                            if (changeProducts != null && !ListUtils.isEmpty(changeProducts.updatedProducts)) {
                                ChangeProductDialog dialog = new ChangeProductDialog(activity);
                                dialog.show();
                                dialog.setProducts(changeProducts.updatedProducts);
                                dialog.setOnCloseListener(() -> {
                                    dialog.dismiss();
                                    returnToPurchase();
                                });
                            } else {
                                showToast(getString(R.string.success));
                                returnToPurchase();
                            }
                        } else {
                            ToastUtil.getInstance().showToast(activity, errData);
                        }
                    }

                    @Override
                    protected void _onError(String msg) {
                        ToastUtil.getInstance().showToast(activity, new ErrData(1000, msg));
                    }
                }));
    }

    /**
     * Registers the order's mall store on the server, by numeric id on the id path or by store id
     * string otherwise. Failures only show a toast and do not stop the order load.
     */
    private void loadMallStore(final String storeId, final long appMallStoreId) {
        StoreOrderApi storeOrderApi = new StoreOrderApi();
        rxManager.add(storeOrderApi.addStore(storeId, appMallStoreId)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<MallStore>>(activity) {
                    @Override
                    protected void _onNext(ResData<MallStore> tData, int args) {
                        if (tData == null || tData.error.code != 0) {
                            _onError(tData.error.message);
                        }
                    }

                    @Override
                    protected void _onError(String msg) {
                        ToastUtil.getInstance().showToast(activity, msg);
                    }
                }));
    }

    /**
     * Clears the list first so a rescan never shows the previous order's lines. It then fills
     * userOrderData either from the order-detail API (positive orderId) or from the sale-order
     * query by storeId and orderKey.
     */
    private void loadOrder() {
        if (productFragment != null) {
            productFragment.setOrderDetails(new ArrayList<AppUserOrderDetail>());
            productFragment.clearData();
        }

        if (orderId > 0) {
            rxManager.add(Observable.just("details")
                    .map(new Func1<String, ErrData>() {
                        @Override
                        public ErrData call(String s) {
                            // Preset to failure so a request that never reports leaves the order
                            // treated as missing.
                            errData = new ErrData(1000, "");

                            ReqUserOrder reqUserOrder = new ReqUserOrder();
                            reqUserOrder.appUserOrderId = orderId;
                            // Asks for up to 9999 detail rows from offset 0, so the whole order
                            // arrives in one page.
                            reqUserOrder.limit = 9999;
                            reqUserOrder.offset = 0;
                            Observable<ResData<UserOrderData>> ob = StoreOrderApi.getInstance().getOrderDetail(reqUserOrder);
                            ob.subscribe(new ProgressSubscriber<ResData<UserOrderData>>(activity) {
                                @Override
                                protected void _onError(String message) {
                                    errData = new ErrData(1000, message);
                                }

                                @Override
                                protected void _onNext(ResData<UserOrderData> resData, int arg) {
                                    errData = resData.error;
                                    // Converts the detail response into the same AppUserOrderData
                                    // shape the other path receives, mapping psoId to soId and
                                    // building the currency and store from the order's fields.
                                    userOrderData = new AppUserOrderData();
                                    UserOrder userOrder = resData.data.order;

                                    userOrderData.orderDateTime = userOrder.orderDateTime;
                                    userOrderData.soId = userOrder.psoId;
                                    userOrderData.sumNumber = userOrder.sumNumber;
                                    userOrderData.totalPrice = userOrder.totalPrice;

                                    CurrencyBean currency = new CurrencyBean();
                                    currency.code = userOrder.currencyCode;
                                    currency.name = userOrder.currencyName;
                                    userOrderData.currency = currency;

                                    AppSimpleStore store = new AppSimpleStore();
                                    // storeId is replaced only by a non-empty store id from the
                                    // order; loadSupplierInfo and the submit request use it later.
                                    if (!StringUtils.isEmpty(userOrder.appMallStore.storeId)) {
                                        storeId = userOrder.appMallStore.storeId;
                                    }
                                    store.id = userOrder.appMallStore.sid;
                                    store.storeName = userOrder.appMallStore.storeName;
                                    store.url = userOrder.appMallStore.url;
                                    userOrderData.store = store;

                                    List<AppUserOrderDetail> users = new ArrayList<>();
                                    List<UserOrderDetail> list = resData.data.records;
                                    for (int i = 0; i < list.size(); i++) {
                                        AppUserOrderDetail appUserOrderDetail = new AppUserOrderDetail();
                                        UserOrderDetail userOrderDetail = list.get(i);
                                        appUserOrderDetail.productId = userOrderDetail.productId;
                                        appUserOrderDetail.color = userOrderDetail.color;
                                        appUserOrderDetail.size = userOrderDetail.size;
                                        appUserOrderDetail.soPrice = userOrderDetail.soPrice;
                                        appUserOrderDetail.totalPrice = userOrderDetail.totalPrice;

                                        appUserOrderDetail.boxNumber = userOrderDetail.boxNumber;
                                        appUserOrderDetail.bigBagNumber = userOrderDetail.bigBagNumber;
                                        appUserOrderDetail.bagNumber = userOrderDetail.bagNumber;
                                        appUserOrderDetail.unitNumber = userOrderDetail.unitNumber;
                                        appUserOrderDetail.number = userOrderDetail.number;

                                        // Lines without product info keep a null product.
                                        UserOrderDetail.ProductInfo productInfo = userOrderDetail.product;
                                        if (productInfo != null) {
                                            AppProduct appProduct = new AppProduct();
                                            appUserOrderDetail.product = appProduct;

                                            appProduct.image = productInfo.image;
                                            appProduct.productNumber = productInfo.productNumber;
                                            appProduct.title1 = productInfo.title1;
                                            appProduct.unitPrice = productInfo.unitPrice;

                                            appProduct.packingBag = productInfo.packingBag;
                                            appProduct.packingBigBag = productInfo.packingBigBag;
                                            appProduct.packingBox = productInfo.packingBox;
                                        }
                                        users.add(appUserOrderDetail);
                                    }
                                    userOrderData.details = users;
                                }
                            });
                            // The error captured by the inner subscribe becomes the value the
                            // outer subscriber checks.
                            return errData;
                        }
                    })
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(new ProgressSubscriber<ErrData>(activity, true) {
                        @Override
                        protected void _onNext(ErrData errData, int tag) {
                            // Success runs the same sequence as the store/key path: header, then
                            // list, then the merchant picker.
                            if (errData.code == 0) {
                                fillOrderInfo();
                                setupProductList();
                                showMerchantDialog();
                            } else {
                                showToast(getString(R.string.no_exist_order));
                            }
                        }

                        @Override
                        protected void _onError(String message) {

                        }
                    }));
        } else {
            // The header stays hidden until fillOrderInfo shows it after a successful response.
            rlOrder.setVisibility(View.GONE);
            ReqPurchaseOrder reqPurchaseOrder = new ReqPurchaseOrder();
            reqPurchaseOrder.limit = 9999;
            reqPurchaseOrder.storeId = storeId;
            reqPurchaseOrder.hId = orderKey;
            rxManager.add(StoreOrderApi.getInstance().getSaleOrders(reqPurchaseOrder)
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(new ProgressSubscriber<ResData<AppUserOrderData>>(activity, true) {
                        @Override
                        protected void _onNext(ResData<AppUserOrderData> resData, int args) {
                            if (resData.error.code == 0) {
                                userOrderData = resData.data;

                                fillOrderInfo();
                                setupProductList();
                                showMerchantDialog();
                            } else {
                                showToast(getString(R.string.no_exist_order));
                            }
                        }

                        @Override
                        protected void _onError(String msg) {
                            showToast("error:" + msg);
                        }
                    }));
        }
    }

    /**
     * Recomputes the order total from the list's current lines whenever the fragment reports
     * changed data, and does nothing when the list is missing or empty. For example, lines of 12.5
     * × 4 and 3 × 10 give 80; against an order total of 80, the difference row is hidden.
     */
    private void refreshTotals() {
        // 计算订单总价
        if (productFragment != null && productFragment.getOrderDetails().size() > 0) {
            rxManager.add(Observable.just("calcPrice")
                    .map(new Func1<String, Double>() {
                        @Override
                        public Double call(String s) {
                            double total = 0;
                            List<AppUserOrderDetail> data = productFragment.getOrderDetails();
                            for (int i = 0; i < data.size(); i++) {
                                total += data.get(i).unitPrice * data.get(i).number;
                            }
                            return total;
                        }
                    })
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(new ProgressSubscriber<Double>(activity) {
                        @Override
                        protected void _onNext(Double total, int tag) {
                            // This total is formatted with formatDouble, whereas refreshMarkPrice
                            // uses formatDigitToStr.
                            tvTotalPrice1.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDouble(total)) + " " + currencyName);
                            double baseTotal = userOrderData != null ? userOrderData.totalPrice : 0;
                            double temp = total - baseTotal;
                            llCha.setVisibility(temp != 0 ? View.VISIBLE : View.GONE);
                            tvCha.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(temp)) + " " + currencyName);
                        }

                        @Override
                        protected void _onError(String msg) {
                        }
                    }));
        }
    }

    /**
     * 导出到EXECL
     */
    private void exportToExcel(boolean openExcleAutomatly) {
        if (!openExcleAutomatly && ListUtils.isEmpty(exportFields)) {
            // 选择哪些字段导出到EXECEL
            exportFields = new ArrayList<>();
            exportFields.add("image");
            exportFields.add("productNumber");
            exportFields.add("title1");
            exportFields.add("color");
            exportFields.add("size");
            exportFields.add("unitNumber");
            exportFields.add("costPrice");
            exportFields.add("unitPrice");
            exportFields.add("supplier");
        }

        // Nothing is exported when no order has loaded or it has no lines.
        if (userOrderData == null || ListUtils.isEmpty(userOrderData.details)) {
            showToast(getString(R.string.no_data));
            return;
        }

        // 导出到excel
        rxManager.add(Observable
                .just("export").map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        String fileName = "";
                        ExcelExporter excelExporter = new ExcelExporter();
                        try {
                            // Maps each exported field key to its column header; the two price
                            // headers carry the currency name as a suffix.
                            Map<String, String> titleMap = new HashMap<>();
                            titleMap.put("color", "颜色");
                            titleMap.put("size", "尺码");
                            titleMap.put("productNumber", "货号");
                            titleMap.put("image", "图片");
                            titleMap.put("title1", "产品名1");
                            titleMap.put("unitNumber", "数量");
                            titleMap.put("unitPrice", "单价" + currencyName);
                            titleMap.put("costPrice", "成本价" + currencyName);
                            titleMap.put("supplier", "供货商");

                            ExportParameter param = new ExportParameter();
                            param.supplierName = "";
                            param.titleMap = titleMap;

                            // Reads userOrderData.store directly, so the loaded order must carry a
                            // store.
                            if (!StringUtils.isEmpty(userOrderData.store.storeName)) {
                                param.supplierName = userOrderData.store.storeName;
                            }

                            // The name comes from a second-resolution timestamp, so two exports in
                            // the same second use the same file name.
                            fileName = excelExporter.exportAppUserOrders(activity, userOrderData.details,
                                    DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".xlsx", "sheet1", exportFields, param).path;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return fileName;
                    }
                }).compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<String>(activity, getString(R.string.exporting)) {
                    @Override
                    protected void _onNext(String fileName, int tag) {
                        if (StringUtils.isEmpty(fileName)) {
                            ToastUtil.getInstance().showToast(activity, getString(R.string.export_failed));
                            return;
                        }
                        // 分享
                        File file = new File(fileName);
                        if (file.exists()) {
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // 通过FileProvider创建一个content类型的Uri
                                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
                            } else {
                                uri = Uri.fromFile(file);
                            }

                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType("*/*");
                            Intent chooser = Intent.createChooser(intent, "分享到");
                            startActivityForResult(chooser, 0x3E9);
                        }
                    }

                    @Override
                    protected void _onError(String msg) {
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; a cancelled merchant setup, creation or scan changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == merchantEditRequest) {
                if (data != null) {
                    // 新建公司信息
                    String url = data.getStringExtra("url");
                    // When an export is pending, the new merchant's URL and token are not adopted
                    // and the export runs instead.
                    if (exportPending) {
                        exportPending = false;
                        exportToExcel(false);
                    } else {
                        this.merchantUrl = url;
                        // save token
                        prefs.put("merchantToken", data.getStringExtra("token")).commit();

                        currencyDecimals = prefs.getInt("merchantCurrencyDecimals", 2);
                        tvImportUrl.setText(merchantUrl);
                        tvImportUrl.setVisibility(View.VISIBLE);
                        loadMerchantSettings();

                        loadSupplierInfo();
                    }
                }
            } else if (requestCode == merchantSetupRequest) {
                // 资料完善后，自定执行提交。
                btnSubmit.performClick();
            } else if (requestCode == scanRequest) {
                // The part after the first "?" is kept, or the whole text when there is none,
                // since indexOf returns -1. Both sid= and soid= must be present; they are renamed
                // and split, so "x?sid=5&soid=9" sets storeId "5" and orderKey "9" before the
                // order reloads. A pair without "=" throws and is shown in the catch toast.
                if (data != null) {
                    String barCode = data.getStringExtra("barCode");
                    try {
                        if (!StringUtils.isEmpty(barCode)) {// 条码非空验证；
                            // The merchant is cleared before parsing, so the new order is always
                            // followed by a fresh merchant choice.
                            merchantUrl = null;

                            int idx = barCode.indexOf("?");
                            String code = barCode.substring(idx + 1, barCode.length());
                            if (code.contains("sid=") && code.contains("soid=")) {
                                code = code.replace("sid=", "storeId=").replace("soid=", "hId=");
                                String[] paramLi = code.split("&");
                                Bundle bundle = new Bundle();
                                for (int i = 0; i < paramLi.length; i++) {
                                    String[] param = paramLi[i].split("=");
                                    if (param[0].equalsIgnoreCase("storeId")) {
                                        storeId = param[1];
                                    } else if (param[0].equalsIgnoreCase("hId")) {
                                        orderKey = param[1];
                                    }
                                }

                                // 加载订单；
                                loadOrder();
                            } else {
                                showToast(getString(R.string.non_order) + "." + barCode);
                            }
                        }
                    } catch (Exception e) {
                        showToast(getString(R.string.non_order) + "," + e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_detail_scan;
    }

    @Override
    public int getTitleId() {
        return R.string.get_order;
    }
}
