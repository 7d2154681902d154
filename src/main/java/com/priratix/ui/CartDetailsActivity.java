/*
 * Shows the cart for one shop, keeps its totals and currency in step with the local database, and
 * leads to order submission. initView loads the Cart by the "cartId" extra. It then needs the
 * shop's AppMallStoreSettings, read from the database or first fetched through StoreSettingsLoader
 * and StoreSettingsSubscriber. Those settings drive prepareCart, which builds the currency sheet
 * and picks a currency before CartDetailListFragment is shown. Every cart change from the fragment
 * goes through refreshSummary, which rewrites the cart's aggregates, gates the submit button on
 * the minimum order price and schedules a delayed sync broadcast. The clear button and currency
 * switches work off the main thread through rxManager.
 */
package com.priratix.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.CartSummary;
import com.brivofen.api.bean.rep.CartData;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.settings.CurrencySettings;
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
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.priratix.bean.AppSettingResult;
import com.priratix.ui.adapter.CurrencyAdapter;
import com.priratix.ui.list.CartDetailListFragment;

import app.base.result.ClearCacheResult;
import app.api.StoreOrderApi;
import app.model.type.PackUnit;
import app.cart.unit.UnitLabelMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

@Deprecated
public class CartDetailsActivity extends TitleBaseActivity {
    private String TAG = "CartDetailsActivity";

    @BindView(R.id.tv_number_desc)
    TextView tvNumberDesc;

    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;

    @BindView(R.id.tv_right)
    TextView tvCurrency;

    @BindView(R.id.btn_submit)
    TextView btnSubmit;

    @BindView(R.id.tv_minOrderPrice)
    TextView tvMinOrderPrice;

    /**
     * The cart row loaded by id in initView. Its aggregates and currency fields are overwritten in
     * memory and saved back with insertOrReplace by refreshSummary and changeCartCurrency2.
     */
    private Cart cart;
    /**
     * Set by the fragment's change listener and read by exit, which sends one more sync request on
     * leaving when this is true.
     */
    private boolean cartModified;
    /**
     * Copied from the store settings in loadStoreSettings. It stays 0 when no settings load, and
     * refreshSummary only gates submission when it is above 0.
     */
    private double minOrderPrice;

    private BottomSheetDialog bottomSheet;
    private TextView sheetTitle;
    private RecyclerView sheetList;
    private CurrencyAdapter currencyAdapter;
    /**
     * The parsed base, second and third currencies, with duplicates of the base code left out.
     * When it has fewer than two entries the currency switcher is hidden.
     */
    private List<CurrencySettings> currencyOptions;
    private SharePreferenceUtils prefs;
    private PackUnit saleSpecType;
    private String currencyName;
    private Map<String, String> unitNames;
    /**
     * Number of decimals used to format totals. It is replaced by the selected currency's decimals
     * in applySelectedCurrency and on a currency click.
     */
    private int currencyDecimals = 2;
    private CurrencySettings selectedCurrency;
    private long mallStoreId;
    private long appUserId;
    private String storeName;
    private AppMallStoreSettings storeSettings;
    /**
     * Reset before each currency switch and filled inside changeCartCurrency2's map step with the
     * locally rebuilt cart data.
     */
    private ResData<CartData> cartDataResult;
    /**
     * Cleared before each clear-cart attempt so that an earlier response cannot count as success.
     * It is filled by the delete request's subscriber.
     */
    private ResData<SimpleData> submitResult;
    private CartDetailListFragment cartFragment;
    /**
     * Refreshes the list when another component broadcasts the refresh-cart-details action. It is
     * registered in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver syncReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equalsIgnoreCase("ptu2.action.refresh.cartDetails")){
                if(cartFragment!=null) {
                    cartFragment.onRefresh();
                }
            }
        }
    };
    /**
     * Both are created lazily on the first cart change and then reused, so a single pending sync
     * callback exists at any time.
     */
    private Handler syncHandler;
    private Runnable syncRunnable;
    /**
     * Read from the "fromType" extra and passed to the fragment's filterByKeyword.
     */
    private String fromType;

