/*
 * Turns a wholesaler's sales order into a purchase for one of the user's own stores. The order
 * comes from intent extras or a scanned QR string. If its region's host is not cached,
 * ServiceInfoFetcher looks it up, then the presenter loads the order. showSaleOrders fills the
 * header and an ImportDetailListFragment of rows, then opens the store selector. The chosen store
 * sets serverType. A match with Region.ONE's label routes submission to submitPurchaseOrder,
 * anything else to submitOrderOne. Prefix and sale factor edits reprice the rows through
 * markPrices, and a successful submit returns RESULT_OK and closes the screen.
 */
package com.priratix.buyer.activity.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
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
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.merchant.MerchantSettings;
import com.brivofen.api.bean.purchase.AppChangeProducts;
import com.brivofen.api.bean.purchase.AppProduct;
import com.brivofen.api.bean.purchase.PurchaseDetail;
import com.brivofen.api.bean.purchase.PurchaseOrder;
import com.brivofen.api.bean.req.ReqCurrency;
import com.brivofen.api.bean.req.ReqPurchase;
import com.brivofen.api.bean.req.ReqPurchaseDetails;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.Logger;
import com.brivofen.ptutu.dao.DaoHelper;
import com.priratix.api.base.SimpleData2;
import com.priratix.api.mall.buyer.bean.ScanOrder;
import com.priratix.api.mall.buyer.bean.SimpleStore;
import com.priratix.api.mall.buyer.bean.Supplier;
import com.priratix.api.mall.buyer.data.ImportOrderData;
import com.priratix.api.mall.buyer.data.SaleOrderData;
import com.priratix.api.mall.buyer.req.ReqImportDetail;
import com.priratix.api.mall.buyer.req.ReqImportOrder;
import com.priratix.api.mall.buyer.req.ReqImportProduct;
import com.priratix.api.mall.buyer.req.ReqSupplier;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.buyer.activity.TitleActivity;
import com.priratix.buyer.fragment.ImportDetailListFragment;
import com.priratix.buyer.presenter.PurchaseScanPresenter;
import com.priratix.global.ConfigManager;
import com.priratix.ui.productchange.ChangeProductDialog;
import com.priratix.ui.purchase.MerchantActivity;

