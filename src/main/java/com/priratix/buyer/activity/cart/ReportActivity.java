/*
 * Shows a checkout screen for one locally stored cart and turns it into a web shop order. initView
 * loads the cart by the "cartId" extra, shows its total, items and the saved buyer address, and
 * fixes a batch id used by every submission from this screen. A submit button runs submitReport,
 * which sends the order lines and then saves or stock-checks the order in one background step that
 * fills a ReportCheckData. The result then opens the order details, the Stripe payment flow or the
 * cart for stock reconciliation. Address changes come back through onActivityResult under request
 * codes 1, 2 and 3.
 */
package com.priratix.buyer.activity.cart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseTitleActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.lorvatia.core.widget.adapter.ItemListAdapter;
import com.lorvatia.core.widget.adapter.ItemViewHolder;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.core.util.StatusBarCompat;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.mall.buyer.bean.BuyerAddress;
import com.priratix.api.mall.buyer.bean.WebShopOrder;
import com.priratix.api.mall.buyer.req.WebshopOrder;
import com.priratix.api.mall.buyer.req.WebshopOrderDetail;
import com.priratix.buyer.activity.StripePayActivity;
import com.priratix.buyer.activity.addr.AddressActivity;
import com.priratix.buyer.activity.addr.AddressesActivity;
import com.priratix.buyer.activity.order.OrderDetailsActivity;
import com.priratix.buyer.bean.ReportCheckData;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.helper.TitleHelper;
import com.priratix.buyer.presenter.ReportPresenter;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import app.buyer.api.WebshopOrderApi;
import app.model.enums.PaymentStatus;
import app.model.enums.Region;
import app.order.view.BuyerAddressView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

/**
 * Checkout activity for a single cart; it acts as the BuyerAddressView for its presenter, so
 * showAddress and showAddressEmpty are the address callbacks it exposes.
 */
public class ReportActivity extends BaseTitleActivity<ReportPresenter> implements BuyerAddressView {

    @BindView(R.id.et_memo)
    EditText etMemo;

    @BindView(R.id.btn_submit)
    TextView btnSubmit;

    @BindView(R.id.btn_submit_pay)
    TextView btnSubmitPay;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;//总总价
    @BindView(R.id.tv_number_desc)
    TextView tvNumber;//数量描述
    @BindView(R.id.tv_store_name)
    TextView tv_store_name;//供应商