    /**
     * Back-button handler. When the cart was edited and has a stored id (ID above 0), it
     * broadcasts a sync for that cart before the activity closes.
     */
    private void exit(View v){
        if(cartModified && cart!=null && cart.ID>0){
            KFTApplication.getInstance().sendBroadcastForSyncCartDetails(cart.ID);
        }
        terminate(v);
    }
    /**
     * Writes the store identity and every settings field into the app store preferences under
     * fixed keys. Called from StoreSettingsSubscriber once fetched settings are saved. A null
     * store writes nothing. "appSelectCurrency" is reset to the base currency JSON here, and
     * loadCurrencies later re-picks it from the cart's currency code.
     */
    final void saveStoreSettings(MallStore mallStore, AppMallStoreSettings settings){
        if(mallStore==null){
            return;
        }
        try{
            String storeStr= Json2Bean.toJsonFromBean(mallStore);
            prefs.put("appMallStore",storeStr)
                    .put("storeName",mallStore.storeName)
                    .put("mallStoreId",mallStore.sid)
                    .put("storeUrl",mallStore.url)
                    .put("storeLogoUrl",StringUtils.isEmpty(mallStore.logoUrl)?"":mallStore.logoUrl)
                    .put("storeIntro",!StringUtils.isEmpty(mallStore.intro)?mallStore.intro:"")
                    .put("appEnableBoxUnit",settings.enableBox)
                    .put("appEnableBigBagUnit",settings.enableBigBag)
                    .put("appEnableBagUnit",settings.enableBag)
                    .put("appEnableUnitUnit",settings.enableUnit)
                    .put("appBoxUnit",settings.boxUnit)
                    .put("appBigBagUnit",settings.bigBagUnit)
                    .put("appBagUnit",settings.bagUnit)
                    .put("appUnitUnit",settings.unitUnit)
                    .put("appEnableSaleTax",settings.enableTax)
                    .put("appDefaultTax",settings.defaultTax)
                    .put("appUserVatRate",settings.vatRate)
                    .put("appEnableColor",settings.enableColor)
                    .put("appEnableSize",settings.enableSize)
                    .put("appBaseCurrencyRate",settings.baseCurrencyExchangeRate)
                    .put("appBaseCurrency",settings.baseCurrencyJson)
                    .put("appSelectCurrency",settings.baseCurrencyJson)
                    .put("appSecondCurrency",settings.secondCurrencyJson)
                    .put("appThirdCurrency",settings.thirdCurrencyJson)
                    .put("appSaleType",settings.saleType)
                    .put("appEnableHelixPrice",settings.enableHelixPrice)
                    .put("appEnableGroupPrice",settings.enableGroupPrice)
                    .put("appDefaultPriceGroup",settings.defaultGroupPrice)
                    .put("appEnableOverSale",settings.enableOverSale)
                    .put("appEnableShowStock",settings.enableShowStock)
                    .put("appOrderNeedCompanyRUT",settings.appOrderNeedCompanyRUT)
                    .put("appMallMinOrderPrice",settings.mallMinOrderPrice)
                    .put("appDefaultSalePackageType",settings.defaultSalePackageType)
                    .commit();
        }catch (Exception err){

        }
    }