import app.model.enums.Region;
import app.buyer.api.OrderApi;
import app.cart.callback.BooleanCallback;
import app.common.order.dialog.StoreSelectDialog;
import app.order.view.SaleOrderListView;
import app.dialog.ui.InputConfirmContent;
import app.dialog.ui.MessageDialog;
import app.dialog.ui.SimpleConfirmContent;
import app.base.result.ClearCacheResult;
import app.api.PurchaseApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PurchaseScanActivity extends TitleActivity<PurchaseScanPresenter> implements SaleOrderListView {
    /**
     * Positive when the screen was opened with the appUserOrderId extra. initView then loads the
     * order through getONEOrder, and exportOrder tells the presenter whether it is set.
     */
    public long appUserOrderId;
    /**
     * Id of the purchase order created by submitPurchaseOrder. It is reset to 0 at the start of
     * each submit, so the detail, commit and registration steps run only after creation returned a
     * positive id.
     */
    public long purchaseOrderId;
    /**
     * Wholesaler name sent to registerWholesaler. It starts as the source store's name and is
     * replaced by the supplier name the server returns with the created order.
     */
    public String supplierName;
    /**
     * Wholesaler password returned with the created order's supplier and passed to
     * registerWholesaler. It is not reset between submits.
     */
    public String supplierPassword;
    @BindView(R.id.tv_store)
    TextView tv_store;
    @BindView(R.id.tv_poId)
    TextView tvPoId;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.ll_cha)
    LinearLayout llCha;
    @BindView(R.id.tv_cha)
    TextView tvCha;
    @BindView(R.id.tv_totalPrice1)
    TextView tvTotalPrice1;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_prefix)
    LinearLayout llPrefix;
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;

    @BindView(R.id.tv_prefix)
    TextView tvPrefix;
    @BindView(R.id.tv_saleMultiple)
    TextView tvSaleMultiple;
    @BindView(R.id.ll_saleMultiple)
    LinearLayout llSaleMultiple;
    @BindView(R.id.tv_multiple)
    TextView tvSaleFactor;
    @BindView(R.id.btn_export1)
    FrameLayout btnExport1;
    @BindView(R.id.btn_submit)
    FrameLayout btnSubmit;
    @BindView(R.id.tv_merchant_url)
    TextView tvMerchantUrl;
    @BindView(R.id.btn_export)
    ImageView btnExport;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.rl_order)
    RelativeLayout rlOrder;
    /**
     * Loaded source order. Its list fills the product fragment, and its order.totalPrice is the
     * baseline that markPrices compares the repriced total against.
     */
    SaleOrderData saleOrder;
    /**
     * Holds the editable detail rows. Export, both submit paths and markPrices read from it, so
     * showSaleOrders must have created it before any of them run.
     */
    ImportDetailListFragment productListFragment;
    private String storeName;
    private String prefix;
    /**
     * Supplier saved by submitOrderOne. Its id becomes the import order's supplierId.
     */
    private Supplier supplier;
    /**
     * Assigned only when importOrders answers with code 0. submitOrderOne reports success only
     * when this is non-null.
     */
    private ImportOrderData importOrder;
    /**
     * Wholesaler store id of the scanned order, from the storeId extra or the sid parameter. It is
     * 0 for ONE QR codes and appUserOrderId orders, which changes how the supplier is looked up.
     */
    private long storeId;
    private long orderId;
    private String serverName;
    /**
     * Currency of the loaded order. showOrderInfo makes sure it is non-null before the fragment
     * and price code read its id, name and decimals.
     */
    private CurrencyInfo currency;
    /**
     * Server of the store picked in the selector. While empty, the submit button opens the
     * selector instead of submitting. Once set, it chooses between the two submit paths.
     */
    private String serverType;
    /**
     * The user's own receiving store. Both submit paths send it as the storeId of the supplier and
     * of the order.
     */
    private long selectedStoreId;
    private String selectedStoreName;
    private StoreSelectDialog storeDialog;
    private String logTag = "PurchaseScan";
    /**
     * Request code used when MerchantActivity is opened from the store selector.
     */
    private int storeRequestCode = 1;
    /**
     * Set to true only when the order came in through the orderId extra. submitPurchaseOrder then
     * sends each row's total as units and zero box and bag counts.
     */
    private boolean useTotalNumber;
    private String scanResult;

    /**
     * Multiplier used by the fragment's price calculation. 1.8 is the starting value and also the
     * fallback when a loaded supplier has a factor of 0 or less.
     */
    private double saleFactor = 1.8;
    /**
     * Days the wholesaler may see the order. It prefills the visibility dialog and is overwritten
     * by a loaded supplier and by each submit.
     */
    private int wholesalerViewDays = 7;
    private String merchantUsername;
    private String merchantPassword;
    /**
     * Wholesaler store key. It is taken from the sid of a ONE QR code, or built in onStoreSelected
     * from serverName and storeId for ONE stores.
     */
    String wholesalerStoreId = null;
    String oneOrderId = null;
    /**
     * Source store name, kept only when the loaded order's serv matches Region.ONE's label.
     * Non-ONE stores look the supplier up by this name when storeId is 0.
     */
    String oneStoreName = null;
    private String oneCompanyName;
    private String siteCode = null;
    private String siteHost = null;
    private String oneToken = null;
    /**
     * Order host captured by loadOrderData. When it is set and differs from the scan host,
     * submitOrderOne treats the order as crossing regions.
     */
    private String orderHost;
    /**
     * Products the server reported as changed when purchase details were sent. They are shown in a
     * dialog after a successful submit.
     */
    private AppChangeProducts changedProducts;

    /**
     * Both export buttons run the same action. Submitting first needs a receiving store: with
     * serverType empty, the selector opens without resubmit, so the user taps submit again after
     * choosing.
     */
    @OnClick({R.id.btn_export,
            R.id.btn_export1, R.id.btn_submit, R.id.ll_prefix, R.id.ll_saleMultiple})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_export:
            case R.id.btn_export1:
                exportOrder();
                break;
            case R.id.ll_prefix:
                showPrefixDialog();
                break;
            case R.id.ll_saleMultiple:
                showSaleFactorDialog();
                break;
            case R.id.btn_submit:
                if (StringUtils.isEmpty(serverType)) {
                    showStoreSelector(false);
                } else {
                    showSalesVisibleDialog();
                }
                break;
        }
    }

    /**
     * 弹出经销商可见天数框
     */
    private void showSalesVisibleDialog() {
        // Asks how many days the wholesaler may see the order, prefilled with wholesalerViewDays
        // (7 or the loaded supplier's value). Either button then moves on to showLatestPriceDialog
        // with a day count.
        MessageDialog dialog = new MessageDialog(mActivity, true);

        @SuppressLint("InflateParams") View customView = mActivity.getLayoutInflater().inflate(R.layout.dialog_edit_number2, null);
        final EditText numberInput = customView.findViewById(R.id.et_number);
        dialog.setCustomView(customView);
        dialog.setIconResource(R.mipmap.erp_tan);
        dialog.show();
        dialog.setTitleAndMessage(getString(R.string.allow_sales_visible) + "？",
                getString(R.string.zero_days_invisible));
        numberInput.setSelectAllOnFocus(true);
        numberInput.setText(wholesalerViewDays + "");
        final String host = siteHost;
        final String token = oneToken;
        // The "not allow" button writes 0 into the field before reading it back, so 0 days goes
        // forward whatever was typed.
        dialog.setPositiveButton(getString(R.string.not_allow), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberInput.setText("0");
                UIHelper.hideSystemKeyBoard(numberInput);

                showLatestPriceDialog(host, token, NumericFormat.getValue2(numberInput.getText()
                        .toString()));
            }
        });

        // The "allow" button passes on whatever number is in the field, after hiding the keyboard.
        dialog.setNegativeButton(getString(R.string.allow), (View v) -> {
            onVisibleDialogAllow(numberInput, host, token, v);
        });
    }

    /**
     * Submits for stores outside Region.ONE in one background map step. It saves the supplier,
     * imports the rows into the selected store as a new order, and for single-region orders
     * queries the order host. Each step reads mErrData right after subscribe, so it relies on the
     * inner call having delivered by then. The first non-zero code ends the chain and is shown as
     * a toast.
     */
    private void submitOrderOne(final int days, final boolean useLastPrice) {
        // The chosen days are stored so that the saved supplier carries them and the next dialog
        // is prefilled with them.
        wholesalerViewDays = days;

        // Prefix, factor and supplier name are read from the views here, before the work moves off
        // the calling thread. An empty prefix becomes an empty string and any other prefix is
        // trimmed.
        prefix = tvPrefix.getText().toString();
        if (StringUtils.isEmpty(prefix)) {
            prefix = "";
        } else {
            prefix = prefix.trim();
        }
        saleFactor = NumericFormat.getValue(tvSaleFactor.getText().toString());
        storeName = tvSupplier.getText().toString();

        // The single string only starts the chain. All requests run inside the map body, so the
        // subscriber at the end gets one ErrData for the whole sequence.
        mRxManager.add(Observable.just("purchase")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        mErrData = new ErrData();

                        // Supplier saving and importing always use the scan host with the global
                        // access token.
                        String orderServer = ConfigManager.getInstance().getScanHost();
                        String token = ConfigManager.getInstance().getAccessToken();

                        boolean isMulti = false;
                        /*
                        order host，为空或scan host都是单区
                         */
                        if (!StringUtils.isEmpty(orderHost) && !orderHost.equalsIgnoreCase(orderServer)) {
                            isMulti = true;
                        }
                        OrderApi OrderApi = new OrderApi(orderServer, token);

                        ReqSupplier reqData = new ReqSupplier();
                        // The scanned store id is sent only when both hosts are in the same
                        // region. With no scanned id, a wholesalerStoreId from a ONE QR code is
                        // sent instead, even across regions.
                        if (storeId > 0) {
                            /*
                            跨区后不能设此值
                             */
                            if (!isMulti) {
                                reqData.wholesalerStoreId = "" + storeId;
                            }
                        } else if (!StringUtils.isEmpty(wholesalerStoreId)) {
                            reqData.wholesalerStoreId = wholesalerStoreId;
                        }
                        // Name, prefix, view days, factor and receiving store are sent so that the
                        // saved supplier matches what the screen shows.
                        reqData.name = storeName;

                        reqData.prefix = prefix;
                        reqData.wholesalerViewDays = wholesalerViewDays;
                        reqData.saleFactor = saleFactor;
                        reqData.storeId = selectedStoreId;
                        OrderApi.saveSupplier(reqData)
                                .subscribe(new RxSubscriber<ResData<Supplier>>(mActivity) {
                                    @Override
                                    protected void _onError(ErrData errData) {
                                        mErrData = errData;
                                    }

                                    @Override
                                    protected void _onNext(ResData<Supplier> o, int t) {
                                        mErrData = o.error;
                                        if (mErrData.code == 0) {
                                            supplier = o.data;
                                        }

                                    }
                                });
                        // Stops before the import when saving the supplier failed, so supplier.id
                        // is only read after a save reported code 0.
                        if (mErrData.code != 0) {
                            return mErrData;
                        }

                        // orderId 0 with doSaveOrder true asks for a new, saved import order.
                        // updateUnitPrice carries the user's latest-price choice.
                        ReqImportOrder importOrder = new ReqImportOrder();
                        importOrder.supplierId = supplier.id;
                        importOrder.storeId = selectedStoreId;

                        importOrder.orderId = 0;
                        importOrder.currencyId = currency.id;
                        importOrder.doSaveOrder = true;
                        importOrder.updateUnitPrice = useLastPrice;
                        importOrder.memo = "APP扫码入库";
                        // The fragment's own row objects are changed in place, so the prefixed
                        // numbers and copied prices stay in its list after the call.
                        List<ReqImportDetail> details = productListFragment.getDetails();
                        // Each row's purchase price copies its sale price. Its product gets
                        // price1, the same price as cost, and the order currency as cost currency.
                        for (int i = 0; i < details.size(); i++) {
                            ReqImportDetail model = details.get(i);
                            model.poPrice = model.soPrice;
                            ReqImportProduct product = model.product;
                            product.price1 = model.price1;
                            product.costPrice = model.poPrice;
                            product.costCurrencyId = currency.id;
                            // The prefix is added only when it is non-empty and not already
                            // leading. With prefix A, 123 becomes A123 and A123 stays as it is.
                            if (prefix.length() > 0 && !model.product.productNumber.startsWith(prefix)) {
                                model.product.productNumber = prefix + model.product.productNumber;
                            }
                        }
                        importOrder.details = details;
                        OrderApi.importOrders(importOrder)
                                .subscribe(new RxSubscriber<ResData<ImportOrderData>>(mActivity) {
                                    @Override
                                    protected void _onError(ErrData errData) {
                                        mErrData = errData;
                                    }

                                    @Override
                                    protected void _onNext(ResData<ImportOrderData> o, int t) {
                                        mErrData = o.error;
                                        if (mErrData.code == 0) {
                                            PurchaseScanActivity.this.importOrder = o.data;
                                        }

                                    }
                                });
                        // The follow-up distributor query runs only for a single-region order with
                        // a known order host. Its result and any exception are ignored, so it
                        // never changes what is reported.
                        if (mErrData.code == 0) {
                            try {
                                if (!StringUtils.isEmpty(orderHost)) {
                                    if (!isMulti) {
                                        OrderApi orderService = new OrderApi(orderHost, token);
                                        orderService.queryByDistributor(storeId, selectedStoreId)
                                                .subscribe(new RxSubscriber<ResData<SimpleData2>>(mActivity) {
                                                    @Override
                                                    protected void _onError(ErrData e) {

                                                    }

                                                    @Override
                                                    protected void _onNext(ResData<SimpleData2> result, int code) {

                                                    }
                                                });
                                    }
                                } else {
                                    if (!StringUtils.isEmpty(wholesalerStoreId)) {
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }

                        return mErrData;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity, true) {
                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(mActivity, errData);
                    }

                    @Override
                    protected void _onNext(ErrData errData, int t) {
                        // Success needs both a zero code and a stored import order. Anything else
                        // is routed to _onError and shown as a toast.
                        if (errData.code == 0 && importOrder != null) {
                            showToast(getString(R.string.success));
                            finishWithResult();
                        } else {
                            _onError(errData);
                        }
                    }
                }));
    }


    /**
     * Submits for Region.ONE stores through PurchaseApi on siteHost, using the merchant login
     * saved for that host. It creates the purchase order, sends its detail rows, saves and commits
     * it, then registers the wholesaler on the source site. The map returns null and the outcome
     * travels in mErrData. Because mErrData starts at code 1000, nothing goes on unless creation
     * reports success.
     */
    private void submitPurchaseOrder(final int days, final boolean useLastPrice) {
        purchaseOrderId = 0;
        wholesalerViewDays = days;

        prefix = tvPrefix.getText().toString();
        if (StringUtils.isEmpty(prefix)) {
            prefix = "";
        } else {
            prefix = prefix.trim();
        }
        // This local factor from the view shadows the field. Only the supplier block of the
        // request uses it.
        double saleFactor = NumericFormat.getValue(tvSaleFactor.getText().toString());

        mRxManager.add(Observable.just("createPurchaseOrder")
                .map(new Func1<String, ClearCacheResult>() {
                    @Override
                    public ClearCacheResult call(String s) {
                        // Any code other than 0 blocks the later steps, so creation must clear
                        // this preset error.
                        mErrData = new ErrData(1000, "");
                        PurchaseApi purchaseApi = new PurchaseApi(siteHost, oneToken,
                                9999, 9999);
                        ReqCurrency reqCurrency = new ReqCurrency();
                        reqCurrency.name = currency.name;
                        reqCurrency.code = currency.code;
                        ReqPurchase data = new ReqPurchase();
                        data.username = merchantUsername;
                        data.password = merchantPassword;
                        data.currency = reqCurrency;

                        //建调拨单，如果原单有来源的话，需对原站点建经销商
                        String distributorSite = siteHost;
                        // Cleared so that a name left over from an earlier submit is never
                        // registered.
                        supplierName = "";
                        // A source store becomes the supplier, with its url as the distributor
                        // site. Without one, no supplier is attached and the distributor site
                        // stays siteHost.
                        if (saleOrder != null && saleOrder.store != null) {
                            /*
                            用店主Url作经销商的site
                             */
                            distributorSite = saleOrder.store.url;

                            // The supplier reuses the screen's prefix, factor and view days, and
                            // the ONE store key, so the created order's supplier matches the
                            // screen.
                            com.brivofen.api.bean.req.ReqSupplier supplier = new com.brivofen.api.bean.req.ReqSupplier();
                            supplier.storeId = wholesalerStoreId;
                            supplier.name = saleOrder.store.name;
                            supplier.prefix = prefix;
                            supplier.saleFactor = saleFactor;
                            supplier.wholesalerViewDays = wholesalerViewDays;
                            supplier.site = distributorSite;
                            data.supplier = supplier;
                            supplierName = supplier.name;
                        }
                        purchaseApi.createPurchaseOrder(data)
                                .subscribe(new ProgressSubscriber<com.lorvatia.core.api.ResData<PurchaseOrder>>(mActivity) {
                                    @Override
                                    protected void _onError(String message) {
                                        mErrData = new ErrData(message);
                                    }

                                    @Override
                                    protected void _onNext(com.lorvatia.core.api.ResData<PurchaseOrder> o, int t) {
                                        mErrData = convertError(o.error);
                                        if (mErrData.code == 0) {
                                            // The server's supplier name replaces the source store
                                            // name, and its password is kept for registration.
                                            purchaseOrderId = o.data.id;
                                            if (o.data.supplier != null) {
                                                supplierName = o.data.supplier.name;
                                                supplierPassword = o.data.supplier.wholesalerPassword;
                                            }
                                        }
                                    }
                                });
                        // Rows are built only when creation succeeded and returned a positive id.
                        // This block also holds the commit and the registration.
                        if (mErrData.code == 0 && purchaseOrderId > 0) {
                            List<ReqImportDetail> details = productListFragment.getDetails();
                            List<PurchaseDetail> list = new ArrayList<>();
                            for (int i = 0; i < details.size(); i++) {
                                ReqImportDetail model = details.get(i);
                                PurchaseDetail detail = new PurchaseDetail();
                                detail.color = model.color;
                                detail.size = model.size;
                                // Example: a row with totalNumber 24 becomes 0 boxes, 0 big bags,
                                // 0 bags and 24 units when useTotalNumber is set. Otherwise the
                                // four counts are copied as they are.
                                if (useTotalNumber) {
                                    detail.boxNumber = 0;
                                    detail.bigBagNumber = 0;
                                    detail.bagNumber = 0;
                                    detail.unitNumber = model.totalNumber;
                                } else {
                                    detail.boxNumber = model.boxNumber;
                                    detail.bigBagNumber = model.bigBagNumber;
                                    detail.bagNumber = model.bagNumber;
                                    detail.unitNumber = model.unitNumber;
                                }

                                // The row's sale price becomes both purchase price and cost price,
                                // and price1 becomes the unit price on the detail and on its
                                // product.
                                detail.poPrice = model.soPrice;
                                detail.unitPrice = model.price1;
                                detail.product = new AppProduct();
                                detail.product.costPrice = model.soPrice;
                                detail.product.unitPrice = model.price1;
                                detail.product.id = model.product.id;
                                detail.product.productNumber = model.product.productNumber;
                                detail.product.title1 = model.product.title1;
                                detail.product.title2 = model.product.title2;
                                detail.product.barCode1 = model.product.barcode1;
                                detail.product.barCode2 = model.product.barcode2;

                                detail.product.packingBox = model.product.packingBox;
                                // Big bag and bag packing both take the box packing value.
                                detail.product.packingBigBag = detail.product.packingBox;
                                detail.product.packingBag = detail.product.packingBox;
                                // Rows without an image send no image. Otherwise the static url is
                                // the plain url, while the thumbnail keeps its own static url.
                                if (model.product.image != null) {
                                    ImageInfo image = new ImageInfo();
                                    image.url = model.product.image.url;
                                    image.thumbnailUrl = model.product.image.thumbnail;
                                    image.staticUrl = image.url;
                                    image.thumbnailStaticUrl = model.product.image.thumbnailStaticUrl;
                                    detail.product.image = image;
                                    detail.product.imageUrl = image.url;
                                }

                                // supplierProductNumber is taken before the prefix is added, so it
                                // keeps the wholesaler's number while productNumber may gain the
                                // prefix.
                                detail.product.supplierProductNumber = model.product.productNumber;

                                if (prefix.length() > 0 && !detail.product.productNumber.startsWith(prefix)) {
                                    detail.product.productNumber = prefix + detail.product.productNumber;
                                }

                                detail.product.costCurrency = reqCurrency;
                                list.add(detail);
                            }

                            // The details request repeats the merchant login and carries the
                            // latest-price choice as updateUnitPrice.
                            ReqPurchaseDetails req = new ReqPurchaseDetails();
                            req.username = data.username;
                            req.password = data.password;
                            req.purchaseOrderId = purchaseOrderId;
                            req.details = list;
                            req.updateUnitPrice = useLastPrice;
                            purchaseApi.fetchPurchaseDetails(req)
                                    .subscribe(new ProgressSubscriber<com.lorvatia.core.api.ResData<AppChangeProducts>>(mActivity) {
                                        @Override
                                        protected void _onError(String message) {
                                            mErrData = new ErrData(message);
                                        }

                                        @Override
                                        protected void _onNext(com.lorvatia.core.api.ResData<AppChangeProducts> o, int t) {
                                            mErrData = convertError(o.error);
                                            // Changed products are kept even when an error comes
                                            // back. The dialog shows them only when the whole
                                            // submission ends with code 0.
                                            if (o.data != null) {
                                                changedProducts = o.data;
                                            }
                                        }
                                    });
                            // The order is committed only when the details were accepted. A
                            // failure here leaves its error in mErrData for the final toast.
                            if (mErrData.code == 0) {
                                //调拨单，主动提交单据
                                purchaseApi.saveAndCommit(data.username, data.password, purchaseOrderId)
                                        .subscribe(new ProgressSubscriber<com.lorvatia.core.api.ResData<PurchaseOrder>>(mActivity) {
                                            @Override
                                            protected void _onError(String message) {
                                                mErrData = new ErrData(message);
                                            }

                                            @Override
                                            protected void _onNext(com.lorvatia.core.api.ResData<PurchaseOrder> o, int t) {
                                                mErrData = convertError(o.error);
                                            }
                                        });
                            }

                            //给原订单所在站点增加经销商
                            try {
                                // Registration runs after any creation that returned an id,
                                // whether or not the details and the commit succeeded. Its result
                                // and any exception are ignored and never reach mErrData.
                                if (!StringUtils.isEmpty(distributorSite)) {
                                    PurchaseApi purchaseApi2 = new PurchaseApi(distributorSite, "", 9999, 9999);
                                    purchaseApi2.registerWholesaler(oneCompanyName, supplierName, supplierPassword, siteHost, siteCode)
                                            .subscribe(new ProgressSubscriber<com.lorvatia.core.api.ResData<PurchaseOrder>>(mActivity) {
                                                @Override
                                                protected void _onError(String message) {
                                                }

                                                @Override
                                                protected void _onNext(com.lorvatia.core.api.ResData<PurchaseOrder> o, int t) {

                                                }
                                            });
                                }
                            } catch (Exception e) {
                            }
                        }

                        return null;
                    }
                }).compose(RxTransformers.progressTransformer())
                .subscribe(new ProgressSubscriber<ClearCacheResult>(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(mActivity, new ErrData(1000,
                                message));
                    }

                    @Override
                    protected void _onNext(ClearCacheResult o, int t) {
                        // mErrData holds the last step's result. When products were changed, the
                        // screen closes only after their dialog is closed. Otherwise it shows a
                        // success toast and closes at once.
                        if (mErrData.code == 0) {
                            if (changedProducts != null && !ListUtils.isEmpty(changedProducts.updatedProducts)) {
                                ChangeProductDialog dialog = new ChangeProductDialog(mActivity);
                                dialog.show();
                                dialog.setProducts(changedProducts.updatedProducts);
                                dialog.setOnCloseListener(() -> {
                                    dialog.dismiss();
                                    finishWithResult();
                                });
                            } else {
                                showToast(getString(R.string.success));
                                finishWithResult();
                            }
                        } else {
                            ToastUtil.getInstance().showToast(mActivity, mErrData);
                        }
                    }

                }));
    }

    /**
     * The last confirmation before submitting. Ignore submits with useLastPrice false, and Execute
     * goes through submitWithPrice with true. Both compare serverType with Region.ONE's label, so
     * a store must already have been picked.
     */
    private void showLatestPriceDialog(String host, String token, final int days) {
        MessageDialog dialog = new MessageDialog(mActivity, true);

        @SuppressLint("InflateParams") View customView = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
        dialog.setCustomView(customView);
        dialog.setIconResource(R.mipmap.erp_tan);
        dialog.show();
        TextView tvTitle = customView.findViewById(R.id.tv_title);
        TextView tvMessage = customView.findViewById(R.id.tv_message);
        tvTitle.setText(R.string.tips);
        tvMessage.setText(R.string.us_latest_price);
        dialog.setPositiveButton(getString(R.string.ignore), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serverType.equalsIgnoreCase(Region.ONE.getLabel())) {
                    submitPurchaseOrder(days, false);
                } else {
                    submitOrderOne(days, false);
                }
            }
        });

        dialog.setNegativeButton(getString(R.string.execute), (View v) -> {
            submitWithPrice(days, v);
        });
    }

    /**
     * Refuses with a toast when the fragment is missing or has no rows. Otherwise it hands the
     * presenter the rows, the source order and whether the order came from appUserOrderId.
     */
    private void exportOrder() {
        if (productListFragment == null || ListUtils.isEmpty(productListFragment.getDetails())) {
            showToast(getString(R.string.no_data));
            return;
        }
        mPresenter.export(appUserOrderId > 0, mActivity, saleOrder, productListFragment.getDetails());
    }

    /**
     * Stores the order keys and asks the presenter to load the order. It needs a server name,
     * positive store and order ids, and an order host that the caller put into ConfigManager
     * first. Any missing piece shows a toast and closes the screen.
     */
    private void loadOrderData(String server, long storeId, long orderId) {
        this.serverName = server;
        this.storeId = storeId;
        this.orderId = orderId;
        if (StringUtils.isEmpty(serverName) || this.storeId <= 0 || this.orderId <= 0) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_exist_order));
            terminate(null);
        } else {
            orderHost = ConfigManager.getInstance().getOrderHost();
            if (StringUtils.isEmpty(orderHost)) {
                showToast("未设置订单的服务区");
                terminate(null);
            } else {
                mPresenter.loadOrder(mActivity, this.storeId, this.orderId);
            }
        }
    }

    /**
     * Reports RESULT_OK to the caller before closing. Both submit paths end here on success.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        terminate(null);
    }

    /**
     * Accepts two QR formats. With a storeName parameter, sid holds the region and store id and
     * soid holds the order id, which leads to loadOrderData. With plain sid and soid, they are a
     * ONE store key and order id passed to getONEOrder. Any other text, or a malformed text that
     * throws, shows a toast and closes the screen. An empty scan does nothing.
     */
    private void parseScanResult(String orderUrl) {
        try {
            if (!StringUtils.isEmpty(orderUrl)) {
                // Without a question mark, indexOf returns -1, so the whole scanned text is parsed
                // as the query.
                Logger.e(logTag, orderUrl);
                // 获取queryString
                String queryString = orderUrl.substring(orderUrl.indexOf("?") + 1,
                        orderUrl.length());
                /*
                带storeName参数的二维码
                 */
                if (queryString.contains("&storeName=")) {
                    // 把queryString进行分割
                    String[] querys = queryString.split("&");
                    String sid = "";
                    // orderId is reset so that a missing soid leaves 0, which loadOrderData later
                    // rejects.
                    orderId = 0;
                    for (int i = 0; i < querys.length; i++) {
                        // 对每个参数进行分割
                        String[] values = querys[i].split("=");
                        // A parameter without '=' makes values[1] throw, which lands in the catch
                        // and closes the screen.
                        if (values[0].equalsIgnoreCase("sid")) {
                            sid = values[1];
                        } else if (values[0].equalsIgnoreCase("soid")) {
                            orderId = Long.parseLong(values[1]);
                        }
                    }
                    // Example: sid xab123 gives serverName AB (characters 1 and 2, upper-cased)
                    // and storeId 123. A sid shorter than three characters, or with a non-numeric
                    // tail, throws into the catch.
                    serverName = sid.substring(1, 3);
                    serverName = serverName.toUpperCase();
                    storeId = Long.parseLong(sid.substring(3));

                    String serverChar = serverName;
                    // A cached host for the region is used at once. Otherwise the region list is
                    // fetched first, and loadServiceHosts continues into loadOrderData.
                    String host = ConfigManager.getInstance().getServHost(serverChar);
                    if (StringUtils.isEmpty(host)) {
                        loadServiceHosts(mActivity, serverChar);
                    } else {
                        ConfigManager.getInstance().setOrderHost(host);
                        loadOrderData(serverChar, storeId, orderId);
                    }
                } else if (queryString.contains("sid=") && queryString.contains("soid=")) {
                    /*
                    ONE的二维码
                     */
                    queryString = queryString.replace("sid=", "storeId=")
                            .replace("soid=", "hId=");
                    // 把queryString进行分割
                    String[] querys = queryString.split("&");
                    // After the renaming, storeId fills wholesalerStoreId and hId fills
                    // oneOrderId. Either stays null when its parameter is absent.
                    for (int i = 0; i < querys.length; i++) {
                        // 对每个参数进行分割
                        String[] values = querys[i].split("=");
                        if (values[0].equalsIgnoreCase("storeId")) {
                            wholesalerStoreId = values[1];
                        } else if (values[0].equalsIgnoreCase("hId")) {
                            oneOrderId = values[1];
                        }
                    }

                    mPresenter.getONEOrder(mActivity, wholesalerStoreId, oneOrderId);
                } else {
                    showToast(getString(R.string.warn_merchant_setting));
                    terminate(null);
                }
            }
        } catch (Exception e) {
            showToast("不支持的二维码");
            terminate(null);
        }
    }

    /**
     * Uses the same routing as the Ignore button, but with useLastPrice true.
     */
    private void submitWithPrice(int days, View v) {
        if (serverType.equalsIgnoreCase(Region.ONE.getLabel())) {
            submitPurchaseOrder(days, true);
        } else {
            submitOrderOne(days, true);
        }
    }

    /**
     * Shows the prefix and pushes it into the fragment's rows, then refreshes them. Before the
     * fragment exists, only the label changes.
     */
    private void setPrefix(String value) {
        tvPrefix.setText(value);
        if (productListFragment != null) {
            productListFragment.setPrefix(value);
            productListFragment.refresh();
        }
    }

    /**
     * Parses the input into the field, shows it in normalized form and reprices the rows with the
     * latest-price flag on.
     */
    private void setSaleFactor(String value) {
        saleFactor = NumericFormat.getValue(value);
        tvSaleMultiple.setText(getString(R.string.sales_coefficient));
        tvSaleFactor.setText(NumericFormat.formatDouble(saleFactor));
        markPrices(saleFactor, true);
    }

    /**
     * Hides the keyboard before the next dialog and passes the typed day count on.
     */
    private void onVisibleDialogAllow(EditText numberInput, String host, String token, View v) {
        UIHelper.hideSystemKeyBoard(numberInput);
        showLatestPriceDialog(host, token, NumericFormat.getValue2(numberInput.getText().toString()));
    }

    /**
     * Reprices the rows off the main thread, then shows the new total and its difference from the
     * source order. The calculation reads the saleFactor field rather than the parameter. Every
     * caller assigns the field just before calling, so the two agree.
     */
    private void markPrices(final double saleFactor, final boolean isLatestPrice) {
        mRxManager.add(Observable.just("markPrice")
                .map(new Func1<String, Double>() {
                    @Override
                    public Double call(String s) {
                        // The current trimmed prefix is applied before the total is calculated, so
                        // the rows reflect it even if it was typed before the fragment existed.
                        productListFragment.setPrefix(tvPrefix.getText().toString().trim());

                        return productListFragment.calcTotalAmount(PurchaseScanActivity.this.saleFactor,
                                currency.decimals, isLatestPrice);
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Double>(mActivity, getString(R.string.processing)) {
                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(mActivity, errData);
                    }

                    @Override
                    protected void _onNext(Double total, int t) {
                        // The fragment is refreshed after the calculation so that its rows show
                        // the new prices.
                        productListFragment.refresh();
                        tvTotalPrice1.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(total,
                                currency.decimals)) + " " + currency.name);
                        // Example: a new total of 180 against a source total of 100 shows a
                        // difference of 80, and an equal total hides the difference row. This
                        // needs saleOrder to be loaded.
                        double averageTotal = saleOrder.order.totalPrice;

                        double diff = total - averageTotal;
                        llCha.setVisibility(diff == 0 ? View.GONE : View.VISIBLE);
                        tvCha.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(diff)) + " " + currency.name);
                    }
                }));
    }

    /**
     * Opens the list of the user's stores. Choosing one records it as the receiving store, sets
     * serverType and asks the presenter for the matching supplier. With resubmit set, the
     * visibility dialog follows at once.
     */
    private void showStoreSelector(boolean resubmit) {
        storeDialog = new StoreSelectDialog(mActivity);
        storeDialog.show();
        storeDialog.loadStores();
        storeDialog.setStoreListener(new StoreSelectDialog.StoreSelectListener() {
            @Override
            public void onMerchantSetupClick() {
                // Opens merchant setup and closes the selector. The request code lets the screen
                // recognise the returning result.
                UIHelper.jumpActivityForResult(mActivity, MerchantActivity.class, storeRequestCode);
                storeDialog.dismissDialog();
            }

            @Override
            public void onStoreSelected(MyStore store) {
                selectedStoreId = store.storeId;
                selectedStoreName = store.name;

                // The choice is saved globally, and the store name is shown on the order header.
                ConfigManager.getInstance().setScanStore(store);

                tv_store.setText(store.name);
                tv_store.setVisibility(View.VISIBLE);
                serverType = store.server;
                // ONE stores need merchant credentials saved for this user and host. Without them
                // a toast appears and the dialog stays open. serverType is already set, but the
                // supplier lookup and resubmit are skipped.
                if (store.server.equalsIgnoreCase(Region.ONE.getLabel())) {
                    oneToken = store.oneToken;
                    siteHost = store.host;
                    oneCompanyName = store.oneCompanyName;
                    long userId = ConfigManager.getInstance().getUserId();
                    MerchantSettings settings = DaoHelper.getInstance().getMerchantSettings(userId, siteHost);
                    if (settings != null) {
                        merchantUsername = settings.username;
                        merchantPassword = settings.password;
                    } else {
                        ToastUtil.getInstance().showToast(mActivity, "未添加商户设置");
                        return;
                    }

                    if (storeId > 0) {
                        // Example: serverName AB and storeId 123 give the key xab123, the same
                        // shape a sid of the storeName QR format carries. With no scanned store
                        // id, a key from a ONE QR code is kept.
                        wholesalerStoreId = "x" + serverName.toLowerCase() + storeId;
                    } else {
                        if (!StringUtils.isEmpty(wholesalerStoreId)) {
                        }
                    }
                    mPresenter.getSupplierONE(mActivity, store.host, store.oneToken, wholesalerStoreId);
                } else {
                    // Other regions look the supplier up by the scanned store id. Without one they
                    // look it up by the ONE store name, and with neither no lookup happens.
                    if (storeId > 0) {
                        mPresenter.getSupplier(mActivity, selectedStoreId, storeId, "");
                    } else {
                        if (!StringUtils.isEmpty(oneStoreName)) {
                            mPresenter.getSupplier(mActivity, selectedStoreId, 0, oneStoreName);
                        }
                    }
                }
                storeDialog.dismissDialog();

                // The selector is dismissed before the visibility dialog opens, so only one dialog
                // is showing at a time.
                if (resubmit) {
                    showSalesVisibleDialog();
                }
            }

            @Override
            public void onStoreLongClick(MyStore store) {

            }
        });
        storeDialog.setTitle(getString(R.string.select_store));

    }

    /**
     * Puts a fresh detail fragment, built with the order's currency, into the container and hands
     * it the order's rows. Toggling its latest-price option re-reads the factor from the view and
     * reprices the rows with that flag.
     */
    private void showProductList() {
        productListFragment = ImportDetailListFragment.newInstance(currency);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, productListFragment);

        transaction.commit();

        productListFragment.setDetails(saleOrder.list);

        productListFragment.setChangeListener(new BooleanCallback() {
            @Override
            public void onCheckedChanged(boolean isLatestPrice) {
                saleFactor = NumericFormat.getValue(tvSaleFactor.getText().toString());
                markPrices(saleFactor, isLatestPrice);
            }
        });
    }

    /**
     * Fills the order header. A non-null currency on the order replaces the current one. If there
     * is still none, an empty CurrencyInfo is used, so later code reading its decimals, name and
     * id has an object.
     */
    private void showOrderInfo(ScanOrder order) {
        tvPoId.setText(order.orderNo);
        tvTime.setText(order.orderDateTime);
        tvNumber.setText(NumericFormat.formatDouble(order.totalNumber));
        if (order.currency != null) {
            currency = order.currency;
        }
        if (currency == null) {
            currency = new CurrencyInfo();
        }
        tvTotalPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(order.totalPrice,
                currency.decimals)) + " " + currency.name);
    }

    /**
     * Edits the prefix in a dialog prefilled with the shown value. Confirming applies it through
     * setPrefix.
     */
    private void showPrefixDialog() {
        SimpleConfirmContent dialog = new SimpleConfirmContent(mActivity);
        dialog.show();
        dialog.setTitle(getString(R.string.art_no_prefix));

        dialog.setInputValue(tvPrefix.getText().toString());
        dialog.setListener((value) -> {
            setPrefix(value);
        });

    }

    /**
     * Edits the factor in a dialog prefilled with the current field. Confirming parses it and
     * reprices the rows through setSaleFactor.
     */
    private void showSaleFactorDialog() {
        InputConfirmContent dialog = new InputConfirmContent(mActivity);
        dialog.show();
        dialog.setTitle(getString(R.string.sale_factor));

        dialog.setInputValue(NumericFormat.formatDouble(saleFactor));
        dialog.setListener((value) -> {

            setSaleFactor(value);
        });

    }

    /**
     * 加载Server区域
     */
    public void loadServiceHosts(final Activity activity, final String serverChar) {
        // Fetches the region list off the main thread through ServiceInfoFetcher. When serverChar
        // is found, its host becomes the order host and loadOrderData goes on with the current
        // storeId and orderId. Otherwise a toast is shown and the screen stays open.
        mRxManager.add(Observable.just("services").map(new ServiceInfoFetcher(this, activity, serverChar))
                .compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ServiceInfo>(activity) {
            @Override
            protected void _onNext(ServiceInfo serviceInfo, int t) {
                if (serviceInfo != null) {
                    String host = ConfigManager.getInstance().getHost(serviceInfo.server);
                    ConfigManager.getInstance().setOrderHost(host);

                    loadOrderData(serverChar, storeId, orderId);

                } else {
                    ErrData errData = new ErrData(getString(R.string.getting_service_area));
                    showToast(errData);
                }
            }

            @Override
            protected void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(activity, errData);
            }
        }));

    }

    /**
     * Copies only the code and the message into a new ErrData. The submit flows use it to turn
     * each response's error into mErrData.
     */
    ErrData convertError(com.lorvatia.core.api.ErrData errData) {
        ErrData errData2 = new ErrData();
        errData2.code = errData.code;
        errData2.message = errData.message;
        return errData2;
    }

    @Override
    protected int getTitleId() {
        return R.string.my_purchase_order;
    }

    /**
     * Shows the default factor and chooses the entry path from the intent. An orderId extra, which
     * also turns on useTotalNumber, wins over appUserOrderId, which wins over a raw scan result.
     * With none of them the screen closes.
     */
    @Override
    public void initView() {
        initToolbar();

        tvSaleFactor.setText(NumericFormat.formatDouble(saleFactor));
        tvSaleMultiple.setText(getString(R.string.sales_coefficient));

        Intent intent = getIntent();
        if (intent != null) {
            scanResult = intent.getStringExtra("result");
            serverName = intent.getStringExtra("server");
            storeName = intent.getStringExtra("storeName");
            storeId = intent.getLongExtra("storeId", 0);
            orderId = intent.getLongExtra("orderId", 0);
            appUserOrderId = intent.getLongExtra("appUserOrderId", 0);
        }
        if (orderId > 0) {
            String serverChar = serverName;
            useTotalNumber = true;
            // A cached host for the server is used at once. Otherwise the region list is fetched
            // before the order loads.
            String host = ConfigManager.getInstance().getServHost(serverChar);
            if (StringUtils.isEmpty(host)) {
                loadServiceHosts(mActivity, serverChar);
            } else {
                ConfigManager.getInstance().setOrderHost(host);
                loadOrderData(serverChar, storeId, orderId);
            }
        } else if (appUserOrderId > 0) {
            mPresenter.getONEOrder(mActivity, appUserOrderId);
        } else if (StringUtils.isEmpty(scanResult)) {
            showToast(getString(R.string.unsupported_qrcode));
            terminate(null);
            return;
        } else {
            parseScanResult(scanResult);
        }
    }

    /**
     * Receives the loaded order. A non-zero error code only shows a toast and leaves the screen as
     * it is. On success it fills the header, supplier label and rows, keeps the store name for ONE
     * orders, and opens the store selector.
     */
    @Override
    public void showSaleOrders(ErrData error, SaleOrderData data) {
        if (error != null && error.code != 0) {
            showToast(error);
            return;
        }
        saleOrder = data;
        // showOrderInfo must run before showProductList, because the fragment is built with the
        // currency that showOrderInfo sets.
        showOrderInfo(saleOrder.order);
        showSupplierName(saleOrder.store);

        showProductList();
        if (!StringUtils.isEmpty(saleOrder.serv) && saleOrder.serv.equalsIgnoreCase(Region.ONE.getLabel())) {
            this.oneStoreName = saleOrder.store.name;
        }

        showStoreSelector(false);
    }

    private void showSupplierName(SimpleStore item) {
        if (item != null) {
            tvSupplier.setText(item.name);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_purchase_scan;
    }

    /**
     * Shares an exported file through the system chooser. An empty path shows a failure toast, and
     * a path whose file does not exist does nothing.
     */
    @Override
    public void onExport(ErrData errData, String path) {
        if (StringUtils.isEmpty(path)) {
            ToastUtil.getInstance().showToast(mActivity, mActivity.getString(R.string.export_failed));
        } else {
            File file = new File(path);
            if (file.exists()) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }

                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Any MIME type is allowed, so every app that accepts a shared stream is offered.
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "分享到"),
                        1001);
            }
        }
    }

    /**
     * Applies a loaded supplier's prefix, factor and view days, and does nothing for null. The
     * view days are narrowed to int, and a factor of 0 or less reverts to 1.8 before the rows are
     * repriced with the latest-price flag on.
     */
    @Override
    public void showSupplier(Supplier supplier) {
        if (supplier == null) {
            return;
        }
        tvPrefix.setText(supplier.prefix);
        saleFactor = supplier.saleFactor;
        wholesalerViewDays = (int) supplier.wholesalerViewDays;
        if (saleFactor <= 0) {
            saleFactor = 1.8;
        }

        tvSaleFactor.setText(NumericFormat.formatDouble(saleFactor));
        markPrices(saleFactor, true);
    }
}
