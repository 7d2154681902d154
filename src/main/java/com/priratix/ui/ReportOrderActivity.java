/*
 * A checkout screen that turns a locally stored cart into a submitted store order. initView loads
 * the cart named by the "cartId" extra and reads the store preferences and tax rate. It restores
 * the saved delivery address and refreshes the pay-method memos from the store server. Address and
 * desk choices come back through onActivityResult, and selectAddress writes each chosen address to
 * prefs and to the view. On submit, reportOrder turns the cart details into upload lines, uploads
 * them and, when overselling is disabled, checks stock. It then commits the cart under one random
 * number shared by the upload and the commit. The OrderResult it returns decides whether to open
 * the order details, send the caller back to refresh its cart, or show an alert.
 */
package com.priratix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.ReqCartDetail;
import com.brivofen.api.bean.order.SimpleUserOrder;
import com.brivofen.api.bean.order.UserAddress;
import com.brivofen.api.bean.order.UserOrder;
import com.brivofen.api.bean.rep.HandyMemosData;
import com.brivofen.api.bean.rep.RepCartCheck;
import com.brivofen.api.bean.rep.UserAddressesData;
import com.brivofen.api.bean.req.ReqCommon;
import com.brivofen.api.bean.req.ReqHandyMemo;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.lorvatia.core.utils.NetUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.widget.SwitchView;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.dao.HandyMemo;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.priratix.global.ConfigManager;
import com.priratix.ui.adapter.PayMethodsAdapter;

import app.api.StoreApi;
import app.api.StoreOrderApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds the cart being ordered plus the address, desk, pay method and memo picked on screen. The
 * submit flows read these fields when they build the upload and commit requests.
 */
public class ReportOrderActivity extends TitleBaseActivity {

    /**
     * Code put into OrderResult when the oversale check finds a product that is oversold or not in
     * the app shop. It is kept apart from 0 (success) and -1 (transport error), so the outer
     * handler can close the screen with a cart refresh instead of an alert.
     */
    private static int stockShortageCode = 1001;
    /**
     * Set in initView only after the cart check passes. selectAddress, loadAddress and
     * loadDefaultAddress all write through it, so they depend on initView having reached that
     * point.
     */
    private SharePreferenceUtils prefs;

    /**
     * Copied from the cart in initView. Together with mallStoreId it keys the cart-detail lookup
     * at submit time and the removeCart call after a successful order.
     */
    public long userId;
    private long mallStoreId;
    /**
     * Filled by the commitCart callback with the raw response cast to ResData<UserOrder>. The
     * outer subscriber reads it afterwards to get the new order's sid or the server's failure
     * message.
     */
    private ResData<UserOrder> submitResponse;

    /**
     * Desk picked through DesksActivity under request code 3. It stays 0 until a desk comes back,
     * and it is copied onto cart.deskId only for restaurant stores.
     */
    private long deskId;
    @BindView(R.id.et_memo)
    EditText etMemo;

    @BindView(R.id.rl_desk)
    RelativeLayout rlDesk;
    @BindView(R.id.tv_desk)
    TextView tvDesk;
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

    @BindView(R.id.rl_user_address)
    RelativeLayout rlUserAddress;
    @BindView(R.id.btn_self_taking)
    SwitchView btnSelfTaking;
    /**
     * Address sid captured when the user presses submit, 0 when self-taking is on. submitOrder
     * reuses this field, so a resubmit sends the same address as the first attempt.
     */
    private long addressId;

    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    private PayMethodsAdapter payMethodAdapter;

    @BindView(R.id.tv_number_desc)
    TextView tvNumber;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;

    @BindView(R.id.tv_self_taking)
    TextView tvSelfTaking;

    /**
     * Read from ConfigManager and copied onto cart.storeVatRate. updateTotalPrice reads that cart
     * field and adds a tax line only when it is above zero.
     */
    private double taxRate;
    /**
     * Never null once initView has run: it is either parsed from the saved JSON or a blank
     * UserAddress. An sid of zero or below is treated as "no usable address".
     */
    private UserAddress userAddress;

    private Cart cart;