    /**
     * Called only from loadStoreSettings when storeSettings is non-null. The unit labels and sale
     * spec type come from those settings. loadCurrencies runs before the fragment is created so
     * that selectedCurrency is already set when showCartFragment passes it to newInstance.
     */
    private void prepareCart(){
        unitNames=new UnitLabelMap().getUnitLabelsFromSettings(storeSettings);
        saleSpecType= KFTApplication.getInstance().getAppDefSaleSpecType(this.storeSettings.defaultSalePackageType);
        View sheetView=View.inflate(this.activity,R.layout.bottom_sheet_listview,null);
        sheetTitle=sheetView.findViewById(R.id.tv_title);
        sheetList=sheetView.findViewById(R.id.recycleView);
        bottomSheet=new BottomSheetDialog(this.activity);
        bottomSheet.setContentView(sheetView);
        sheetView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bottomSheet!=null){
                    bottomSheet.dismiss();
                }
            }
        });
        loadCurrencies(storeSettings);
        // The duplicate-detail check runs through RxTransformers.applySchedulers with a loading
        // dialog. When duplicates are found, the cart is flagged for detail sync before the list
        // fragment is shown.
        rxManager.add(Observable.just("checkDetails")
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return DaoHelper.getInstance().checkDuplicateCartDetails(mallStoreId,appUserId);
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<Boolean>(this.activity,getString(R.string.loading)) {
                    @Override
                    protected void _onNext(Boolean aBoolean, int requestCode) {
                        if(aBoolean){//有重复数据
                            DaoHelper.getInstance().setIsSyncDetails(cart);
                        }
                        showCartFragment();
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                })
        );

    }
    /**
     * Replaces the container with a new list fragment for the cart and wires its listener. Then it
     * fills the footer once from the database summary.
     */
    private void showCartFragment(){
        cartFragment=CartDetailListFragment.newInstance(cart,storeSettings,saleSpecType,selectedCurrency);
        cartFragment.filterByKeyword(fromType);
        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container,cartFragment);
        ft.commit();
        cartFragment.setOnCartChangeListener(new CartDetailListFragment.OnCartChangeListener() {
            @Override
            public void onCartChanged(boolean cartModified) {//购物车数据变化监听
                CartDetailsActivity.this.cartModified =cartModified;
                DaoHelper.getInstance().setIsSyncDetails(cart);
                if(syncHandler==null){ syncHandler=new Handler(); }
                if(syncRunnable==null){//延迟1s后广播同步购物车明细
                    syncRunnable=new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG,"延时0.5s上传到后台 execute " + DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
                            KFTApplication.getInstance().sendBroadcastForSyncCartDetails(cart.ID);
                        }
                    };
                }
                // Removing the pending callback before posting again is what makes the timer
                // restart instead of queueing one broadcast per edit.
                if(syncRunnable!=null){
                    syncHandler.removeCallbacks(syncRunnable);
                }
                syncHandler.postDelayed(syncRunnable,1000);
                // Passing null makes refreshSummary reload totals from the database, so the footer
                // matches what the fragment has just written.
                refreshSummary(null);
            }

            @Override
            public void onCartDataLoaded(CartData cartData) {
                refreshSummary(null);
            }
        });
        refreshSummary(null);
    }
    /**
     * Parses up to three currency JSON strings from the settings into options and picks the one
     * whose code matches cart.currencyCode, ignoring case. Each match overwrites the previous one,
     * so a later match wins. The choice is stored under "appSelectCurrency". Example: base USD,
     * second EUR, third USD and cart code "eur": the third is skipped, EUR is selected and two
     * options remain.
     */
    private void loadCurrencies(AppMallStoreSettings mallStoreSettings){
        List<CurrencySettings> currencies=new ArrayList<>();
        CurrencySettings baseCurrencySettings=null;
        String baseCurrencyJson=mallStoreSettings.baseCurrencyJson;
        String secondCurrencyJson=mallStoreSettings.secondCurrencyJson;
        String thirdCurrencyJson=mallStoreSettings.thirdCurrencyJson;
        boolean isSelected=false;//是否已选货币
        if(!StringUtils.isEmpty(baseCurrencyJson)){
            baseCurrencySettings= Json2Bean.getT(baseCurrencyJson,CurrencySettings.class);
            currencies.add(baseCurrencySettings);
            if(cart!=null && baseCurrencySettings.entity.code.equalsIgnoreCase(cart.currencyCode)){
                selectedCurrency=baseCurrencySettings;
                isSelected=true;
                prefs.put("appSelectCurrency",baseCurrencyJson).commit();//保存选中货币
            }
        }
        if(!StringUtils.isEmpty(secondCurrencyJson)){
            CurrencySettings settings= Json2Bean.getT(secondCurrencyJson,CurrencySettings.class);
            // Only the base currency's code is compared here, so the second currency is kept
            // unless it repeats the base.
            if (baseCurrencySettings==null || !baseCurrencySettings.entity.code.equalsIgnoreCase(settings.entity.code)){
                currencies.add(settings);
                if(cart!=null && settings.entity.code.equalsIgnoreCase(cart.currencyCode)){
                    selectedCurrency=settings;
                    isSelected=true;
                    prefs.put("appSelectCurrency",secondCurrencyJson).commit();//保存选中货币
                }
            }
        }
        if(!StringUtils.isEmpty(thirdCurrencyJson)){
            CurrencySettings settings=Json2Bean.getT(thirdCurrencyJson,CurrencySettings.class);
            if (baseCurrencySettings==null || !baseCurrencySettings.entity.code.equalsIgnoreCase(settings.entity.code)){
                currencies.add(settings);
                if(cart!=null && settings.entity.code.equalsIgnoreCase(cart.currencyCode)){
                    selectedCurrency=settings;
                    isSelected=true;
                    prefs.put("appSelectCurrency",thirdCurrencyJson).commit();//保存选中货币
                }
            }
        }
        this.currencyOptions=currencies;
        // If no option matches the cart's code, the first parsed currency is chosen and saved.
        if(!isSelected && currencies.size()>0){//无选中的
            selectedCurrency=currencies.get(0);
            prefs.put("appSelectCurrency",Json2Bean.toJsonFromBean(selectedCurrency)).commit();//保存选中货币
        }
        // With one or no options there is nothing to switch between, so the label is hidden and
        // the sheet list is not set up.
        if (ListUtils.isEmpty(currencyOptions) || currencyOptions.size()<2) {
            tvCurrency.setVisibility(View.GONE);
        }else{
            tvCurrency.setVisibility(View.VISIBLE);
            currencyAdapter=new CurrencyAdapter(activity,currencyOptions);
            if(selectedCurrency!=null && selectedCurrency.entity!=null) {
                // The adapter is given the entity type, which StoreSettingsSubscriber sets to a
                // value such as "BaseCurrencyID", not the currency code.
                currencyAdapter.setBaseCurrencyId(selectedCurrency.entity.type);
            }
            sheetList.setLayoutManager(new LinearLayoutManager(activity));
            sheetList.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.lineColor)));

            sheetList.setAdapter(currencyAdapter);
            currencyAdapter.setOnCurrencyClickListener(new CurrencyAdapter.OnCurrencyClickListener() {
                @Override
                public void onCurrencyClick(int position,CurrencySettings item) {
                    /**
                     * 选择货币
                     */
                    selectedCurrency=item;
                    KFTApplication.getInstance().getAppStorePrefs().put("appSelectCurrency",Json2Bean.toJsonFromBean(selectedCurrency)).commit();//保存选中货币
                    currencyName=item.entity.name;
                    currencyDecimals=item.entity.decimals;
                    tvCurrency.setText(currencyName);
                    bottomSheet.dismiss();
                    Intent intent = new Intent("ptu2.action.switch_currency");
                    sendBroadcast(intent);
                    cartFragment.setCurrencySettings(selectedCurrency);
                    changeCartCurrency2(selectedCurrency);
                }
            });
        }
        applySelectedCurrency();
    }
    /**
     * Uses the in-memory selection, or else the JSON stored under "appSelectCurrency". It copies
     * the decimals and name onto the label, the cart and the fragment if present. The cart changes
     * are only in memory until the next refreshSummary saves the cart.
     */
    private void applySelectedCurrency(){
        try{
            if(selectedCurrency==null) {
                String selectCurrencyJson = prefs.getString("appSelectCurrency", null);
                selectedCurrency=Json2Bean.getT(selectCurrencyJson,CurrencySettings.class);
            }
            if(selectedCurrency!=null){
                currencyDecimals=selectedCurrency.entity.decimals;
                currencyName=selectedCurrency.entity.name;
                tvCurrency.setText(currencyName);
                if(cart!=null){
                    cart.currencyName=currencyName;
                    cart.currencyDecimals=currencyDecimals;
                }
                if(cartFragment!=null){
                    cartFragment.setCurrencySettings(selectedCurrency);
                }
            }else {
                tvCurrency.setText("");
            }
        }catch (Exception err){

        }

    }
    /**
     * Reads settings for the cart's store from the database. When a row exists, it records the
     * minimum order price and continues with prepareCart. Without a row, prepareCart does not run
     * and no list fragment is shown.
     */
    private void loadStoreSettings(){
        AppMallStoreSettings tmp = DaoHelper.getInstance().getAppMallStoreSettings(this.mallStoreId);
        this.storeSettings=tmp;
        if(this.storeSettings==null) {
            MallStore mallStore = new MallStore();
            mallStore.sid = cart.appMallStoreId;
            mallStore.storeName = cart.storeName;
            mallStore.logoUrl = cart.storeLogoUrl;
            mallStore.url = cart.storeUrl;
        }else{
            minOrderPrice=this.storeSettings.mallMinOrderPrice;
            prepareCart();
        }
    }
    /**
     * Builds the quantity text and total price for the footer. It copies the totals onto the cart
     * and saves it, then sets the submit label and enablement. A null argument means the summary
     * is read from the database, and a missing database summary becomes an empty CartSummary.
     */
    private void refreshSummary(CartSummary summary){
        if(summary==null){
            summary=DaoHelper.getInstance().getCartSummary(cart.appMallStoreId,cart.appUserId);
        }
        if(summary==null){
            summary=new CartSummary();
        }
        // Without the unit label map, which prepareCart builds, the footer texts are left
        // unchanged, but the cart totals below are still saved.
        if(unitNames!=null){
            String numberDesc="";
            // Each non-zero count is appended with its unit label, and " /" separates parts. With
            // b boxes and u units, the text is "<b> <box label> /<u> <unit label>". Volume and
            // weight are appended with one decimal and "m³" or "kg".
            if(summary.sumBoxNumber!=0) {//箱
                numberDesc= NumericFormat.formatDouble(summary.sumBoxNumber)+ " "+unitNames.get(PackUnit.Box.getLabel());
            }
            if(summary.sumBigBagNumber!=0) {//大袋
                if(!StringUtils.isEmpty(numberDesc)) {
                    numberDesc = numberDesc + " /";
                }
                numberDesc= numberDesc+ NumericFormat.formatDouble(summary.sumBigBagNumber)+ " "+unitNames.get(PackUnit.BigBag.getLabel());
            }
            if(summary.sumBagNumber!=0) {//小袋
                if(!StringUtils.isEmpty(numberDesc)) {
                    numberDesc = numberDesc + " /";
                }
                numberDesc= numberDesc+ NumericFormat.formatDouble(summary.sumBagNumber)+ " "+unitNames.get(PackUnit.Bag.getLabel());
            }
            if(summary.sumUnitNumber!=0) {//件
                if(!StringUtils.isEmpty(numberDesc)) {
                    numberDesc = numberDesc + " /";
                }
                numberDesc= numberDesc+ NumericFormat.formatDouble(summary.sumUnitNumber)+ " "+unitNames.get(PackUnit.Unit.getLabel());
            }
            if(summary.sumUnitVolume!=0) {
                if(!StringUtils.isEmpty(numberDesc)) {
                    numberDesc = numberDesc + " /";
                }
                numberDesc= numberDesc+ NumericFormat.formatDigitToStr2(summary.sumUnitVolume,1)+ "m³";
            }
           if(summary.sumUnitWeight!=0) {
                if(!StringUtils.isEmpty(numberDesc)) {
                    numberDesc = numberDesc + " /";
                }
                numberDesc= numberDesc+ NumericFormat.formatDigitToStr2(summary.sumUnitWeight,1)+ "kg";
            }
            // The overall count comes first, with the unit label and no space, and the breakdown
            // follows in parentheses only when it is not empty.
            numberDesc= NumericFormat.formatDouble(summary.sumNumber)+  unitNames.get(PackUnit.Unit.getLabel()) + (StringUtils.isEmpty(numberDesc)?"":String.format(" ( %s )",numberDesc));
            tvNumberDesc.setText(numberDesc);
            // The total is cut to currencyDecimals and given thousand separators, and then the
            // currency name is appended.
            tvTotalPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.subToStr(summary.sumTotalPrice,currencyDecimals))+currencyName);
        }
        cart.total=summary.total;
        cart.sumNumber= summary.sumNumber;
        cart.sumPackingNumber=summary.sumPackingNumber;
        cart.sumTotalPrice=summary.sumTotalPrice;
        cart.totalWeight=summary.sumUnitWeight;
        cart.totalVolume=summary.sumUnitVolume;
        // Saving here keeps the stored cart row's totals equal to what the footer shows.
        DaoHelper.getInstance().insertOrReplace(cart);//缓存到数据库
        String submitDesc=getString(R.string.submit_order);
        // The label shows the fragment's item count in parentheses only when the count is above 0.
        if (cartFragment!=null && cartFragment.getCartItemCount()>0) {
            submitDesc=submitDesc+"("+cartFragment.getCartItemCount()+")";
        }
        btnSubmit.setText(submitDesc);
        // Example: with a minimum of 100 and a total of 80, submit is disabled and the minimum is
        // shown. With a minimum of 0, submit is always enabled.
        if(minOrderPrice > 0 && cart.sumTotalPrice<minOrderPrice){//不足最低起订金额
            btnSubmit.setEnabled(false);
            tvMinOrderPrice.setText(getString(R.string.min_order_price) + ":" + NumericFormat.subToStr(minOrderPrice,currencyDecimals)+currencyName);
            tvMinOrderPrice.setVisibility(View.VISIBLE);
        }else{
            btnSubmit.setEnabled(true);
            tvMinOrderPrice.setVisibility(View.GONE);
        }
    }
    /**
     * Stores only the store identity keys (JSON, name, id, URL, logo, intro) in the app store
     * preferences. Empty logo and intro become "".
     */
    private void saveUserStore(UserStore userStore,AppMallStoreSettings settings){
        MallStore mallStore=userStore.appMallStore;
        String storeStr=Json2Bean.toJsonFromBean(mallStore);
        prefs.put("appMallStore",storeStr)
                .put("storeName",mallStore.storeName)
                .put("mallStoreId",mallStore.sid)
                .put("storeUrl",mallStore.url)
                .put("storeLogoUrl",StringUtils.isEmpty(mallStore.logoUrl)?"":mallStore.logoUrl)
                .put("storeIntro",!StringUtils.isEmpty(mallStore.intro)?mallStore.intro:"")
                .commit();
    }
    /**
     * Wraps a currency entity in new CurrencySettings. StoreSettingsSubscriber uses it to build
     * the stored currency JSON.
     */
    final CurrencySettings newCurrencySettings(Currency currency){
        CurrencySettings settings=new CurrencySettings();
        settings.entity=currency;
        return settings;
    }
    /**
     * Loads the cart from the "cartId" extra, where a missing extra gives 0. The cart's own
     * currency name, store name and ids take precedence over the intent extras. Without a cart, it
     * shows a toast and closes before any settings are loaded.
     */
    @Override
    protected void initView() {
        leftIcon=(ImageView) findViewById(R.id.iv_left);
        if(leftIcon!=null){
            leftIcon.setOnClickListener(v->exit(v));
        }
        rightText=(TextView) findViewById(R.id.tv_right);
        titleText=(TextView)findViewById(R.id.tv_title);
        if(titleText!=null){
            titleText.setText(getTitleId());
        }
        Intent intent=getIntent();
        if(intent!=null){
            fromType=intent.getStringExtra("fromType");
            cart= DaoHelper.getInstance().getCart(intent.getLongExtra("cartId",0));
            currencyName=intent.getStringExtra("currencyName");
            storeName=intent.getStringExtra("storeName");
        }
        if(cart!=null){
            currencyName=cart.currencyName;
            storeName=cart.storeName;
            mallStoreId=cart.appMallStoreId;
            appUserId =cart.appUserId;
        }

        if(cart==null){
            showToast(getString(R.string.must_choose_shop));
            terminate(null);
            return;
        }
        currencyName=StringUtils.isEmpty(currencyName)?"":currencyName;
        titleText.setText(storeName);
        tvCurrency.setText(currencyName);
        tvTotalPrice.setText("0"+currencyName);
        tvCurrency.setVisibility(View.VISIBLE);
        tvCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet opens only once loadCurrencies has filled the options. Until then,
                // taps do nothing.
                if(ListUtils.isEmpty(currencyOptions)){
                    return;
                }
                sheetTitle.setText(R.string.select_currency);
                bottomSheet.show();
            }
        });
        ImageView clearIv=findViewById(R.id.iv_clear);
        clearIv.setVisibility(View.VISIBLE);
        // Clears the whole cart on the server and, on success, locally, after confirmation.
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitResult=null;
                CommonDialog dialog=new CommonDialog(activity);
                View layout=activity.getLayoutInflater().inflate(R.layout.dialog_layout_content,null);
                dialog.setContentLayout(layout);
                dialog.setTitleAndMessage(getString(R.string.confirm_clear_cart)+"?","");
                dialog.setMessageVisibility(View.GONE);
                dialog.show();
                dialog.setCancelEnabled(false);
                dialog.setPositiveButton(getString(R.string.confirm), v -> {
                    // The map step starts the server delete for this store id and records its
                    // response in submitResult. The step itself returns null.
                    rxManager.add(Observable.just("clearCart").map(new Func1<String, ClearCacheResult>() {
                        @Override
                        public ClearCacheResult call(String s) {
                            StoreOrderApi api =new StoreOrderApi();
                            List<Long> ids=new ArrayList<>();
                            ids.add(cart.appMallStoreId);
                            api.deleteCartStores(ids).subscribe(new ProgressSubscriber<ResData<SimpleData>>(activity) {
                                @Override
                                protected void _onNext(ResData<SimpleData> data,int requestCode) {
                                    submitResult=data;
                                }

                                @Override
                                protected void _onError(String message) {

                                }
                            });
                            return null;
                        }
                    }).compose(RxTransformers.applySchedulers()).subscribe(new ProgressSubscriber<ClearCacheResult>(activity,getString(R.string.submitting)) {
                        @Override
                        protected void _onNext(ClearCacheResult s, int requestCode) {
                            dialog.dismiss();
                            // A missing response or a non-zero error code is reported through the
                            // same error toast. Only success removes the local cart for this user
                            // and store and closes the screen.
                            if(submitResult==null || submitResult.error.code!=0){
                                _onError(getString(R.string.fail));
                                return;
                            }
                            ToastUtil.getInstance().showToast(activity,activity.getString(R.string.success),true);
                            DaoHelper.getInstance().removeCart(appUserId,mallStoreId);
                            terminate(null);
                        }

                        @Override
                        protected void _onError(String message) {
                            ToastUtil.getInstance().showToast(activity,"err:"+message);
                        }
                    }));
                });
            }
        });
        // "mallStoreId" in these preferences is the store whose settings were last saved. A cart
        // from another store needs its settings fetched again. A cart from that store uses the
        // database copy.
        prefs=KFTApplication.getInstance().getAppStorePrefs();
        long sid = prefs.getLong("mallStoreId",0);

        if(mallStoreId != sid) {//不是当前商城，拉取设置
            /**
             * 更新店铺配置
             */
            UserStore tmp = new UserStore(mallStoreId,appUserId);
            UserStore userStore=DaoHelper.getInstance().getUserStore(tmp);
            // forceLoad is true here, so the fetch runs the server request and, on success, saves
            // the store and loads settings.
            fetchStoreSettings(userStore,true);
        }else{

            loadStoreSettings();
        }




    }
    /**
     * Counts the stored details for this store and user off the main thread. When there are none,
     * it shows "no data". Otherwise it opens the order report screen with the cart id, weight,
     * volume, ids and the current footer texts.
     */
    @OnClick(R.id.btn_submit)
    public void submit(View view){
        rxManager.add(Observable.just("check")
                .map(new Func1<String, Long>() {
                    @Override
                    public Long call(String s) {
                        return DaoHelper.getInstance().getCartDetailsCount(mallStoreId, appUserId);
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<Long>(activity,getString(R.string.checking)) {
                    @Override
                    protected void _onNext(Long aLong ,int requestCode) {
                            if(aLong<=0){
                                ToastUtil.getInstance().showToast(activity,getString(R.string.no_data),true);
                                return;
                            }
                            Bundle bundle=new Bundle();
                            bundle.putLong("cartId",cart.ID);
                            bundle.putDouble("totalWeight",cart.totalWeight);
                            bundle.putDouble("totalVolume",cart.totalVolume);
                            bundle.putLong("appUserId", cart.appUserId);
                            bundle.putLong("appMallStoreId", cart.appMallStoreId);
                            bundle.putString("specDesc",tvNumberDesc.getText().toString());
                            bundle.putString("reportDesc",btnSubmit.getText().toString());
                        // Request code 2 is handled in onActivityResult: an OK result closes this
                        // screen with RESULT_OK.
                        UIHelper.jumpActivityWithBundleForResult(activity, ReportOrderActivity.class,bundle,2);
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));

    }

    /**
     * The registration here is paired with the unregistration in onDestroy.
     */
    @Override
    protected void initData() {
        IntentFilter intFilter=new IntentFilter("ptu2.action.refresh.cartDetails");
        registerReceiver(syncReceiver, intFilter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cart_details;
    }

    @Override
    public int getTitleId() {
        return R.string.order_pay;
    }
    /**
     * Reprices the local cart in the chosen currency and then refreshes the list and footer. The
     * map step updates the cart's currency fields, converts the details through
     * DaoHelper.changeCartCurrency using the stored group price and helix flag, recomputes and
     * saves the summary, and builds CartData from the local rows. It also sends the change to the
     * server, whose response is only logged.
     */
    public void changeCartCurrency2(CurrencySettings currencySettings){//更改币种
        cartDataResult=null;
        rxManager.add(Observable.just("changeCartCurrency")
                .map(new Func1<String, ResData<CartData>>() {
                    @Override
                    public ResData<CartData> call(String s) {
                        boolean enableHelixPrice = prefs.getBoolean("appEnableHelixPrice",false);//启用螺旋价
                        String defaultGroupPrice=prefs.getString("appDefaultPriceGroup","");//默认价格组
                        cart.currencyId=currencySettings.entity.id;
                        cart.currencyCode=currencySettings.entity.code;
                        cart.currencyName=currencySettings.entity.name;
                        // The "ID" suffix is removed, so "SecondCurrencyID" is stored as
                        // "SecondCurrency". The server call below still sends the type with the
                        // suffix.
                        cart.currencyType=currencySettings.entity.type.replace("ID","");//去掉ID后缀
                        cart.currencyDecimals=currencySettings.entity.decimals;
                        DaoHelper.getInstance().changeCartCurrency(cart.appMallStoreId,cart.appUserId,currencySettings,defaultGroupPrice,enableHelixPrice);
                        CartSummary summary=DaoHelper.getInstance().getCartSummary(cart.appMallStoreId,cart.appUserId);
                        cart.sumTotalPrice=summary.sumTotalPrice;
                        cart.sumNumber=summary.sumNumber;
                        cart.sumPackingNumber=summary.sumPackingNumber;
                        cart.total=summary.total;
                        DaoHelper.getInstance().insertOrReplace(cart);
                        cartDataResult=new ResData<>();
                        CartData cartData=new CartData();
                        List<CartDetail> list= DaoHelper.getInstance().getCartDetails(cart.appMallStoreId,cart.appUserId);
                        cartData.records=list;
                        cartData.recordCount=list.size();
                        cartData.summary=summary;
                        // The result is built from local data and does not wait for the server, so
                        // the screen shows the repriced rows at once.
                        cartData.cart=cart;//本地cart作为返回数据
                        cartDataResult.data=cartData;
                        StoreOrderApi api=new StoreOrderApi();
                        api.updateCartCurrency(mallStoreId,currencySettings.entity.type).compose(RxTransformers.applyAsyncSchedulers()).subscribe(new ProgressSubscriber(activity) {
                            @Override
                            protected void _onNext(Object o, int requestCode) {
                                Log.e(TAG,Json2Bean.toJsonFromBean(o));
                            }

                            @Override
                            protected void _onError(String message) {

                            }
                        });

                        return cartDataResult;
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<CartData>>(this.activity,getString(R.string.currency_switching)) {
                    @Override
                    protected void _onNext(ResData<CartData> cartDataResData,int requestCode) {
                        // Empty record lists are replaced with an empty list before reaching the
                        // fragment. The summary from the map step is passed in so that the footer
                        // does not read the database again.
                        if(cartDataResData!=null && cartDataResData.data!=null){
                            List<CartDetail> details=cartDataResData.data.records;
                            details=ListUtils.isEmpty(details)?new ArrayList<>():details;
                            cartFragment.setCartDetails(details);
                            refreshSummary(cartDataResData.data.summary);
                        }else{
                            cartFragment.setCartDetails(new ArrayList<>());
                            refreshSummary(cartDataResData.data.summary);
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }
    /**
     * Requires a network connection. Without one, it shows a toast and loads nothing. The store
     * comes from the UserStore object or is parsed from its JSON, and StoreSettingsLoader builds
     * the settings.
     */
    public void fetchStoreSettings(UserStore userStore,boolean forceLoad){//拉取店铺设置
        if(!NetUtil.isNetworkAvailable(this.activity)){
            ToastUtil.getInstance().showToast(this.activity,getString(R.string.no_network),true);
            return;
        }
        MallStore mallStore=userStore.appMallStore;
        if(mallStore==null) {
            mallStore=Json2Bean.getT(userStore.appMallStoreJson,MallStore.class);
        }
        long sid = mallStore.sid;
        rxManager.add(Observable.just("storeSettings")
                .map(new StoreSettingsLoader(this,sid,userStore,forceLoad,mallStore))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<AppSettingResult>(this.activity,getString(R.string.init_wait),forceLoad,0) {
                    @Override
                    protected void _onNext(AppSettingResult appSettingResult,int requestCode) {
                        // Only a forced load that reports success saves the store identity and
                        // reloads settings from the database. Any other outcome shows "try again
                        // later".
                        if(!forceLoad || !appSettingResult.success){
                            ToastUtil.getInstance().showToast(activity,getString(R.string.try_again_later),true);
                        }else{
                            saveUserStore(userStore,appSettingResult.settings);
                            loadStoreSettings();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(activity,message);
                    }
                })
        );
    }
    /**
     * With RESULT_OK, code 1 removes a row ("del" with a position of 0 or more) or refreshes the
     * list ("upd"). Code 2 closes this screen with OK, and code 3 refreshes the list. Code 4
     * refreshes the list whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String flag = data.getStringExtra("type");
                flag = StringUtils.isEmpty(flag) ? "" : flag;
                if (flag.equalsIgnoreCase("del")) {
                    int position = data.getIntExtra("position", -1);
                    if(position>-1){
                        cartFragment.removeItemAt(position);
                    }
                } else if (flag.equalsIgnoreCase("upd")) {
                    cartFragment.onRefresh();
                }
            }else if(requestCode == 2){
                setResult(Activity.RESULT_OK);
                terminate(null);
            }else if(requestCode == 3){
                if(cartFragment!=null){
                    cartFragment.onRefresh();
                }
            }
        }
        if(requestCode == 4){
            if(cartFragment!=null){
                cartFragment.onRefresh();
            }
        }
    }
    /**
     * The receiver registered in initData is unregistered before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(syncReceiver);
        syncReceiver=null;
        super.onDestroy();
    }
}
