/*
 * Shows one buyer order: initView takes the order, delivery address and currency from the
 * launching intent, fills the header through showOrder and hosts OrderDetailListFragment for the
 * order lines. The fragment reports back through a callback that refreshes the memo and the
 * reorder button. Clicks lead to export after a storage permission request, memo editing via
 * WebshopOrderApi, import into a purchase-scan screen, reorder into a cart, or Stripe payment. The
 * presenter answers through the OrderDetailsView methods jumpStripePayPage, refreshOrderDetails,
 * onCopyCart and onExport. The ids, order, address, server and user id are set once in initView
 * and read by every later handler.
 */
package com.priratix.buyer.activity.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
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
import com.lorvatia.core.base.BaseTitleActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DensityUtils;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.lorvatia.core.widget.dialog.CommonDialog;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.core.util.FastDoubleClickUtil;
import com.brivofen.core.util.StatusBarCompat;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.buyer.bean.BuyerAddress;
import com.priratix.api.mall.buyer.bean.SimpleStore;
import com.priratix.api.mall.buyer.bean.WebShopOrder;
import com.priratix.buyer.activity.StripePayActivity;
import com.priratix.buyer.activity.cart.CartDetailsActivity;
import com.priratix.buyer.activity.purchase.PurchaseScanActivity;
import com.priratix.buyer.fragment.OrderDetailListFragment;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.presenter.OrderDetailsPresenter;
import com.priratix.global.ConfigManager;
import com.priratix.ui.purchase.PurchaseDetailScanActivity;

import app.buyer.api.WebshopOrderApi;
import app.dialog.ui.SimpleConfirmContent;
import app.model.enums.PaymentStatus;
import app.model.enums.PickingStatus;
import app.order.view.OrderDetailsView;
import app.permission.PermissionRequest;

import java.io.File;

/**
 * BaseTitleActivity is parameterised with OrderDetailsPresenter, which the handlers reach as
 * mPresenter; the view callbacks below are what that presenter calls when its requests finish.
 */
public class OrderDetailsActivity extends BaseTitleActivity<OrderDetailsPresenter> implements OrderDetailsView {

    /**
     * Stripe 支付页面 requestCode
     */
    private static final int REQ_STRIPE_PAY = 10001;

    /**
     * Container for the order summary; showOrder looks its child views up from it on each call
     * instead of binding them.
     */
    @BindView(R.id.order_intro)
    View header;

    @BindView(R.id.tv_totalPrice1)
    TextView tvTotalPrice1;

    @BindView(R.id.tv_store)
    TextView tv_store;

    @BindView(R.id.rl_vatRate)
    RelativeLayout rl_vatRate;

    @BindView(R.id.tv_vatRate)
    TextView tv_vatRate;

    @BindView(R.id.tv_totalTaxPrice)
    TextView tv_totalTaxPrice;

