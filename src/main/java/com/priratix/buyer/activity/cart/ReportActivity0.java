/*
 * Order-confirmation screen for one locally stored cart. initView loads the cart named by the
 * launching intent, shows its total with a tax note and the buyer address, and asks the presenter
 * for an address. Submitting checks the network, the address and, when a global setting demands
 * it, the company and tax number. It then builds order lines from the stored cart details, sends
 * them, and confirms the order with saveOrder or checkSaveOrder, collecting the outcome in a
 * ReportCheckData. On success the local cart is cleared and order details open; on a stock
 * shortage local stock is refreshed and the cart reopens.
 */
package com.priratix.buyer.activity.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.cordova.tuziERP.R;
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
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.core.util.StatusBarCompat;
import com.brivofen.core.widget.SwitchView;
import com.priratix.api.mall.buyer.bean.BuyerAddress;
import com.priratix.api.mall.buyer.bean.WebShopOrder;
import com.priratix.api.mall.buyer.bean.WebShopStock;
import com.priratix.api.mall.buyer.req.WebshopOrder;
import com.priratix.api.mall.buyer.req.WebshopOrderDetail;
import com.priratix.buyer.activity.addr.AddressActivity;
import com.priratix.buyer.activity.addr.AddressesActivity;
import com.priratix.buyer.activity.order.OrderDetailsActivity;
import com.priratix.buyer.bean.ReportCheckData;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.presenter.ReportPresenter;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import app.buyer.api.WebshopOrderApi;
import app.order.view.BuyerAddressView;
import app.model.enums.Region;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

public class ReportActivity0 extends BaseTitleActivity<ReportPresenter> implements BuyerAddressView {