    @BindView(R.id.rl_desk)
    RelativeLayout rlDesk;
    @BindView(R.id.tv_desk)
    TextView tvDesk;
    @BindView(R.id.rl_user_address)
    RelativeLayout rlUserAddress;
    @BindView(R.id.rl_new_address)
    RelativeLayout rlNewAddress;
    @BindView(R.id.rl_select_address)
    RelativeLayout rlSelectAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_company)
    TextView tv_company;

    /**
     * Address shown on screen and sent with the order; replaced by showAddress and by the address
     * request results in onActivityResult.
     */
    private BuyerAddress buyerAddress;
    /**
     * Server id of the order being placed, written by the submit and save callbacks in
     * submitReport and passed on to the payment request and to the order details screen.
     */
    private long orderId;
    /**
     * Order returned by a successful save; openOrderDetails does nothing while it is null.
     */
    private WebShopOrder webShopOrder;

    ImageView leftIcon;
    TextView titleView;
    private Cart cart;
    private String specDesc;
    private String reportDesc;
    /**
     * Set from the sale setting "WebshopOrderNeedCompanyRUT" (false when absent); when true, an
     * address needs both company and taxNo before it can be submitted.
     */
    private boolean needCompanyRut;
    /**
     * Store of the cart, copied from cart.appMallStoreId and used for the order, the save call and
     * the local cart removal.
     */
    public long storeId;
    /**
     * Random UUID made once per activity instance, so every submit from this screen sends the same
     * batch id in the order and in each line's uuid.
     */
    String batchId;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;


    @Override
    public void initToolbar() {
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getTitleId());
        leftIcon.setOnClickListener(v -> {
            onBackClick(v);
        });
    }
    private void onBackClick(View view){
        terminate(view);
    }
    /**
     * Needs a cart: with no intent or no stored cart for the id (a missing extra reads as 0), it
     * shows a toast, finishes and returns before any view is filled.
     */
    @Override
    public void initView() {
        initToolbar();
        // Made before the cart lookup so it exists for every later submit attempt on this screen.
        batchId = UUID.randomUUID().toString();
        Intent intent =getIntent();
        if (intent!=null){
            long cartId = intent.getLongExtra("cartId", 0L);
             cart = BuyerDaoHelper.getInstance().getCart(cartId);
            specDesc = intent.getStringExtra("specDesc");
            reportDesc = intent.getStringExtra("reportDesc");
            double totalVolume = intent.getDoubleExtra("totalVolume", 0);
            double totalWeight = intent.getDoubleExtra("totalWeight", 0);
        }
        if(cart==null){
            showToast(R.string.no_data);
            terminate(null);
            return;
        }
        // Everything below reads the cart, which is why the null check comes first.
        storeId=cart.appMallStoreId;
        showTotalPrice(cart);
        // Both texts come from the caller; an empty reportDesc falls back to the standard submit
        // label.
        tvNumber.setText(StringUtils.isEmpty(specDesc)?"":specDesc);
        btnSubmit.setText(StringUtils.isEmpty(reportDesc)?getString(R.string.submit_order):reportDesc);

        // The saved address is shown right away; the presenter call that follows is given it as
        // well.
        buyerAddress = ConfigManager.getInstance().getBuyerAddress();
        showAddress(buyerAddress);

        mPresenter.getBuyerAddress(mActivity, buyerAddress);
        needCompanyRut = SPManager.getInstance().getSaleGlobal().getBoolean("WebshopOrderNeedCompanyRUT",false);
        bindCartItems();
        // The pay-now button exists only when Stripe payment is enabled in the configuration.
        if (!ConfigManager.getInstance().enableStripePay()) {
            btnSubmitPay.setVisibility(View.GONE);
        } else {
            btnSubmitPay.setVisibility(View.VISIBLE);
        }

    }


    private void onSelectAddressClick(View view){
        rlSelectAddress.performClick();
    }
    @Override
    public int getLayoutId() {
        return R.layout.erp_act_report;
    }

    @Override
    public int getTitleId() {
        return R.string.submit_order;
    }

    /**
     * Request codes: 1 for a new address, 2 for picking from the list (openAddressList), 3 for
     * completing company and tax data; 10002 is used for the payment page.
     */
    @OnClick({R.id.btn_submit, R.id.btn_submit_pay, R.id.rl_select_address, R.id.rl_new_address})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitOrder(false);
                break;
            case R.id.btn_submit_pay:
                submitOrder(true);
                break;
            case R.id.rl_select_address:
                openAddressList();
                break;
            // The new-address screen is told whether company and RUT fields are required.
            case R.id.rl_new_address: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("companyRUT", needCompanyRut);
                UIHelper.jumpActivityWithBundleForResult(mActivity, AddressActivity.class, bundle, 1);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: network, then an address with a non-empty street, then company and tax
     * when required; each failed check stops the submit. isPayFree is true only for the pay button
     * and makes a successful order go to Stripe instead of the details screen.
     */
    private void submitOrder(boolean isPayFree) {
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            showToast(R.string.no_network);
            return;
        }
        // A missing address opens the address list rather than a toast; the result comes back
        // under request code 2.
        if (buyerAddress == null || StringUtils.isEmpty(buyerAddress.address)) {
            openAddressList();
            return;
        }
        // The current address is handed to the editor under request code 3, and the result is
        // saved to ConfigManager in onActivityResult.
        if ( needCompanyRut && (StringUtils.isEmpty(buyerAddress.company)|| StringUtils.isEmpty(buyerAddress.taxNo))) {
            showToast(getString(R.string.company_and_tax));
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", buyerAddress);
            bundle.putBoolean("companyRUT", true);
            UIHelper.jumpActivityWithBundleForResult(mActivity, AddressActivity.class, bundle, 3);
            return;
        }
        submitReport(etMemo.getText().toString(), true, isPayFree);
    }

    /**
     * All network and database work happens inside one map step, whose thread is set by
     * RxSchedulers.normalSchedulers(); the subscriber then reacts to the single ReportCheckData it
     * returns. The inner API calls write their results into that object and into orderId through
     * their callbacks, so the code after each subscribe sees a result only if the callback has
     * already run.
     */
    private void submitReport(String memo, boolean isShowloading, boolean isPayFree) {
        mRxManager.add(Observable.just("report")
                .map(new Func1<String, ReportCheckData>() {
                    @Override
                    public ReportCheckData call(String s) {
                        // Starts with a fresh ErrData; the callbacks replace it on failure, and
                        // the checks below read its code.
                        ReportCheckData data = new ReportCheckData();
                        data.error = new ErrData();
                        try {
                            // Fixed three-second wait before the order is built; an interrupt is
                            // only printed and the step goes on.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Order lines come from the report query for this cart's server, store and
                        // user, not from the list shown in bindCartItems.
                        List<CartDetail> cartDetails = BuyerDaoHelper.getInstance().getCartDetailsReport(cart.serv, cart.appMallStoreId, cart.appUserId);

                        List<WebshopOrderDetail> details = new ArrayList();
                        for (int i = 0; i < cartDetails.size(); i++) {
                            CartDetail detail = cartDetails.get(i);
                            WebshopOrderDetail d = new WebshopOrderDetail();
                            d.uuid = batchId;
                            d.productId = detail.productId;
                            d.color = detail.color;
                            d.size = detail.size;
                            d.soPrice = detail.soPrice;
                            d.basePrice = detail.basePrice;
                            d.number = detail.number;
                            d.boxNumber = detail.boxNumber;
                            d.bigBagNumber = detail.bigBagNumber;
                            d.bagNumber = detail.bagNumber;
                            d.unitNumber = detail.unitNumber;
                            d.memo = detail.memo;

                            d.packingBox = detail.packingBox;
                            d.packingBigBag = detail.packingBigBag;
                            d.packingBag = detail.packingBag;

                            // A line with zero boxes, big bags, bags and units is dropped; for
                            // example boxNumber 0, bigBagNumber 0, bagNumber 0 and unitNumber 2 is
                            // kept, while all four zero is skipped.
                            if (d.boxNumber != 0 || d.bigBagNumber != 0 || d.bagNumber != 0 || d.unitNumber != 0) {
                                details.add(d);
                            }
                        }

                        WebshopOrder order = new WebshopOrder();
                        order.storeId = storeId;
                        // The cart currency is sent only when multiple currencies are enabled;
                        // otherwise currencyId is left unset.
                        if (ConfigManager.getInstance().enableAppMultipleCurrency()) {
                            order.currencyId = cart.currencyId;
                        }
                        order.batchId = batchId;
                        order.memo = memo;
                        order.buyerAddress = buyerAddress;
                        order.details = details;

                        // One API object carries the access token for both the submit and the save
                        // step.
                        WebshopOrderApi webshopOrderApi = new WebshopOrderApi(ConfigManager.getInstance().getAccessToken());
                        /**第一步：提交订单*/
                        webshopOrderApi.submitOrderDetails(order)
                                .subscribe(new RxSubscriber<ResData<WebShopOrder>>(mActivity) {
                                    @Override
                                    protected void _onError(ErrData error) {
                                        data.error = error;
                                    }

                                    @Override
                                    protected void _onNext(ResData<WebShopOrder> res, int requestTimes) {
                                        ErrData error = res.error;
                                        if (error.code == 0) {
                                            //提交成功
                                            orderId = res.data.id;
                                        } else {
                                            _onError(error);
                                        }
                                    }
                                });
                        // The save step runs only when the submit callback has stored a positive
                        // id; otherwise data keeps whatever error the submit left.
                        if (orderId > 0) {
                            /**第二步：保存订单*/
                            if (ConfigManager.getInstance().enableOverSale()) {//1.开启超卖
                                // With overselling on, the order is saved without a stock check,
                                // so no stock list can come back.
                                webshopOrderApi.saveOrder(storeId, orderId)
                                        .subscribe(new RxSubscriber<ResData<WebShopOrder>>(mActivity) {
                                            @Override
                                            protected void _onError(ErrData error) {
                                                data.error = error;
                                            }

                                            @Override
                                            protected void _onNext(ResData<WebShopOrder> res, int requestTimes) {
                                                ErrData error = res.error;
                                                if (error.code == 0) {
                                                    //保存成功
                                                    orderId = res.data.id;
                                                    data.order = res.data;
                                                } else {
                                                    _onError(error);
                                                }
                                            }
                                        });
                            } else {//2.关闭超卖
                                // With overselling off, the save checks stock and can answer 1001
                                // or 1002 with the affected items in res.data.list, which
                                // promptStockAndExit later writes into the local cart.
                                webshopOrderApi.checkSaveOrder(storeId, orderId)
                                        .subscribe(new RxSubscriber<ResData<WebShopOrder>>(mActivity) {
                                            @Override
                                            protected void _onError(ErrData error) {
                                                data.error = error;
                                            }

                                            @Override
                                            protected void _onNext(ResData<WebShopOrder> res, int requestTimes) {
                                                ErrData error = res.error;
                                                switch (error.code) {
                                                    case 0:
                                                        //保存成功
                                                        orderId = res.data.id;
                                                        data.order = res.data;
                                                        break;
                                                    case 1001:
                                                        //此商品有部分库存不足需要重新核对
                                                        data.error = error;
                                                        data.webShopStocks = res.data.list;
                                                        break;
                                                    case 1002:
                                                        //此商品有部分下架需要重新核对
                                                        data.error = error;
                                                        data.webShopStocks = res.data.list;
                                                        break;
                                                    default:
                                                        _onError(error);
                                                        break;
                                                }
                                            }
                                        });
                            }
                        }
                        // The local cart for this server, user and store is deleted only when no
                        // step left a non-zero error code.
                        if (data.error.code == 0) {
                            //本地购物车删除对应对象购物车
                            BuyerDaoHelper.getInstance().removeCart(cart.serv, cart.appUserId, storeId);
                        }
                        return data;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ReportCheckData>(mActivity, isShowloading, false) {
                    @Override
                    protected void _onError(ErrData error) {
                        showToast(error);
                    }

                    @Override
                    protected void _onNext(ReportCheckData data, int requestTimes) {
                        ErrData error = data.error;
                        // The cases here must match the codes the map step leaves in data.error.
                        // 1001 and 1002 lead to stock reconciliation instead of a toast only when
                        // the stock check brought a stock list; a failed request (1001 is no
                        // network) goes to the toast.
                        switch (error.code != 0 && data.webShopStocks == null ? -1 : error.code) {
                            case 0:
                                //保存成功
                                webShopOrder = data.order;
                                // The amount is formatted with the cart currency's name, decimals
                                // and symbol position, and the presenter is asked for payment info
                                // for this store and order; jumpStripePayPage opens the page with
                                // request code 10002.
                                if (isPayFree) {
                                    int decimals = cart.currencyDecimals;
                                    String labelName = cart.currencyName;
                                    CurrencyInfo currencyInfo = new CurrencyInfo();
                                    currencyInfo.name = labelName;
                                    currencyInfo.decimals = decimals;
                                    currencyInfo.ahead = ConfigManager.getInstance().showCurrencyAhead(cart.currencyType);
                                    String money = KFTApplication.getInstance().toPriceStrWithThousand(webShopOrder.totalPriceAfterTax, currencyInfo);
                                    // The amount passed is the formatted after-tax total of the
                                    // saved order, not the cart total shown on screen.
                                    mPresenter.requestStripePayInfo(mActivity, storeId, orderId, money);
                                } else {
                                    openOrderDetails();
                                }
                                break;
                            case 1001:
                                //此商品有部分库存不足需要重新核对
                                ToastUtil.getInstance().showToast(mActivity, getString(R.string.stock_shortage));
                                promptStockAndExit(cart, storeId, data);
                                break;
                            case 1002:
                                //此商品有部分下架需要重新核对
                                ToastUtil.getInstance().showToast(mActivity, getString(R.string.pro_removed));
                                promptStockAndExit(cart, storeId, data);
                                break;
                            default:
                                _onError(error);
                                break;
                        }
                    }
                }));
    }

    /**
     * Builds the total label from cart.sumTotalPrice in the cart's currency format, adding a tax
     * note when a tax rate above zero applies.
     */
    private void showTotalPrice(Cart cart) {
        int decimals = cart.currencyDecimals;
        String labelName = cart.currencyName;
        CurrencyInfo currencyInfo = new CurrencyInfo();
        currencyInfo.name = labelName;
        currencyInfo.decimals = decimals;
        currencyInfo.ahead = ConfigManager.getInstance().showCurrencyAhead(cart.currencyType);
        String money = KFTApplication.getInstance().toPriceStrWithThousand(cart.sumTotalPrice, currencyInfo);
        SpannableStringBuilder priceStr = new SpannableStringBuilder(money);

        // Region ONE carriers use the app tax setting; any other or empty serv uses the default
        // tax.
        float taxRate = 0;//税率
        if (!StringUtils.isEmpty(this.cart.serv) && this.cart.serv.equalsIgnoreCase(Region.ONE.getLabel())) {
            taxRate = (float) ConfigManager.getInstance().getAppTax_v2();
        } else {
            taxRate = (float) ConfigManager.getInstance().getDefaultTax_v3();
        }

        // The length of the bare price marks where the tax note starts; for example, an
        // eight-character price gets red over characters 0 to 8 and the gray 12dp span from 8 to
        // the end of the text.
        int length = money.length();
        // With a zero rate the label is just the price, built above without any spans.
        if (taxRate > 0) {
            money = money + " " + getString(R.string.need_add_tax) + NumericFormat.formatDouble(taxRate) + "%";
            priceStr = new SpannableStringBuilder(money);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor));
            priceStr.setSpan(colorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            priceStr.setSpan(colorSpan1, length, money.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            AbsoluteSizeSpan absSpan12 = new AbsoluteSizeSpan(DensityUtils.dp2px(mActivity, 12));
            priceStr.setSpan(absSpan12, length, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTotalPrice.setText(priceStr);
    }

    /**
     * Fills the store name and the item list; it reloads the cart by ID and binds nothing to the
     * list if that lookup returns null.
     */
    private void bindCartItems() {
        tv_store_name.setText(cart.storeName);
        // The reloaded cart supplies the currency name, decimals and symbol position used for
        // every price in the list.
        Cart localCart = BuyerDaoHelper.getInstance().getCart(cart.ID);
        if (localCart != null) {
            String labelType = localCart.currencyType;
            String labelName = localCart.currencyName;
            int decimals = localCart.currencyDecimals;
            CurrencyInfo currencyInfo = new CurrencyInfo();
            currencyInfo.name = labelName;
            currencyInfo.decimals = decimals;
            currencyInfo.ahead = ConfigManager.getInstance().showCurrencyAhead(labelType);
            // These are the display lines for the cart, read by the same server, store and user
            // keys as the report query.
            List<CartDetail> cartDetails = BuyerDaoHelper.getInstance().getCartDetails(localCart.serv, localCart.appMallStoreId, localCart.appUserId);

            ItemListAdapter adapter = new ItemListAdapter<CartDetail>(cartDetails, R.layout.ptt_item_order_detail) {
                private TitleHelper titleHelper;

                @Override
                protected void onBindViewHolder(final ItemViewHolder holder, final CartDetail cartDetail, final int position) {
                    // Numbering is one-based: the first row shows "1.".
                    holder.setText2(R.id.tv_idx, (position + 1) + ".");
                    // One TitleHelper is created on the first bind and reused for all rows of this
                    // adapter.
                    if (titleHelper == null) {
                        titleHelper = new TitleHelper(mActivity);
                    }
                    holder.setText2(R.id.tv_name, titleHelper.getTitleWithSys(cartDetail));
                    holder.setText2(R.id.tv_product_number, cartDetail.productNumber);

                    ImageView iv = (ImageView) holder.getView(R.id.iv);
                    // The placeholder is set first so a recycled row never keeps the previous
                    // item's image, including rows with no thumbnail URL.
                    iv.setImageResource(R.mipmap.placeholder);
                    if (!StringUtils.isEmpty(cartDetail.thumbnailStaticUrl)) {
                        Glide.with(mActivity).load(cartDetail.thumbnailStaticUrl).transform(new GlideRoundTransform(mActivity, 5))
                                .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                                .into(iv);
                    }

                    holder.setText2(R.id.tv_soPrice, KFTApplication.getInstance().toPriceStr(cartDetail.soPrice, currencyInfo));
                    TextView oldTextView = (TextView) holder.getView(R.id.tv_basePrice);
                    // A sale price that differs from the base price shows the base price struck
                    // through beside it, for example 8 with 10 crossed out; equal prices hide the
                    // second label.
                    if (cartDetail.soPrice != cartDetail.basePrice) { // 有折扣
                        oldTextView.setVisibility(View.VISIBLE);
                        oldTextView.setText(KFTApplication.getInstance().toPriceStr(cartDetail.basePrice, currencyInfo));
                        oldTextView.getPaint().setAntiAlias(true);
                        oldTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        oldTextView.setVisibility(View.GONE);
                    }

                    TextView tv = (TextView) holder.getView(R.id.tv);
                    tv.setText("x" + NumericFormat.formatDouble(cartDetail.number));
                    String memo = StringUtils.isEmpty(cartDetail.memo) ? ("") : (cartDetail.memo);
                    holder.setText2(R.id.tv_memo, memo);
                    TextView tvColorSize = (TextView) holder.getView(R.id.tv_color_size);
                    // A trailing space is added only when there is a color, so "Red" and "L" give
                    // "Red L" and a size alone gives "L".
                    String strColor = StringUtils.isEmpty(cartDetail.color) ? ("") : (cartDetail.color);
                    if (!StringUtils.isEmpty(strColor)) {
                        strColor = strColor + " ";
                    }
                    String strSize = StringUtils.isEmpty(cartDetail.size) ? ("") : (cartDetail.size);
                    String colorSizeTxt = strColor + strSize;
                    // The color and size line is hidden when both parts are empty.
                    if (StringUtils.isEmpty(colorSizeTxt)) {
                        tvColorSize.setVisibility(View.GONE);
                    } else {
                        tvColorSize.setVisibility(View.VISIBLE);
                        tvColorSize.setText(colorSizeTxt);
                    }
                }
            };
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Opens the order details with store, order id, order, its address and the sale currency, then
     * asks product screens to refresh, returns RESULT_OK and closes this screen.
     */
    private void openOrderDetails() {
        if (webShopOrder != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("storeId", storeId);
            bundle.putLong("orderId", orderId);
            bundle.putSerializable("order", webShopOrder);
            bundle.putSerializable("address", webShopOrder.buyerAddress);
            bundle.putSerializable("currency", ConfigManager.getInstance().getSaleCurrency());
            UIHelper.jumpActivityWithBundle(mActivity, OrderDetailsActivity.class, bundle);
            sendBroadcast(new Intent("act.action.refresh.products"));
            // RESULT_OK tells the screen that opened checkout that an order was placed.
            setResult(Activity.RESULT_OK);
            terminate(null);
        }
    }

    /**
     * Writes the stock list from the failed check into the local cart in the background, then
     * opens that cart's details as if coming from the cart list and closes checkout; a failure
     * only shows a toast and stays here.
     */
    private void promptStockAndExit(final Cart corder, final long storeId, final ReportCheckData checkData) {
        mRxManager.add(Observable.just("prompt")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // Runs inside map so the database update happens on the scheduler chosen
                        // by normalSchedulers, not in the subscriber.
                        BuyerDaoHelper.getInstance().promptLatestStock(corder.serv, corder.appUserId, storeId, checkData.webShopStocks);
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity, getString(R.string.handling)) {
                    @Override
                    protected void _onError(ErrData error) {
                        showToast(error);
                    }

                    @Override
                    protected void _onNext(Object o, int requestTimes) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("cartId", corder.ID);
                        bundle.putString("fromType", "cartList");
                        UIHelper.jumpActivityWithBundle(mActivity, CartDetailsActivity.class, bundle);
                        terminate(null);
                    }
                }));
    }

    /**
     * The list screen gets the current address id when there is one; the chosen address comes back
     * under request code 2.
     */
    private void openAddressList() {
        Bundle bundle = new Bundle();
        if (buyerAddress != null) {
            bundle.putLong("addressId", buyerAddress.id);
        }
        UIHelper.jumpActivityWithBundleForResult(mActivity, AddressesActivity.class, bundle, 2);
    }

    @Override
    public void jumpStripePayPage(String payUrl) {
        // Payment outcome returns to onActivityResult under request code 10002.
        StripePayActivity.start(mActivity, payUrl, 10002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled address or payment screen
        // leaves everything as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // New and completed addresses are saved to ConfigManager as well as shown, so they
                // become the default next time this screen opens.
                case 1:
                case 3:
                    if (data != null && data.hasExtra("address")) {
                        BuyerAddress address = (BuyerAddress) data.getSerializableExtra("address");
                        ConfigManager.getInstance().setBuyerAddress(address);
                        buyerAddress = address;
                        showAddress(buyerAddress);
                    }
                    break;
                // A picked address only changes this screen and the order being sent;
                // ConfigManager keeps its previous address.
                case 2:
                    buyerAddress = (BuyerAddress) data.getSerializableExtra("address");
                    showAddress(buyerAddress);
                    break;
                case 10002: {
                    // When the payment page reports "req_pay_url" as true, the local order is
                    // marked Paying before the details open; the details open in either case.
                    if (data.getBooleanExtra("req_pay_url", false)) {
                        if (webShopOrder != null) {
                            webShopOrder.paidStatus = PaymentStatus.Paying.getLabel();
                        }
                    }
                    openOrderDetails();
                }
                break;
            }
        }
    }

    @Override
    public void onBeforeSetContentView() {
        // White status bar with dark icons; if setting light icons throws, a toast shows the
        // message instead of stopping the screen.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        try {
            StatusBarUtil.setLightStatusBar(this, true, false);
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, "ptu2 error:" + e.getMessage());
        }
    }

    @Override
    public void showAddress(BuyerAddress address) {
        // Also serves as the setter for buyerAddress, so presenter callbacks replace the address
        // used by submitOrder.
        buyerAddress = address;
        ImageView iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_edit.setImageResource(R.mipmap.erp_right);
        // The edit icon forwards to the select-address row, so it ends up in clickEvent and
        // openAddressList.
        iv_edit.setOnClickListener(v -> {
            onSelectAddressClick(v);
        });

        // An address without a telephone counts as none here and shows the new-address row, even
        // though submitOrder checks only the street field.
        if (buyerAddress == null || StringUtils.isEmpty(buyerAddress.telephone)) {
            rlSelectAddress.setVisibility(View.GONE);
            rlNewAddress.setVisibility(View.VISIBLE);
            return;
        }
        rlSelectAddress.setVisibility(View.VISIBLE);
        rlNewAddress.setVisibility(View.GONE);
        tvName.setText(buyerAddress.contact);
        tvPhone.setText(buyerAddress.telephone);
        tvAddress.setText(buyerAddress.address);
        tv_company.setText(buyerAddress.company);
    }

    /**
     * Forwards to openOrderDetails, which acts only once webShopOrder holds a saved order.
     */
    @Override
    public void showAddressEmpty() {
        openOrderDetails();
    }

}
