/*
 * Builds one ProductDetailFragment per product in a ViewPager, all sharing a single
 * SwipeParameter. That parameter is filled from the store preferences, ConfigManager and the local
 * store settings. The list and start page come from static KFTApplication fields set before this
 * screen opens; in single mode a one-item list is built from the local product table instead.
 * parameter() also works out which pack units count and whether more than one is on offer.
 */
package com.priratix.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.SwipeParameter;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.store.Product;
import com.brivofen.core.BaseFragmentAdapter;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.global.ConfigManager;
import com.priratix.ui.common.LocalizedNames;
import com.priratix.ui.list.ProductDetailFragment;

import app.cart.unit.StoreDatabase;
import app.cart.unit.UnitConverter;
import app.cart.unit.UnitLabelMap;
import app.model.type.PackUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mall product detail: pages with ProductDetailFragment through the list the caller shared
 * (KFTApplication.mallProducts, from productClickPosition), or shows only "productId" when
 * "single" is set or no list is shared.
 */
public class SwipeProductsActivity extends TitleBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_swipe_products;
    }

    @Override
    public int getTitleId() {
        return R.string.product_detail_title;
    }

    @Override
    protected void initView() {
        super.initView();
        // The store id comes from the application, not the intent, and is used for both the
        // product lookup and the parameter.
        long storeId = KFTApplication.getInstance().getAppMallStoreId();
        List<Product> products = KFTApplication.mallProducts;
        int position = KFTApplication.productClickPosition;
        // In single mode the shared list and position are ignored even when they are set.
        if (getIntent().getBooleanExtra("single", false) || ListUtils.isEmpty(products)) {
            long productId = getIntent().getLongExtra("productId", 0);
            Product product = StoreDatabase.getInstance().findProduct(productId, storeId);
            // A product not found locally still gets a page: a bare Product carrying only the
            // requested pid.
            if (product == null) {
                product = new Product();
                product.pid = productId;
            }
            // Forcing position 0 with the one-item list keeps the start page valid.
            products = Collections.singletonList(product);
            position = 0;
        }
        // Built once and passed to every fragment, so all pages read the same object.
        SwipeParameter parameter = parameter(storeId);
        List<Fragment> fragments = new ArrayList<>();
        for (Product product : products) {
            fragments.add(ProductDetailFragment.newInstance(product, parameter));
        }
        ViewPager vp = findViewById(R.id.vp);
        vp.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), fragments));
        // position comes from productClickPosition unchecked; ViewPager clamps an out-of-range
        // index to the existing pages.
        vp.setCurrentItem(position);
    }

    /** The sale settings of the store, as ProductActivity reads them. */
    private SwipeParameter parameter(long storeId) {
        SharePreferenceUtils prefs = KFTApplication.getInstance().getAppStorePrefs();
        SwipeParameter p = new SwipeParameter();
        p.appMallStoreId = storeId;
        p.appUserId = ConfigManager.getInstance().getUserId();
        p.specMap = new UnitLabelMap().getUnitLabels();
        p.defSaleSpecType = KFTApplication.getInstance().getAppDefSaleSpecType();
        p.showTitleMode = KFTApplication.getInstance().getShowTitleMode();
        p.productUtils = new LocalizedNames();
        p.transfer = new UnitConverter();
        p.appTax = ConfigManager.getInstance().getAppTax_v2();
        // With a label map, the default sale type's label is looked up in it and may give null.
        // Without a map, the generic unit string is used.
        p.curSpecUnit = p.specMap != null ? p.specMap.get(p.defSaleSpecType.getLabel()) : KFTApplication.getInstance().getString(R.string.unit);
        p.enableBox = prefs.getBoolean("appEnableBoxUnit", false);
        p.enableBigBag = prefs.getBoolean("appEnableBigBagUnit", false);
        p.enableBag = prefs.getBoolean("appEnableBagUnit", false);
        p.enableUnit = prefs.getBoolean("appEnableUnitUnit", false);
        // only units at or above the default sale type's level count; with none, the single unit is enabled
        int saleHighestLevel = p.defSaleSpecType.getCode();
        int totalEnables = 0;
        // Example: if the default type's code is 2, Box counts only when enabled and its code is 2
        // or more, and the same holds for each unit below. If no unit qualifies, the total becomes
        // 1 with Unit switched on, so multiSpec ends false.
        if (p.enableBox && PackUnit.Box.getCode() >= saleHighestLevel) {
            totalEnables++;
        }
        if (p.enableBigBag && PackUnit.BigBag.getCode() >= saleHighestLevel) {
            totalEnables++;
        }
        if (p.enableBag && PackUnit.Bag.getCode() >= saleHighestLevel) {
            totalEnables++;
        }
        if (p.enableUnit && PackUnit.Unit.getCode() >= saleHighestLevel) {
            totalEnables++;
        }
        if (totalEnables == 0) {
            totalEnables++;
            p.enableUnit = true;
        }
        // True only when two or more units qualify.
        p.multiSpec = totalEnables > 1;
        AppMallStoreSettings settings = DaoHelper.getInstance().getAppMallStoreSettings(storeId);
        // Without stored settings for the store, the colour, size, price and over-sale fields keep
        // SwipeParameter's defaults.
        if (settings != null) {
            p.enableColor = settings.enableColor;
            p.enableSize = settings.enableSize;
            p.enableGroupPrice = settings.enableGroupPrice;
            p.enableHelixPrice = settings.enableHelixPrice;
            p.salePriceGroup = settings.defaultGroupPrice;
            p.enableOverSale = settings.enableOverSale;
        }
        // Two decimals and a rate of 1 apply unless a currency was saved.
        p.decimals = 2;
        p.exchangeRate = 1;
        String selectCurrency = prefs.getString("appSelectCurrency", null);
        if (!StringUtils.isEmpty(selectCurrency)) {
            // The saved JSON is parsed on every call, and its entity replaces the name, type,
            // decimals and exchange rate together.
            p.currencySettings = Json2Bean.getT(selectCurrency, CurrencySettings.class);
            p.currency = p.currencySettings.entity.name;
            p.currencyType = p.currencySettings.entity.type;
            p.decimals = p.currencySettings.entity.decimals;
            p.exchangeRate = p.currencySettings.entity.exchangeRate;
        }
        return p;
    }
}