    @BindView(R.id.rl_user_address)
    RelativeLayout rlUserAddress;
    @BindView(R.id.rl_new_address)
    RelativeLayout rlNewAddress;
    @BindView(R.id.rl_select_address)
    RelativeLayout rlSelectAddress;
    @BindView(R.id.et_memo)
    EditText etMemo;
    @BindView(R.id.btn_self_taking)
    SwitchView btnSelfTaking;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_number_desc)
    TextView tvNumber;
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_self_taking)
    TextView tvSelfTaking;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.rl_desk)
    RelativeLayout rlDesk;
    @BindView(R.id.tv_desk)
    TextView tvDesk;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    ImageView leftIcon;
    TextView titleView;
    /**
     * Address used for the order: seeded from ConfigManager in initView, replaced by showAddress
     * and onActivityResult, and copied into the order on submit.
     */
    private BuyerAddress buyerAddress;
    private Cart cart;
    /**
     * Read in initView from the sale-global setting WebshopOrderNeedCompanyRUT, default false, and
     * passed to the address editor as companyRUT.
     */
    private boolean needCompanyRut; //公司与税号是否必填
    /**
     * Zero until the details submission returns an id; the confirm step runs only when it is
     * positive, and it is handed to the order details screen.
     */
    private long orderId;//订单ID
    /**
     * A random UUID made once per screen instance in initView and written to the order and to each
     * line's uuid, so repeated submits from one screen carry the same value.
     */
    String batchId; //批次ID
    private String specDesc;
    private String reportDesc;
    /**
     * Copied from cart.appMallStoreId in initView; used for the order, both confirm calls,
     * clearing the cart and the stock refresh.
     */
    public long storeId;

    /**
     * One handler for the three bound clickable views; request code 1 marks a newly created
     * address and is matched in onActivityResult.
     */
    @OnClick({R.id.btn_submit, R.id.rl_select_address, R.id.rl_new_address})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                onSubmitClick();
                break;
            case R.id.rl_select_address:
                chooseAddress();
                break;
            case R.id.rl_new_address:
                Bundle bundle = new Bundle();
                bundle.putBoolean("companyRUT", needCompanyRut);
                UIHelper.jumpActivityWithBundleForResult(mActivity, AddressActivity.class, bundle, 1);
                break;
        }
    }

    /**
     * Checks run in a fixed order: network, then a non-empty address (else the picker opens), then
     * company and tax number when required (else the editor reopens with request code 3); only
     * when all pass is the memo submitted.
     */
    private void onSubmitClick() {
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            showToast(R.string.no_network);
            return;
        }

        if (buyerAddress == null || StringUtils.isEmpty(buyerAddress.address)) {
            chooseAddress();
            return;
        }

        if (needCompanyRut && (StringUtils.isEmpty(buyerAddress.company) || StringUtils.isEmpty(buyerAddress.taxNo))) {
            showToast(getString(R.string.company_and_tax));
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", buyerAddress);
            bundle.putBoolean("companyRUT", true);
            UIHelper.jumpActivityWithBundleForResult(mActivity, AddressActivity.class, bundle, 3);
            return;
        }

        submitOrder(etMemo.getText().toString(), true);
    }

    /**
     * The whole submission runs inside one map step; it returns a ReportCheckData whose error,
     * order and webShopStocks fields the subscriber at the end reads to choose the outcome.
     */
    private void submitOrder(String memo, boolean needCheck) {
        mRxManager.add(Observable.just("report").map(new Func1<String, ReportCheckData>() {
            @Override
            public ReportCheckData call(String s) {
                ReportCheckData data = new ReportCheckData();
                // Pre-filled so data.error is never null when its code is read below; the API
                // subscribers overwrite it on failure.
                data.error=new ErrData();
                //等待3秒后再提交
                try {
                    // An interruption is only logged and the submission carries on.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //获取明细
                BuyerDaoHelper helper = BuyerDaoHelper.getInstance();
                // Loads the stored lines of this cart by its serv, store and user keys.
                List<CartDetail> cartDetails = helper.getCartDetails(cart.serv, cart.appMallStoreId, cart.appUserId);
                List<WebshopOrderDetail> details = new ArrayList<>();
                for (int i = 0; i < cartDetails.size(); i++) {
                    CartDetail cartDetail = cartDetails.get(i);
                    WebshopOrderDetail detail = new WebshopOrderDetail();
                    detail.uuid = batchId;
                    detail.productId = cartDetail.productId;
                    detail.color = cartDetail.color;
                    detail.size = cartDetail.size;
                    detail.soPrice = cartDetail.soPrice;
                    detail.basePrice = cartDetail.basePrice;
                    detail.number = cartDetail.number;
                    detail.boxNumber = cartDetail.boxNumber;
                    detail.bigBagNumber = cartDetail.bigBagNumber;
                    detail.bagNumber = cartDetail.bagNumber;
                    detail.unitNumber = cartDetail.unitNumber;
                    detail.memo = cartDetail.memo;
                    detail.packingBox = cartDetail.packingBox;
                    detail.packingBigBag = cartDetail.packingBigBag;
                    detail.packingBag = cartDetail.packingBag;
                    // Lines whose box, big-bag, bag and unit counts are all 0 are dropped; a line
                    // with bagNumber 2 and the rest 0 is kept. The number field is copied but not
                    // tested.
                    if (!(detail.boxNumber == 0 && detail.bigBagNumber == 0 && detail.bagNumber == 0 && detail.unitNumber == 0)) {
                        details.add(detail);
                    }
                }
                //1 提交订单明细
                WebshopOrder order = new WebshopOrder();
                order.storeId = storeId;
                // currencyId is sent only when multi-currency is enabled in ConfigManager.
                if (ConfigManager.getInstance().enableAppMultipleCurrency()) {
                    order.currencyId = cart.currencyId;
                }
                order.batchId = batchId;
                order.memo = memo;
                order.buyerAddress = buyerAddress;
                order.details = details;
                WebshopOrderApi api = new WebshopOrderApi(ConfigManager.getInstance().getAccessToken());
                // The subscriber stores the new order id, or routes a non-zero response code into
                // data.error through _onError.
                api.submitOrderDetails(order).subscribe(new RxSubscriber<ResData<WebShopOrder>>(mActivity) {
                    @Override
                    protected void _onError(ErrData error) {
                        data.error=error;
                    }

                    @Override
                    protected void _onNext(ResData<WebShopOrder> res, int flag) {
                        if(res.error.code==0){
                            orderId=res.data.id;
                        }else {
                            _onError(res.error);
                        }
                    }
                });

                // Reads orderId as left by the subscriber above; when it is not positive the
                // confirm step is skipped and data.error keeps what the details call stored.
                if (orderId > 0) {
                    //2 检查和确认提交订单
                    if (ConfigManager.getInstance().enableOverSale()) {  //  网店超卖
                        // This subscriber handles only success and failure; the checkSaveOrder
                        // branch below also handles code 1001.
                        api.saveOrder(storeId, orderId).subscribe(new RxSubscriber<ResData<WebShopOrder>>(mActivity) {
                            @Override
                            protected void _onError(ErrData error) {
                                data.error=error;
                            }

                            @Override
                            protected void _onNext(ResData<WebShopOrder> res, int flag) {
                                if(res.error.code==0){
                                    orderId=res.data.id;
                                    data.order=res.data;
                                }else {
                                    _onError(res.error);
                                }
                            }
                        });

                    } else {//非网店超卖
                        api.checkSaveOrder(storeId, orderId).subscribe(new RxSubscriber<ResData<WebShopOrder>>(mActivity) {
                            @Override
                            protected void _onError(ErrData error) {
                                data.error=error;
                            }

                            @Override
                            protected void _onNext(ResData<WebShopOrder> res, int flag) {
                                if(res.error.code==0){
                                    orderId=res.data.id;
                                    data.order=res.data;
                                }else if(res.error.code==1001){
                                    data.error=res.error;
                                    data.webShopStocks=res.data.list;
                                }else {
                                    _onError(res.error);
                                }
                            }
                        });
                    }//非超卖
                }
                //记录导入成功了再清楚 cart
                if (data.error.code==0) {
                    // Reached only when no step stored an error; the cart is removed by serv, user
                    // and store.
                    BuyerDaoHelper helper1 = BuyerDaoHelper.getInstance();
                    helper1.removeCart(cart.serv, cart.appUserId,storeId);
                }
                return data;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ReportCheckData>(mActivity, true) {
            @Override
            protected void _onError(ErrData error) {
                ReportActivity0.this.showToast(error);
            }

            @Override
            protected void _onNext(ReportCheckData res, int flag) {
                if(res.error.code==0){//提交成功
                    Bundle bundle = new Bundle();
                    bundle.putLong("storeId", storeId);
                    bundle.putLong("orderId", orderId);
                    bundle.putSerializable("order", res.order);
                    // res.order is set only by the confirm step, so the success branch relies on
                    // that step having run.
                    bundle.putSerializable("address", res.order.buyerAddress);
                    bundle.putSerializable("currency", ConfigManager.getInstance().getSaleCurrency());
                    UIHelper.jumpActivityWithBundle(mActivity, OrderDetailsActivity.class, bundle);
                    sendBroadcast(new Intent("act.action.refresh.products"));
                    setResult(RESULT_OK);
                    terminate(null);
                }else if(res.error.code==1001 && res.webShopStocks!=null){//库存不足 (1001 without a stock list is no network)
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.stock_shortage));
                    //查询商品最新库存
                    showLatestStock(cart,storeId,res.webShopStocks);
                }else{
                    _onError(res.error);
                }
            }
        }));
    }




    /**
     * Opens the address list with request code 2, passing the current address id when one is set.
     */
    private void chooseAddress() {
        Bundle bundle = new Bundle();
        if (buyerAddress != null) {
            bundle.putLong("addressId", buyerAddress.id);
        }
        UIHelper.jumpActivityWithBundleForResult(mActivity, AddressesActivity.class, bundle, 2);
    }

    @Override
    public void initView() {
        initToolbar();
        batchId = UUID.randomUUID().toString();
        Intent intent = getIntent();
        if (intent != null) {
            // cartId defaults to 0 when absent; whether getCart finds a cart decides if the screen
            // continues.
            long cartId = intent.getLongExtra("cartId", 0);
            BuyerDaoHelper helper = BuyerDaoHelper.getInstance();
            cart = helper.getCart(cartId);
            specDesc = intent.getStringExtra("specDesc");
            reportDesc = intent.getStringExtra("reportDesc");
            double totalVolume = intent.getDoubleExtra("totalVolume", 0);
            double totalWeight = intent.getDoubleExtra("totalWeight", 0);
        }
        // cart stays null with no intent or no match; the screen toasts and closes before any view
        // that needs the cart is filled.
        if (cart == null) {
            showToast(R.string.no_data);
            terminate(null);
            return;
        }

        storeId = cart.appMallStoreId;


        showTotalPrice(cart);
        tvNumber.setText(StringUtils.isEmpty(specDesc) ? "" : specDesc);
        btnSubmit.setText(StringUtils.isEmpty(reportDesc) ? getString(R.string.submit_order) : reportDesc);
        // The stored address shows at once; the presenter may later replace it through
        // showAddress.
        buyerAddress = ConfigManager.getInstance().getBuyerAddress();
        showAddress(buyerAddress);
        mPresenter.getBuyerAddress(mActivity, buyerAddress);

        needCompanyRut = SPManager.getInstance().getSaleGlobal().getBoolean("WebshopOrderNeedCompanyRUT", false);
    }

    /**
     * Builds the total as formatted price plus currency name, and when a tax rate applies appends
     * a second, smaller gray line with the tax note.
     */
    private void showTotalPrice(Cart cart) {
        int decimal = cart.currencyDecimals;
        String currency = cart.currencyName;
        String totalPrice = NumericFormat.addThousandSeparator(NumericFormat.subToStr(cart.sumTotalPrice, decimal)) + currency;
        SpannableStringBuilder builder = new SpannableStringBuilder(totalPrice);

        float taxRate = 0;
        // The rate comes from getAppTax_v2 when the cart's serv equals Region.ONE's label ignoring
        // case, and from getDefaultTax_v3 otherwise.
        if (!StringUtils.isEmpty(this.cart.serv) && this.cart.serv.equalsIgnoreCase(Region.ONE.getLabel())) {
            taxRate = (float) ConfigManager.getInstance().getAppTax_v2();
        } else {
            taxRate = (float) ConfigManager.getInstance().getDefaultTax_v3();
        }
        // endIndex marks the end of the price text before the tax line; for a price text of
        // 12.50EUR it is 8, so red covers 0 to 8 and gray plus the 12dp size cover the newline and
        // tax note after it.
        int endIndex = totalPrice.length();
        // At a rate of 0 or below the plain price is shown without spans.
        if (taxRate > 0) {
            totalPrice += "\n" + getString(R.string.need_add_tax) + NumericFormat.formatDouble(taxRate) + "%";
            builder = new SpannableStringBuilder(totalPrice);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
            ForegroundColorSpan graySpan = new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor));
            builder.setSpan(redSpan, 0, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(graySpan, endIndex, totalPrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            int textSize = DensityUtils.dp2px(mActivity, 12);
            builder.setSpan(new AbsoluteSizeSpan(textSize), endIndex, totalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTotalPrice.setText(builder);
    }

    @Override
    public void onBeforeSetContentView() {
        // White status bar first, then a light status bar style; a failure in the second call is
        // only toasted.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        try {
            StatusBarUtil.setLightStatusBar(this, true, false);
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, "ptu2 error:" + e.getMessage());
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_report;
    }

    @Override
    public int getTitleId() {
        return R.string.submit_order;
    }

    @Override
    public void initToolbar() {
        // The back icon and title are looked up directly rather than bound; the back icon closes
        // the screen.
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getTitleId());
        leftIcon.setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View v) {
        terminate(v);
    }


    /**
     * 查询商品最新库存
     */
    private void showLatestStock(final Cart cart, final long storeId, final List<WebShopStock> webShopStocks) {
        // Runs promptLatestStock on the scheduler chain, then opens cart details for the same cart
        // id with fromType cartList and closes this screen.
        mRxManager.add(Observable.just("prompt").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                //重新查询数据库并提示用户处理
                BuyerDaoHelper helper = BuyerDaoHelper.getInstance();
                helper.promptLatestStock(cart.serv, cart.appUserId, storeId, webShopStocks);
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(mActivity, getString(R.string.handling)){
            @Override
            protected void _onError(ErrData error) {
                ReportActivity0.this.showToast(error);
            }
            @Override
            protected void _onNext(Object res, int flag) {
                Bundle bundle = new Bundle();
                bundle.putLong("cartId", cart.ID);
                bundle.putString("fromType", "cartList");
                UIHelper.jumpActivityWithBundle(mActivity, CartDetailsActivity.class, bundle);
                terminate(null);
            }
        }));
    }

    @Override
    public void showAddress(BuyerAddress address) {
        buyerAddress = address;
        if (address != null && !StringUtils.isEmpty(address.telephone)) {
            rlSelectAddress.setVisibility(View.VISIBLE);
            rlNewAddress.setVisibility(View.GONE);
            String name = StringUtils.isEmpty(buyerAddress.company) ? "" : buyerAddress.company;
            name += StringUtils.isEmpty(buyerAddress.contact) ? "" : " " + buyerAddress.contact;
            tvName.setText(name);

            tvPhone.setText(buyerAddress.telephone);
            tvAddress.setText(buyerAddress.address);
        } else {
            rlSelectAddress.setVisibility(View.GONE);
            rlNewAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAddressEmpty() {

    }

    /**
     * Codes 1 and 3 come from the address editor and also save the address in ConfigManager; code
     * 2 from the address list only updates this screen. Any result other than RESULT_OK is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 3) {
                if (data != null && data.hasExtra("address")) {
                    BuyerAddress address = (BuyerAddress) data.getSerializableExtra("address");
                    ConfigManager.getInstance().setBuyerAddress(address);
                    buyerAddress = address;
                    showAddress(address);
                }
            } else if (requestCode == 2) {
                buyerAddress = (BuyerAddress) data.getSerializableExtra("address");
                showAddress(buyerAddress);
            }
        }
    }

    @Override
    public void jumpStripePayPage(String paymentIntentId) {

    }

}