    @BindView(R.id.tv_company)
    TextView tv_company;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.btn_submit)
    TextView btn_submit;

    /**
     * Shown or hidden by setPayStatus each time the order is redrawn.
     */
    @BindView(R.id.btn_pay_order)
    TextView btnPayOrder;

    private int REQ_IMPORT_ORDER = 1;

    /**
     * Read from intent extras and 0 when absent; passed to the list fragment, the presenter calls
     * and the local cart count.
     */
    private long storeId;
    private long orderId;

    /**
     * Its currency and server are filled in by initView if missing; refreshOrderDetails later
     * overwrites only its payment and shipping status.
     */
    private WebShopOrder mOrder;
    private BuyerAddress mAddress;

    private OrderDetailListFragment fragment;
    private CurrencyInfo mCurrency;

    ImageView mLeft;
    ImageView mRight;
    TextView mTitle;
    TextView mTvImport;

    /**
     * The order's own server, or ConfigManager.servHand() when the order has none; used to build
     * the import store key and to count cart lines.
     */
    private String mServer;
    private long appUserId;

    /**
     * Not bound by annotation: showOrder assigns it from the header, so it stays null until the
     * first showOrder call in initView.
     */
    private TextView tvMemo;

    /**
     * View layouts
     */
    @Override
    public int getLayoutId() {
        return R.layout.act_order_details;
    }

    @Override
    public int getTitleId() {
        return R.string.order_detail;
    }

    @Override
    public void initToolbar() {
        mLeft = findViewById(R.id.iv_left);
        mRight = findViewById(R.id.iv_right);
        mTvImport = findViewById(R.id.tv_right);
        mTitle = findViewById(R.id.tv_title);
        mTitle.setText(getTitleId());
        mLeft.setOnClickListener((v) -> onLeftClick(v));
        mRight.setImageResource(R.mipmap.icon_excel);
        mRight.setVisibility(View.VISIBLE);
        mTvImport.setText(R.string.text_import);
        mTvImport.setVisibility(View.VISIBLE);
        mTvImport.setBackgroundResource(R.drawable.ptu_btn_corners);
        mTvImport.setTextColor(getResources().getColor(R.color.white));
        mTvImport.setOnClickListener((v) -> onImportClick(v));
    }

    private void onLeftClick(View view) {
        terminate(view);
    }

    private void onImportClick(View view) {
        importOrder();
    }

    /**
     * View initial
     */
    @Override
    public void initView() {
        initToolbar();
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give 0 for the ids and null for the objects.
            storeId = intent.getLongExtra("storeId", 0L);
            orderId = intent.getLongExtra("orderId", 0L);
            mOrder = (WebShopOrder) intent.getSerializableExtra("order");
            mAddress = (BuyerAddress) intent.getSerializableExtra("address");
            mCurrency = (CurrencyInfo) intent.getSerializableExtra("currency");
        }
        // Without an order nothing below can run, so the screen closes before any field is read
        // from it.
        if (mOrder == null) {
            showToast(getString(R.string.please_select_order));
            terminate(null);
            return;
        }
        // The order's own currency wins; otherwise the intent currency is stored on the order,
        // because later price formatting reads order.currency.
        if (mOrder.currency != null) {
            mCurrency = mOrder.currency;
        } else {
            mOrder.currency = mCurrency;
        }
        // After the branch above, mOrder.currency and mCurrency are the same object, so this flag
        // is cleared on the object the order uses and that is then handed to the fragment.
        mCurrency.ahead = false;
        // Written back onto the order so the presenter's export and copy calls, which receive
        // mOrder, see the resolved server.
        mServer = StringUtils.isEmpty(mOrder.server)
                ? ConfigManager.getInstance().servHand() : mOrder.server;
        mOrder.server = mServer;
        appUserId = ConfigManager.getInstance().getUserId();
        // Must run before the fragment is created: it assigns tvMemo, which the fragment callback
        // writes to.
        showOrder();

        fragment = OrderDetailListFragment.newInstance(mActivity, storeId, orderId);
        fragment.setCallback(new OrderDetailListFragment.OrderCallback() {
            @Override
            public void call(WebShopOrder order) {
                // When the fragment loads the order, the memo label is refreshed and the reorder
                // button shows only if alowAnotherOrder is set.
                tvMemo.setText(order.memo);
                btn_submit.setVisibility(order.alowAnotherOrder ? View.VISIBLE : View.GONE);
            }
        });
        fragment.setCurrency(mCurrency);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
        // The plain edit icon is hidden; memo editing is offered through iv_edit1, which
        // clickEvent handles.
        View idEdit = findViewById(R.id.iv_edit);
        idEdit.setVisibility(View.GONE);
    }

    @Override
    public void onBeforeSetContentView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // A failure to set a light status bar is reported as a toast and the screen keeps loading.
        try {
            StatusBarUtil.setLightStatusBar(this, true, false);
        } catch (Exception ex) {
            ToastUtil.getInstance().showToast(mActivity, "ptu2 error:" + ex.getMessage());
        }
    }

    @Override
    public void afterInitView() {

    }

    @OnClick({R.id.btn_submit, R.id.iv_edit1, R.id.iv_right, R.id.btn_pay_order})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                //申请读写权限
                new PermissionRequest(mActivity)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe((c) -> onExportPermissionResult(c));
                break;
            case R.id.iv_edit1:
                editOrder();
                break;
            case R.id.btn_submit:
                makeNewOrder();
                break;
            case R.id.btn_pay_order:
                //stripe 在线支付
                final String amount = KFTApplication.getInstance().toPriceStrWithThousand(mOrder.totalPriceAfterTax, mOrder.currency);
                mPresenter.requestStripePayInfo(mActivity, storeId, orderId, amount);
                break;
        }
    }

    private void editOrder() {
        // The dialog is shown before its title and text are set.
        final SimpleConfirmContent dialog = new SimpleConfirmContent(mActivity);
        dialog.show();
        dialog.setTitleText(getString(R.string.memo));
        dialog.setInputText(mOrder.memo);
        dialog.setOnConfirmListener((memo) -> {
            // On response code 0 the label takes the new memo and the dialog closes; any other
            // code goes to _onError, which only toasts, so the dialog stays open for another try.
            mRxManager.add(new WebshopOrderApi().updateOrderMemo(mOrder.storeId, mOrder.id, memo)
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<SimpleData>>(mActivity) {
                        @Override
                        protected void _onError(ErrData data) {
                            ToastUtil.getInstance().showToast(mActivity, data);
                        }

                        @Override
                        protected void _onNext(ResData<SimpleData> data, int id) {
                            ErrData error = data.error;
                            if (error.code == 0) {
                                tvMemo.setText(memo);
                                ToastUtil.getInstance().showToast(mActivity, getString(R.string.success));
                                dialog.close();
                            } else _onError(error);
                        }
                    }));
        });
    }

    /**
     * The purchase flow needs the string store key: "x", the server in lower case, then the store
     * id. For example server "ABC" and store 12 give "xabc12". That branch falls back to
     * mOrder.storeId when the order has no store. The other branch passes the numeric
     * ids. This screen closes in both cases.
     */
    private void importOrder() {
        Bundle bundle = new Bundle();
        bundle.putString("server", mServer);
        // A null store means no storeName extra; the purchase branch then uses mOrder.storeId in
        // the key.
        SimpleStore store = mOrder.store;
        if (store != null) {
            bundle.putString("storeName", mOrder.store.name);
        }
        if (ConfigManager.getInstance().purchaseVersion()) {
            String storeId = "x" + mServer.toLowerCase() + (store != null ? store.id : mOrder.storeId);
            bundle.putString("hId", mOrder.id + "");
            bundle.putString("storeId", storeId);
            UIHelper.jumpActivityWithBundle(mActivity, PurchaseDetailScanActivity.class, bundle);
        } else {
            bundle.putLong("orderId", mOrder.id);
            bundle.putLong("storeId", mOrder.storeId);
            UIHelper.jumpActivityWithBundle(mActivity, PurchaseScanActivity.class, bundle);
        }
        terminate(null);
    }

    /**
     * 权限申请结果回调（导出）
     *
     * @param granted 是否同意
     */
    private void onExportPermissionResult(Boolean granted) throws Throwable {
        // Only a granted request starts the export; the presenter reports the file path through
        // onExport.
        if (granted) {
            mPresenter.export(mActivity, mOrder);
        } else {
            showToast(getString(R.string.permission_denied));
        }
    }

    /**
     * 跳转支付页面
     */
    @Override
    public void jumpStripePayPage(String payInfo) {
        // Started for a result so onActivityResult can reload the order after payment.
        StripePayActivity.start(mActivity, payInfo, REQ_STRIPE_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed payments leave the screen as it is; the presenter answers a reload
        // through refreshOrderDetails.
        if (requestCode == REQ_STRIPE_PAY && resultCode == Activity.RESULT_OK) {
            mPresenter.requestOrderDetails(this, storeId, orderId);
        }
    }

    /**
     * 再下一单
     */
    private void makeNewOrder() {
        // Ignores a tap that follows the previous one too quickly, so one tap cannot start two
        // copies.
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        // The fragment is null after onDestroy; an empty line list also means there is nothing to
        // copy.
        if (fragment == null) {
            showToast(R.string.no_data);
            return;
        }
        if (ListUtils.isEmpty(fragment.getOrderDetails())) {
            showToast(R.string.no_data);
            return;
        }
        // Counts cart lines already stored for this server, store and user; with none the order is
        // copied straight in.
        final long count = BuyerDaoHelper.getInstance().getCartDetailsCount(mServer, storeId, appUserId);
        if (count <= 0) {
            mPresenter.copyCart(mActivity, false, mOrder);
        } else {
            final CommonDialog dialog = new CommonDialog(mActivity);
            dialog.setContent(mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
            dialog.setTitleAndMessage(getString(R.string.cart_tip), getString(R.string.cart_exists_product));
            // The clear button passes true and the merge button false, the same false used when
            // the cart is empty.
            dialog.setPositiveButton(getString(R.string.clear), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.copyCart(mActivity, true, mOrder);
                }
            });
            dialog.setNegativeButton(getString(R.string.merge), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.copyCart(mActivity, false, mOrder);
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the reference so makeNewOrder sees null once the activity is destroyed.
        fragment = null;
        super.onDestroy();
    }

    /**
     * 处理发货状态
     */
    private void setOrderStatus(WebShopOrder order, TextView statusText) {
        String statusStr = "";
        int resId = 0;

        String pickingStatus = order.shippingStatus;
        // An order with confirmerId 0 shows as sent in yellow whatever its shipping status;
        // otherwise shippingStatus is matched case-insensitively and must be non-null.
        if (order.confirmerId == 0) {
            statusStr = getString(R.string.order_sent);
            resId = R.drawable.shape_yellow;
        } else if (pickingStatus.equalsIgnoreCase(PickingStatus.NotPicked.getValue())) {
            statusStr = getString(R.string.not_picked);
            resId = R.drawable.shape_green2;
        } else if (pickingStatus.equalsIgnoreCase(PickingStatus.Picking.getValue())) {
            statusStr = getString(R.string.picking);
            resId = R.drawable.shape_green2;
        } else if (pickingStatus.equalsIgnoreCase(PickingStatus.Picked.getValue())) {
            statusStr = getString(R.string.picked);
            resId = R.drawable.shape_green2;
        } else if (pickingStatus.equalsIgnoreCase(PickingStatus.Shipping.getValue())) {
            statusStr = getString(R.string.shipping);
            resId = R.drawable.shape_green2;
        } else {
            statusStr = getString(R.string.received);
            resId = R.drawable.shape_green;
        }
        statusText.setText(statusStr);
        statusText.setBackgroundResource(resId);
    }

    /**
     * 处理支付状态
     */
    private void setPayStatus(WebShopOrder order, TextView payStatus) {
        String status, statusStr = "";
        int resId = 0;
        String pickingStatus = order.paidStatus;
        // A null paidStatus becomes an empty string, which falls through to not paid; matching
        // here is case-sensitive.
        status = pickingStatus == null ? "" : pickingStatus;
        if (status.equals(PaymentStatus.Paid.getValue())) {
            statusStr = getString(R.string.pay_state_paid);
            resId = R.drawable.shape_green;
        } else if (status.equals(PaymentStatus.Paying.getValue())){
            statusStr = getString(R.string.pay_state_paying);
            resId = R.drawable.shape_green;
        } else {
            statusStr = getString(R.string.pay_state_notpaid);
            resId = R.drawable.shape_green;
        }
        payStatus.setText(statusStr);
        payStatus.setBackgroundResource(resId);
        // The pay button shows only for unpaid orders when Stripe pay is enabled; for example a
        // Paying order with Stripe on keeps the button visible.
        final int visible = status.equals(PaymentStatus.Paid.getValue()) || !ConfigManager.getInstance().enableStripePay()
                ? View.GONE : View.VISIBLE;
        btnPayOrder.setVisibility(visible);
    }

    /**
     * 设置订单总计金额文本样式
     */
    private void setTotal(WebShopOrder order) {
        // Without tax the label is the after-tax total alone; with a positive tax rate it becomes
        // the total, a newline and "(Vat amount)".
        String totalPriceStr = KFTApplication.getInstance().toPriceStrWithThousand(order.totalPriceAfterTax, order.currency);
        SpannableStringBuilder builder = new SpannableStringBuilder(totalPriceStr);
        double taxRate = order.taxRate;
        if (taxRate > 0) {
            // pos1 marks where the total ends; for an 8-character total, characters 0 to 7 are red
            // and everything from 8 on, including the newline, is gray at 12dp.
            int pos1 = totalPriceStr.length();
            if (taxRate > 0) {
                String taxMount = KFTApplication.getInstance().toPriceStrWithThousand(order.totalTaxPrice, order.currency);
                String newTxt = totalPriceStr + "\n" + "(Vat " + taxMount + ")";
                builder = new SpannableStringBuilder(newTxt);
                ForegroundColorSpan totalSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                ForegroundColorSpan taxSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor));
                builder.setSpan(totalSpan, 0, pos1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(taxSpan, pos1, newTxt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(mActivity, 12)), pos1, newTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tvTotalPrice1.setText(builder);
    }

    @Override
    public void refreshOrderDetails(WebShopOrder order) {
        // Only the two status fields are taken from the reloaded order; prices, memo and address
        // stay as they came from the intent before the header is redrawn.
        if (mOrder == null) {
            return;
        }
        mOrder.paidStatus = order.paidStatus;
        mOrder.shippingStatus = order.shippingStatus;
        showOrder();
    }

    @Override
    public void onCopyCart(Cart cart) {
        Bundle bundle = new Bundle();
        // Opens the copied cart by its id and closes this screen.
        bundle.putLong("cartId", cart.ID);
        UIHelper.jumpActivityWithBundle(mActivity, CartDetailsActivity.class, bundle);
        terminate(null);
    }

    @Override
    public void onExport(ErrData errData, String path) {
        // An empty path is the presenter's sign that export failed.
        if (StringUtils.isEmpty(path)) {
            ToastUtil.getInstance().showToast(mActivity, mActivity.getString(R.string.export_failed));
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            Uri uri;
            // From API 24 the file is shared as a content URI through the FileProvider whose
            // authority is the package name plus ".fileProvider"; older versions use a file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // The wildcard type lets any app that accepts a stream appear in the chooser.
            share.setType("*/*");
            // Request code 1001 does not match REQ_STRIPE_PAY, so onActivityResult does nothing
            // when sharing returns.
            startActivityForResult(Intent.createChooser(share, "分享到"), 1001);
        }
    }

    /**
     * 展示订单详情
     */

    private void showOrder() {
        // Reads both mOrder and mAddress without null checks, so the intent must have carried an
        // address as well as an order.
        WebShopOrder order = mOrder;

        TextView tvOrderNo = header.findViewById(R.id.tv_soId);
        TextView tvStatus = header.findViewById(R.id.tv_status);
        TextView tvPayStatus = header.findViewById(R.id.tvPayStatus);
        TextView tvModified = header.findViewById(R.id.tv_modified);
        TextView tv_totalPrice = header.findViewById(R.id.tv_totalPrice);
        TextView tv_totalNumber = header.findViewById(R.id.tv_number);
        TextView tv_orderDate = header.findViewById(R.id.tv_orderDateTime);
        tvMemo = header.findViewById(R.id.tv_memo);

        // The store label is only ever made visible here, never hidden.
        if (order.store != null) {
            tv_store.setVisibility(View.VISIBLE);
            tv_store.setText(order.store.name);
        }

        tvModified.setVisibility(order.modified ? View.VISIBLE : View.GONE);

        setOrderStatus(order, tvStatus);
        setPayStatus(order, tvPayStatus);
        tvOrderNo.setText(order.orderNo);
        tv_totalPrice.setText(KFTApplication.getInstance().toPriceStrWithThousand(order.totalPrice, order.currency));
        //含税总价格与总价格不一致，就展示税额
        if (order.totalPriceAfterTax != order.totalPrice) {
            rl_vatRate.setVisibility(View.VISIBLE);
            String vatRate = getString(R.string.total_tax_price).replace(":", "");
            String rate = "";
            if (order.taxRate > 0) {
                rate = "(" + NumericFormat.formatDouble(order.taxRate) + "%)";
            }
            tv_vatRate.setText(vatRate);
            // The tax amount is rounded to the currency's decimals, then given thousands
            // separators, followed by the currency name and the rate suffix.
            String taxPrice = com.lorvatia.core.utils.NumericFormat.formatDigitToStr(order.totalTaxPrice, order.currency.decimals);
            tv_totalTaxPrice.setText(com.lorvatia.core.utils.NumericFormat.addThousandSeparator(taxPrice)
                    + order.currency.name
                    + rate);
        }
        setTotal(order);
        tv_totalNumber.setText(com.lorvatia.core.utils.NumericFormat.formatDouble(order.totalNumber));
        tv_orderDate.setText(order.orderDateTime);
        tvMemo.setText(order.memo);

        // A null or empty address becomes an empty string; a positive distance appends "~", the
        // distance and "km".
        String address = StringUtils.isEmpty(mAddress.address) ? "" : mAddress.address;
        String addr = mAddress.distance > 0 ? address + "~" + com.lorvatia.core.utils.NumericFormat.formatDouble(mAddress.distance) + "km" : address;
        tv_company.setText(mAddress.company);
        tv_name.setText(mAddress.contact);
        tv_address.setText(addr);
        tv_phone.setText(mAddress.telephone);

        //重量与体积文本
        String tail = "";
        // Weight and volume, each with one decimal, are joined by " /" when both are non-zero; a
        // zero value is left out.
        if (order.totalWeight != 0) {
            if (!StringUtils.isEmpty(tail)) tail = tail + " /";
            tail = tail + com.lorvatia.core.utils.NumericFormat.formatDigitToStr2(order.totalWeight, 1) + "kg";
        }
        if (order.totalVolume != 0) {
            if (!StringUtils.isEmpty(tail)) tail = tail + " /";
            tail = tail + com.lorvatia.core.utils.NumericFormat.formatDigitToStr2(order.totalVolume, 1) + "m³";
        }

    }

}