    /**
     * Pay-method memos cached locally for mallStoreId. selectedPayMemo starts as the first memo's
     * text and stays unset when no memos are cached; it is sent with the commit.
     */
    private List<HandyMemo> payMemos;
    private String selectedPayMemo;

    /**
     * Optional extras from the caller. specDesc fills tvNumber, and reportDesc, when present,
     * replaces the submit button's text.
     */
    private String specDesc;
    private String reportDesc;
    /**
     * Weight and volume extras that default to 0. They are copied onto the cart just before the
     * commit in reportOrder.
     */
    private double totalWeight;
    private double totalVolume;

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;

    /**
     * Asks the address API for a single record (limit 1) and treats the first one as the default.
     * When the list is empty, the saved address key is removed and a blank address is selected,
     * which shows the new-address row. A non-zero error code or a failed call leaves the current
     * address untouched.
     */
    private void loadDefaultAddress() {
        ReqCommon reqCommon = new ReqCommon();
        reqCommon.limit = 1;
        rxManager.add(new StoreOrderApi().getAddresses(reqCommon)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<UserAddressesData>>(activity) {
                    @Override
                    protected void _onNext(ResData<UserAddressesData> response, int id) {
                        if (response.error.code == 0) {
                            if (!ListUtils.isEmpty(response.data.records)) {
                                UserAddress address = response.data.records.get(0);

                                selectAddress(address);
                            } else {
                                prefs.remove("appUserAddress").commit();
                                selectAddress(new UserAddress());
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    /**
     * Fetches the cached address again by id so that edits or deletions made elsewhere show up. A
     * missing or deleted record is replaced by a blank address instead of being displayed.
     */
    private void loadAddress(long id) {
        rxManager.add(new StoreOrderApi().getAddress(id)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<UserAddress>>(activity) {
                    @Override
                    protected void _onNext(ResData<UserAddress> response, int id) {
                        if (response.error.code == 0) {
                            // Starts from a blank address so that a null or deleted record falls
                            // through as empty instead of being shown.
                            UserAddress address = new UserAddress();

                            UserAddress ua = response.data;
                            if (ua != null && !ua.deleted) {
                                address = ua;
                            }
                            // Only an address with a positive sid is saved as JSON; otherwise the
                            // key is dropped. For example, a deleted record yields the blank
                            // address and removes "appUserAddress".
                            if (address.sid > 0)
                                prefs.put("appUserAddress", Json2Bean.toJsonFromBean(address))
                                        .commit();
                            else {
                                prefs.remove("appUserAddress").commit();
                            }

                            selectAddress(address);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_order;
    }

    @Override
    public int getTitleId() {
        return R.string.submit_order;
    }

    /**
     * Rebuilds the pay-method list from the local DAO cache for this store's "SaleOrderPayMethod"
     * memos. It runs once from initView and again after the server refresh has replaced the cache.
     */
    private void setupPayMethodList() {
        payMemos = DaoHelper.getInstance().getHandyMemos("SaleOrderPayMethod", mallStoreId);
        if (ListUtils.isEmpty(payMemos)) {
            // An empty list keeps the adapter non-null when nothing is cached.
            payMemos = new ArrayList<>();
            findViewById(R.id.rl_pay).setVisibility(View.GONE);
        } else {
            // Preselects the first memo, so a submit without any tap still sends a pay method.
            selectedPayMemo = payMemos.get(0).memo;
        }

        payMethodAdapter = new PayMethodsAdapter(activity, payMemos);
        // A tap only records the memo text; the row position is not used.
        payMethodAdapter.setListener((position, item) -> selectPayMemo(position, item));

        mRecyclerView.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.lineColor)));
        mRecyclerView.setAdapter(payMethodAdapter);

        findViewById(R.id.rl_pay).setVisibility(View.VISIBLE);
    }

    private void selectPayMemo(int position, HandyMemo memo) {
        selectedPayMemo = memo.memo;
    }

    /**
     * Saves the address as JSON and as separate id, company, contact, phone and address keys, then
     * redraws the address block. Callers must pass a non-null address, because its fields are read
     * directly.
     */
    public void selectAddress(UserAddress address) {
        prefs.put("appUserAddress", Json2Bean.toJsonFromBean(address))
                .put("appUserAddressId", address.sid)
                .put("appUserAddressCompany", address.company)
                .put("appUserAddressContact", address.contact)
                .put("appUserAddressPhone", address.phone)
                .put("appUserAddressAddress", address.address)
                .commit();

        userAddress = address;
        updateAddressView(userAddress);
    }

    @Override
    protected void initView() {
        super.initView();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives id 0, which is looked up in the DAO like any other id.
            long cartId = intent.getLongExtra("cartId", 0);
            cart = DaoHelper.getInstance().getCart(cartId);
            specDesc = intent.getStringExtra("specDesc");
            reportDesc = intent.getStringExtra("reportDesc");
            totalVolume = intent.getDoubleExtra("totalVolume", 0);
            totalWeight = intent.getDoubleExtra("totalWeight", 0);
        }
        // Covers a missing intent or an id with no stored cart. The screen shows a toast and
        // finishes before prefs are assigned, so the code below never runs without a cart.
        if (cart == null) {
            showToast(R.string.no_data);
            terminate(null);
            return;
        }
        tvSelfTaking.setText(getString(R.string.self_taking));

        prefs = KFTApplication.getInstance().getAppStorePrefs();
        taxRate = ConfigManager.getInstance().getAppTax_v2();
        // Overwrites the cart's stored VAT rate with the current app setting before the total is
        // drawn and before the cart is committed.
        cart.storeVatRate = taxRate;
        // Restaurant mode depends on "appSaleType" matching case-insensitively. It shows the desk
        // row and makes both submit paths copy deskId onto the cart.
        isRestaurant = prefs.getString("appSaleType", "").equalsIgnoreCase("Restaurant");
        rlDesk.setVisibility(isRestaurant ? (View.VISIBLE) : (View.GONE));
        rlDesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3 is handled in onActivityResult, which sets deskId and the desk
                // label.
                UIHelper.jumpActivityForResult(activity, DesksActivity.class, 3);
            }
        });
        String json = prefs.getString("appSelectCurrency", null);
        if (!StringUtils.isEmpty(json)) {
            CurrencySettings currencySettings = Json2Bean.getT(json, CurrencySettings.class);
        }

        mallStoreId = cart.appMallStoreId;
        userId = cart.appUserId;

        // Restores the address saved on an earlier visit; an empty string means none was saved.
        json = prefs.getString("appUserAddress", "");
        if (!StringUtils.isEmpty(json)) {
            userAddress = Json2Bean.getT(json, UserAddress.class);
        } else {
            userAddress = new UserAddress();
        }
        setupPayMethodList();

        tvNumber.setText(StringUtils.isEmpty(specDesc) ? "" : specDesc);

        btnSubmit.setText(StringUtils.isEmpty(reportDesc) ? getString(R.string.submit_order) : reportDesc);

        updateTotalPrice(cart);

        // With no saved sid, the server's default address is requested. Otherwise the cached
        // address is shown at once and then refreshed from the server by id.
        if (userAddress.sid <= 0) {
            loadDefaultAddress();
        } else {
            updateAddressView(userAddress);
            loadAddress(userAddress.sid);
        }

        // 新建地址
        rlNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2: EditAddressActivity returns the address in the "userAddress"
                // extra.
                UIHelper.jumpActivityForResult(activity, EditAddressActivity.class, 2);
            }
        });
        // 地址选择
        rlSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (userAddress != null)
                    bundle.putLong("userAddressId", userAddress.sid);
                // Request code 1 passes the current sid so that the list screen can receive which
                // address is selected.
                UIHelper.jumpActivityWithBundleForResult(activity, UserAddressesActivity.class, bundle, 1);
            }
        });
        // 自提
        btnSelfTaking.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onTurnOff(SwitchView v) {
                v.setOpened(false);
                rlUserAddress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTurnOn(SwitchView v) {
                v.setOpened(true);
                rlUserAddress.setVisibility(View.GONE);
            }
        });

        // Refreshes the pay-method memos from the store server, up to 999 records of the
        // "SaleOrderPayMethod" type.
        ReqHandyMemo req = new ReqHandyMemo();
        req.limit = 999;
        req.types = "SaleOrderPayMethod";

        String url = prefs.getString("storeUrl", "");
        // Without a store URL the refresh is skipped and only the cached memos are used.
        if (StringUtils.isEmpty(url)) return;
        new StoreApi(url).listHandyMemos(req)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<HandyMemosData>>(activity) {
                    @Override
                    protected void _onNext(ResData<HandyMemosData> response, int id) {
                        if (response.error.code == 0) {
                            // An empty server answer leaves the cache alone instead of wiping it.
                            if (response.data == null || ListUtils.isEmpty(response.data.records)) return;

                            long appMallStoreId = KFTApplication.getInstance().getAppMallStoreId();
                            // The cache is replaced by deleting and then saving under the
                            // application's mall store id and the login user. The list is then
                            // rebuilt from it.
                            DaoHelper.getInstance().deleteHandyMemos("SaleOrderPayMethod", appMallStoreId);
                            DaoHelper.getInstance().saveHandyMemos(appMallStoreId,
                                    KFTApplication.getInstance().getLoginUserID(),
                                    response.data.records);
                            setupPayMethodList();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                });
    }

    /**
     * Draws the cart total from cart.sumTotalPrice, formatted with cart.currencyDecimals places
     * and thousand separators, followed by the currency name. When the VAT rate is positive, a
     * smaller gray tax line is appended below the price.
     */
    private void updateTotalPrice(Cart sr) {
        String currency = NumericFormat.addThousandSeparator(NumericFormat.subToStr(cart.sumTotalPrice, cart.currencyDecimals)) + cart.currencyName;

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(currency);

        float vatRate = (float) cart.storeVatRate;

        // Records the length of the price text before the tax line is added, so the spans split
        // there. For a 10-character price, red covers 0 to 10, and gray 12dp text covers the
        // newline and the tax line.
        int priceEnd = currency.length();

        // With no tax, the plain unstyled price text is shown.
        if (vatRate > 0) {
            currency += "\n" + getString(R.string.need_add_tax) + NumericFormat.formatDouble(vatRate) + "%";
            spanBuilder = new SpannableStringBuilder(currency);

            ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
            ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor));
            spanBuilder.setSpan(span1, 0, priceEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(span2, priceEnd, currency.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // 12dp is converted to pixels, because AbsoluteSizeSpan here is given a pixel size.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(activity, 12));
            spanBuilder.setSpan(sizeSpan, priceEnd, currency.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvTotalPrice.setText(spanBuilder);
    }

    /**
     * A non-empty phone decides whether an address counts as present. Without one, only the "new
     * address" row is shown.
     */
    private void updateAddressView(UserAddress ua) {
        if (!StringUtils.isEmpty(ua.phone)) {
            rlSelectAddress.setVisibility(View.VISIBLE);
            rlNewAddress.setVisibility(View.GONE);

            String name = StringUtils.isEmpty(ua.company) ? "" : ua.company;
            // Company and contact are joined with a space. Company A with contact B gives "A B"; a
            // contact B alone gives " B", with a leading space.
            name += StringUtils.isEmpty(ua.contact) ? "" : " " + ua.contact;

            tvName.setText(name);
            tvPhone.setText(ua.phone);
            tvAddress.setText(ua.address);
        } else {
            rlSelectAddress.setVisibility(View.GONE);
            rlNewAddress.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_submit)
    public void reportOrder(View view) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            showToast(R.string.no_network);
            return;
        }
        long addressId = 0;
        // Unless self-taking is on, a positive address sid is required before anything is sent.
        if (!btnSelfTaking.isOpened()) {
            addressId = userAddress.sid;
            if (addressId <= 0) {
                showToast(R.string.select_user_address);
                return;
            }
        }

        String memo = etMemo.getText().toString();
        // Stored in the field so that the commit inside the map and a later submitOrder both read
        // it.
        this.addressId = addressId;

        // When the store requires a company RUT, the address must carry both a company and a tax
        // number. Otherwise EditAddressActivity opens under request code 2, its result comes back
        // through selectAddress, and the user must press submit again.
        if (KFTApplication.getInstance().getAppStorePrefs().getBoolean("appOrderNeedCompanyRUT", false)) {
            if (StringUtils.isEmpty(userAddress.company)
                    || StringUtils.isEmpty(userAddress.taxno)) {
                showToast(getString(R.string.company_and_tax));
                Bundle bundle = new Bundle();
                bundle.putLong("id", addressId);
                UIHelper.jumpActivityWithBundleForResult(activity, EditAddressActivity.class, bundle, editAddressRequestCode);
                return;
            }
        }
        // All network steps run inside this map, which runs when the observable is subscribed
        // below. The OrderResult it returns is what the outer _onNext inspects.
        Observable<OrderResult> observable = Observable.just("check").map(new Func1<String, OrderResult>() {
            @Override
            public OrderResult call(String s) {
                // Declared final so the inner callbacks can write its error field.
                final OrderResult result = new OrderResult();
                List<CartDetail> cartStockShortage = new ArrayList<CartDetail>();
                List<CartDetail> _cartDetails = new ArrayList<CartDetail>();
                result.checkPassed = true;

                StoreOrderApi api = new StoreOrderApi(true);
                // Reads the cart details again from the DAO instead of relying on the cart object,
                // so changes made since the screen opened are sent.
                List<CartDetail> cartDetails = DaoHelper.getInstance().getCartDetails(mallStoreId, userId);

                // upload to order server
                List<ReqCartDetail> newcartDetails = new ArrayList<ReqCartDetail>();
                Set<String> productIDs = new HashSet<String>();
                for (int i = 0; i < cartDetails.size(); i++) {
                    CartDetail cartDetail = cartDetails.get(i);

                    ReqCartDetail ncd = new ReqCartDetail();
                    ncd.productId = cartDetail.productId;
                    ncd.color = cartDetail.color;
                    ncd.size = cartDetail.size;
                    ncd.soPrice = cartDetail.soPrice;
                    ncd.basePrice = cartDetail.basePrice;
                    ncd.number = cartDetail.number;

                    // Duplicate key built from product id, color, size and number. For example,
                    // product 7, color "red", size "M", number 2 gives "7redM2", and a second
                    // identical line is logged and skipped. Lines that differ only in number both
                    // pass.
                    String _memo = ncd.productId + ncd.color + ncd.size + ncd.number;
                    if (productIDs.contains(_memo)) {
                        Logger.e("REPORT", "购物车名称重复:" + Json2Bean.toJsonFromBean(cartDetail));
                    } else {
                        productIDs.add(_memo);

                        ncd.boxNumber = cartDetail.boxNumber;
                        ncd.bigBagNumber = cartDetail.bigBagNumber;
                        ncd.bagNumber = cartDetail.bagNumber;
                        ncd.unitNumber = cartDetail.unitNumber;
                        ncd.memo = cartDetail.memo;
                        ncd.currencyId = cart.currencyId;
                        // Defaults the currency type to "BaseCurrency" when the cart has none.
                        ncd.currencyType = StringUtils.isEmpty(cart.currencyType) ? "BaseCurrency" : cart.currencyType;
                        // Lines with zero or negative quantity are left out of the upload.
                        if (ncd.number > 0) {
                            newcartDetails.add(ncd);
                        }
                    }
                }
                // One random id links the upload to the commit that follows.
                String no = UUID.randomUUID().toString();
                // The upload's response is not inspected; the flow goes on to the check and the
                // commit either way.
                api.updateCartDetails(no, mallStoreId, newcartDetails)
                        .subscribe(new ProgressSubscriber(activity) {
                            @Override
                            protected void _onNext(Object response, int id) {
                            }

                            @Override
                            protected void _onError(String message) {

                            }
                        });

                // Sets Logger's static debugMode flag, which stays set after this method returns.
                Logger.debugMode = true;
                Logger.e("REPORT_ORDER", "appMallStoreId:" + mallStoreId + " Cart details:" + Json2Bean.toJsonFromBean(newcartDetails));
                if (isRestaurant) {
                    cart.deskId = deskId;
                }

                cart.totalVolume = totalVolume;
                cart.totalWeight = totalWeight;

                // The stock check runs only when this store's settings disallow overselling.
                if (!DaoHelper.getInstance().getAppMallStoreSettings(mallStoreId).enableOverSale) {
                    api.checkOversale(mallStoreId, newcartDetails)
                            .subscribe(new ProgressSubscriber<ResData<RepCartCheck>>(activity) {
                                @Override
                                protected void _onNext(ResData<RepCartCheck> response, int id2) {
                                    if (response != null && response.data != null && response.data.list != null) {
                                        boolean stockShortage = false;
                                        for (RepCartCheck.CartCheck check : response.data.list) {
                                            // A product counts as short if it is oversold or no
                                            // longer in the app shop.
                                            if (check.oversale || !check.inAppShop) {
                                                stockShortage = true;

                                                // 删除缺货商品
                                                ListIterator<CartDetail> iterator = cartDetails.listIterator();
                                                CartDetail cd;
                                                while (iterator.hasNext()) {
                                                    cd = iterator.next();
                                                    // Only the first cart line matching the product id
                                                    // is updated per check entry. It gets the flags, and
                                                    // its stock when oversold, then is saved locally and
                                                    // removed from the in-memory list.
                                                    if (cd.productId == check.productId) {
                                                        cd.OverSale = check.oversale;
                                                        cd.NotInAppShop = !check.inAppShop;
                                                        if (cd.OverSale) {
                                                            cd.sumStock = check.stockNumber;
                                                        }
                                                        DaoHelper.getInstance().saveOrUpdateCartDetail(cd);
                                                        iterator.remove();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // Code 1001 makes the outer handler close the screen and
                                        // ask the caller to refresh its cart.
                                        if (stockShortage) {
                                            result.error = new ErrData();
                                            result.error.code = stockShortageCode;
                                            result.error.message = getString(R.string.stock_shortage);
                                        }
                                    }
                                }

                                @Override
                                protected void _onError(String message) {
                                    // A failed check call is reported as code -1 with its message,
                                    // which ends in an alert.
                                    result.error = new ErrData();
                                    result.error.code = -1;
                                    result.error.message = message;
                                }
                            });
                    // Any non-zero error stops here, before the commit.
                    if (result.error != null && result.error.code != 0) {
                        return result;
                    }
                }
                // Reads the addressId field set above, not the local variable.
                api.commitCart(no, cart, mallStoreId, ReportOrderActivity.this.addressId, memo, selectedPayMemo)
                        .subscribe(new ProgressSubscriber(activity) {
                            @Override
                            protected void _onNext(Object response, int id1) {
                                // Unchecked cast of the raw response. It is kept in the field so
                                // that the outer handler can read the order data.
                                submitResponse = (ResData<UserOrder>) response;
                                if (submitResponse == null) return;

                                // The server's error is copied over, so code 0 here means the
                                // order was accepted.
                                result.error = submitResponse.error;
                                Logger.e("REPORT_ORDER", "appMallStoreId:" + mallStoreId + " Cart details result:" + Json2Bean.toJsonFromBean(response));
                            }

                            @Override
                            protected void _onError(String message) {
                                result.error = new ErrData();
                                result.error.code = -1;
                                result.error.message = message;
                            }
                        });

                // If no callback set an error, error stays null, and the outer handler takes the
                // branch that checks checkPassed.
                return result;
            }
        });
        rxManager.add(observable
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<OrderResult>(activity, getString(R.string.submitting)) {
                    @Override
                    protected void _onNext(OrderResult result, int id) {
                        // Error codes: 0 is the success path, stockShortageCode closes with a
                        // refresh, and any other code shows the message in an alert.
                        if (result.error != null) {
                            if (result.error.code == 0) {
                                try {
                                    // A positive sid means an order was created. Any exception
                                    // here, for example from null data, is caught, and the screen
                                    // still closes with RESULT_OK.
                                    if (submitResponse.data.sid > 0) {
                                        ToastUtil.getInstance().showToast(activity, getString(R.string.success), true);
                                        // 刷新订单
                                        KFTApplication.getInstance().refreshOrders();
                                        // 清空购物车
                                        DaoHelper.getInstance().removeCart(userId, mallStoreId);
                                        // 跳转到详情页
                                        Bundle bundle = new Bundle();

                                        // Tags the returned order with this store's id before it
                                        // is passed to the details screen.
                                        submitResponse.data.appMallStoreId = mallStoreId;
                                        bundle.putSerializable("sUserOrder", new SimpleUserOrder(submitResponse.data));
                                        UIHelper.jumpActivityWithBundle(activity, OrderDetailsActivity.class, bundle);
                                    } else {
                                        ToastUtil.getInstance().showToast(activity, getString(R.string.fail) + ":" + submitResponse.error.message, true);
                                    }
                                } catch (Exception e) {
                                }
                                // Code 0 closes the screen with RESULT_OK whether or not an order
                                // sid came back.
                                setResult(RESULT_OK);
                                terminate(null);
                            } else if (result.error.code == stockShortageCode) {
                                ToastUtil.getInstance().showToast(activity, result.error.message);
                                Bundle bundle = new Bundle();
                                bundle.putLong("cartId", cart.ID);

                                Intent it = new Intent();
                                // The "refreshCart" extra tells the caller to reload its cart
                                // after lines were marked short.
                                it.putExtra("refreshCart", true);
                                setResult(RESULT_OK, it);
                                terminate(null);
                            } else {
                                showAlert(result.error.message);
                            }
                        } else {
                            // With no error set, a false checkPassed broadcasts a cart-details
                            // refresh. The screen then either closes or offers to submit again.
                            if (result.checkPassed == false) {
                                Intent intent;
                                intent = new Intent("ptu2.action.refresh.cartDetails");
                                sendBroadcast(intent);

                                // "appEnableOverSale" defaults to true; when it is false, the
                                // screen finishes with an insufficient-inventory toast.
                                boolean enableOverSale = prefs.getBoolean("appEnableOverSale", true);
                                if (!enableOverSale) {
                                    showToast(R.string.insufficient_inventory);
                                    terminate(null);
                                    return;
                                }
                                final CommonDialog dlg = new CommonDialog(activity);
                                dlg.setIcon(R.mipmap.ic_launcher);
                                View view = getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
                                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                                TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
                                dlg.setCustomView(view);
                                dlg.show();
                                tvTitle.setText(R.string.tips);
                                tvMessage.setText(R.string.check_stock);
                                // Confirming runs submitOrder, which repeats the upload and commit
                                // without the stock check.
                                dlg.setPositiveButton(getString(R.string.confirm), v -> {
                                    resubmit(v);
                                });
                            }
                        }
                    }

                    private void resubmit(View v) {
                        submitOrder();
                    }

                    @Override
                    protected void _onError(String message) {
                        // Failures of the outer observable are only logged; no message is shown to
                        // the user.
                        Logger.e("REPORT_ORDER", "提交订单结果：异常");
                    }
                }));
    }

    @Deprecated
    private void submitOrder() {
        String tmpMemo = etMemo.getText().toString();

        Observable<OrderResult> observable = Observable.just("resubmit").map(new Func1<String, OrderResult>() {
            @Override
            public OrderResult call(String s) {
                final OrderResult result = new OrderResult();
                StoreOrderApi api = new StoreOrderApi(true);
                List<CartDetail> cartDetails = DaoHelper.getInstance().getCartDetails(mallStoreId, userId);
                // upload to order server
                List<ReqCartDetail> newcartDetails = new ArrayList<>();
                for (int i = 0; i < cartDetails.size(); i++) {
                    CartDetail cartDetail = cartDetails.get(i);

                    ReqCartDetail ncd = new ReqCartDetail();
                    ncd.productId = cartDetail.productId;
                    ncd.color = cartDetail.color;
                    ncd.size = cartDetail.size;
                    ncd.soPrice = cartDetail.soPrice;
                    ncd.basePrice = cartDetail.basePrice;
                    ncd.number = cartDetail.number;

                    ncd.boxNumber = cartDetail.boxNumber;
                    ncd.bigBagNumber = cartDetail.bigBagNumber;
                    ncd.bagNumber = cartDetail.bagNumber;
                    ncd.unitNumber = cartDetail.unitNumber;
                    ncd.memo = cartDetail.memo;
                    ncd.currencyType = StringUtils.isEmpty(cart.currencyType) ? "BaseCurrency" : cart.currencyType;
                    newcartDetails.add(ncd);
                }
                String no = UUID.randomUUID().toString();
                api.updateCartDetails(no, mallStoreId, newcartDetails)
                        .subscribe(new ProgressSubscriber(activity) {
                            @Override
                            protected void _onNext(Object o, int id1) {
                                Log.e("cart details", Json2Bean.toJsonFromBean(o));
                            }

                            @Override
                            protected void _onError(String message) {

                            }
                        });
                // The desk is copied only for restaurant stores, the same as in reportOrder.
                if (isRestaurant) {
                    cart.deskId = deskId;
                }

                // Uses the addressId field that reportOrder set before this path could be reached.
                api.commitCart(no, cart, mallStoreId, addressId, tmpMemo, selectedPayMemo)
                        .subscribe(new ProgressSubscriber(activity) {
                            @Override
                            protected void _onNext(Object response, int id) {
                                // Kept in the field so the outer handler can build the order
                                // details from it.
                                submitResponse = (ResData<UserOrder>) response;

                                if (submitResponse != null) {
                                    result.error = submitResponse.error;
                                }
                            }

                            @Override
                            protected void _onError(String message) {
                                result.error = new ErrData();
                                result.error.code = -1;
                                result.error.message = message;
                            }
                        });

                return result;
            }
        });
        rxManager.add(observable
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<OrderResult>(activity, getString(R.string.submitting)) {
                    @Override
                    protected void _onNext(OrderResult result, int id) {
                        // Success requires a result whose error code is 0. Anything else shows the
                        // error message in an alert and keeps the screen open.
                        if (result != null && result.error.code == 0) {
                            ToastUtil.getInstance().showToast(activity, R.string.success);
                            // 刷新订单
                            KFTApplication.getInstance().refreshOrders();
                            // 清空购物车
                            DaoHelper.getInstance().removeCart(userId, mallStoreId);
                            // 跳转到详情页
                            try {
                                // Any exception while opening the details is swallowed; the screen
                                // still closes with RESULT_OK.
                                ResData<UserOrder> response = submitResponse;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("sUserOrder", new SimpleUserOrder(response.data));
                                UIHelper.jumpActivityWithBundle(activity, OrderDetailsActivity.class, bundle);
                            } catch (Exception ex) {
                            }
                            setResult(RESULT_OK);
                            terminate(null);
                        } else {
                            showAlert(result.error.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2: {
                    // The returned address must be present, because selectAddress reads its fields
                    // directly.
                    UserAddress address = (UserAddress) data.getSerializableExtra("userAddress");
                    selectAddress(address);
                }
                break;
                case 3: {
                    // A desk result without "deskId" resets the id to 0, while tvDesk keeps its
                    // previous text.
                    if (data.hasExtra("deskId")) {
                        deskId = data.getLongExtra("deskId", 0);
                        tvDesk.setText(data.getStringExtra("deskName"));
                    } else {
                        deskId = 0;
                    }
                }
                break;
            }
        }
    }

    /**
     * Set in initView from "appSaleType". Both submit paths read it to decide whether to copy
     * deskId.
     */
    boolean isRestaurant;
    /**
     * Equals the new-address request code, so the company-data edit lands in the same
     * onActivityResult branch and its address is selected.
     */
    private int editAddressRequestCode = 2;


    /**
     * Carries the outcome of the submit map to the UI thread. A null error means no callback
     * reported anything. Code 0 means success, 1001 stock shortage, -1 a transport error, and any
     * other code a server error. checkPassed is read only when error is null.
     */
    private class OrderResult {
        public boolean checkPassed;
        public ErrData error;
    }
}
