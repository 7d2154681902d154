/*
 * Keeps the app's runtime settings in preference storage: server and region, store and user ids,
 * tokens, currencies, tax, package units and webshop flags. Most values come from the SPManager
 * groups (app global, sale global, user global); others come from the application's store prefs,
 * its global prefs, an "erp_env" file or an "APP_GLOBAL" file. Getters fall back to fixed defaults
 * when a key is missing, and setters chain puts and end with one commit. Several keys link
 * methods: "Host" and "SiteType" are written by the server-switching methods and read by getHost,
 * getStore and serv. Currency options are read back from JSON stored under their type name.
 */
package com.priratix.global;

import android.content.Context;
import android.content.Intent;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.bean.CurrencyOption;
import com.lorvatia.bean.ImageInfo;
import com.lorvatia.core.global.Constants;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.StringUtils;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.store.Currency;
import com.brivofen.core.global.CoreApp;
import com.brivofen.core.global.CoreConst;
import com.brivofen.core.util.AppUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.mall.buyer.bean.BuyerAddress;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.buyer.bean.PriceOption;
import com.priratix.buyer.bean.UserFilter;
import com.priratix.buyer.helper.LoginHelper;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.bean.SaleSpecOption;

import app.model.enums.CurrencyType;
import app.model.enums.PriceLevel;
import app.model.enums.Region;
import app.model.enums.PackageUnit;
import app.model.enums.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lazily created singleton; it holds no per-instance state, so every call goes straight to the
 * preference stores.
 */
public class ConfigManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ConfigManager instance;

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both passed the first check from each creating one.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Turns the underscore form into a hyphen form, e.g. "zh_CN" becomes "zh-CN".
     */
    public String getLocal() {
        return Constants.getLocaleStr(getContext()).replace("_", "-");
    }

    /**
     * Returns 1 when no scale has been stored.
     */
    public float getFontScale() {
        return SPManager.getInstance().getAppGlobal().getFloat("FontScale", 1);
    }

    public String getAppTheme() {
        return SPManager.getInstance().getAppGlobal().getString("AppTheme", Theme.Night.getLabel());
    }

    /**
     * Matches the stored label case-insensitively: All 0, New 1, Recommended 2, Promo 3. An
     * unknown label also yields 0, the same as the default "All".
     */
    public int getWebshopShowTabIndex() {
        String tab = SPManager.getInstance().getSaleGlobal().getString("WebshopDefaultProductList", "All");
        int showTabIndex = 0;
        if (tab.equalsIgnoreCase("All")) {
            showTabIndex = 0;
        } else if (tab.equalsIgnoreCase("New")) {
            showTabIndex = 1;
        } else if (tab.equalsIgnoreCase("Recommended")) {
            showTabIndex = 2;
        } else if (tab.equalsIgnoreCase("Promo")) {
            showTabIndex = 3;
        }
        return showTabIndex;
    }

    /**
     * Collects the base rate, sale currency, price flags and the price group into one PriceOption.
     */
    public PriceOption getPriceOption() {
        PriceOption priceOption = new PriceOption();
        priceOption.baseRate = getInstance().getBaseRate();
        priceOption.currencyType = getInstance().getSaleCurrencyType();
        priceOption.saleCurrency = getInstance().getSaleCurrency();
        // Recomputes the currency-ahead flag from getSaleCurrencyType, whose default is the
        // BaseCurrency label rather than the empty string that getSaleCurrency reads.
        priceOption.saleCurrency.ahead = getInstance().showCurrencyAhead(priceOption.currencyType);
        priceOption.enableHelixPrice = enableHelixPrice();
        priceOption.enableGroupPrice = enableGroupPrice();
        priceOption.salePriceGroup = wsDefaultPriceGroup();

        com.brivofen.core.util.SharePreferenceUtils saleGlobal = SPManager.getInstance().getSaleGlobal();

        // Only the single-unit package is enabled by default; box, big bag and bag must be
        // switched on explicitly.
        priceOption.enableBox = saleGlobal.getBoolean("WebshopEnableBox", false);
        priceOption.enableBigBag = saleGlobal.getBoolean("WebshopEnableBigBag", false);
        priceOption.enableBag = saleGlobal.getBoolean("WebshopEnableBag", false);
        priceOption.enableUnit = saleGlobal.getBoolean("WebshopEnableUnit", true);
        return priceOption;
    }

    public boolean purchaseVersion() {
        return SPManager.getInstance().getUserGlobal().getBoolean("PurchaseONE", false);
    }

    public String wsDefaultPriceGroup() {
        return SPManager.getInstance().getSaleGlobal().getString("WebshopDefaultPriceGroup", PriceLevel.Unit.getLabel());
    }

    /**
     * Turns the stored package-type label into a PackageUnit index, ignoring case. A missing or
     * unknown label gives the Unit index.
     */
    public int wsDefaultSpecType() {
        int code = PackageUnit.Unit.getIndex();

        String key = SPManager.getInstance().getSaleGlobal().getString("SaleSalePackageType", PackageUnit.Unit.getLabel());
        if (key.equalsIgnoreCase(PackageUnit.Box.getLabel())) {
            code = PackageUnit.Box.getIndex();
        } else if (key.equalsIgnoreCase(PackageUnit.BigBag.getLabel())) {
            code = PackageUnit.BigBag.getIndex();
        } else if (key.equalsIgnoreCase(PackageUnit.Bag.getLabel())) {
            code = PackageUnit.Bag.getIndex();
        }
        return code;
    }

    /**
     * Unlike wsDefaultSpecType, an unknown label gives "" here, and so does a Unit type whose
     * "UnitUnit" name was never stored.
     */
    public String wsDefaultSpecName() {
        com.brivofen.core.util.SharePreferenceUtils saleGlobal = SPManager.getInstance().getSaleGlobal();
        String type = saleGlobal.getString("SaleSalePackageType", PackageUnit.Unit.getLabel());
        String name = "";

        if (type.equalsIgnoreCase(PackageUnit.Box.getLabel())) {
            name = saleGlobal.getString("BoxUnit", "");
        } else if (type.equalsIgnoreCase(PackageUnit.BigBag.getLabel())) {
            name = saleGlobal.getString("BigBagUnit", "");
        } else if (type.equalsIgnoreCase(PackageUnit.Bag.getLabel())) {
            name = saleGlobal.getString("BagUnit", "");
        } else if (type.equalsIgnoreCase(PackageUnit.Unit.getLabel())) {
            name = saleGlobal.getString("UnitUnit", "");
        }
        return name;
    }

    /**
     * Builds options in the order Box, BigBag, Bag, Unit, with each option's value being its index
     * as a string and marked selected when that index equals type. For example, with only
     * "BoxUnit" stored and type equal to the Box index, the result is [Box (selected), Unit], and
     * specMap holds the same two options keyed by index.
     */
    public SaleSpecOption getSaleSpecs(int type) {
        SaleSpecOption specOption = new SaleSpecOption();

        com.brivofen.core.util.SharePreferenceUtils override = SPManager.getInstance().getSaleGlobal();

        List<SaleOption> options = new ArrayList<>();
        Map<Integer, SaleOption> maps = new HashMap<>();
        String name;

        name = override.getString("BoxUnit", "");
        if (!StringUtils.isEmpty(name)) {
            SaleOption option = new SaleOption(PackageUnit.Box.getLabel(), name, PackageUnit.Box.getIndex() + "").setSelected(type == PackageUnit.Box.getIndex());
            options.add(option);
            maps.put(PackageUnit.Box.getIndex(), option);
        }

        name = override.getString("BigBagUnit", "");
        if (!StringUtils.isEmpty(name)) {
            SaleOption option = new SaleOption(PackageUnit.BigBag.getLabel(), name, PackageUnit.BigBag.getIndex() + "").setSelected(type == PackageUnit.BigBag.getIndex());
            options.add(option);
            maps.put(PackageUnit.BigBag.getIndex(), option);
        }

        name = override.getString("BagUnit", "");
        if (!StringUtils.isEmpty(name)) {
            SaleOption option = new SaleOption(PackageUnit.Bag.getLabel(), name, PackageUnit.Bag.getIndex() + "").setSelected(type == PackageUnit.Bag.getIndex());
            options.add(option);
            maps.put(PackageUnit.Bag.getIndex(), option);
        }

        // The Unit entry is added unconditionally, with the Unit label as its fallback name, so
        // the option list is never empty.
        name = override.getString("UnitUnit", PackageUnit.Unit.getLabel());
        SaleOption option = new SaleOption(PackageUnit.Unit.getLabel(), name, PackageUnit.Unit.getIndex() + "").setSelected(type == PackageUnit.Unit.getIndex());
        options.add(option);
        maps.put(PackageUnit.Unit.getIndex(), option);

        specOption.specOptions = options;
        specOption.specMap = maps;
        return specOption;
    }

    /**
     * Region code written by changeService and changeServer; defaults to "CN".
     */
    public String serv() {
        return SPManager.getInstance().getAppGlobal().getString("SiteType", "CN");
    }

    public String servHand() {
        return SPManager.getInstance().getAppGlobal().getString("SiteTypeByHand", "CN");
    }

    /**
     * Case-insensitive comparison with the Region.ONE label.
     */
    public boolean isOne(String serv) {
        return serv.equalsIgnoreCase(Region.ONE.getLabel());
    }

    public long getStoreId() {
        return SPManager.getInstance().getAppGlobal().getLong("PosStoreId", 0);
    }

    /**
     * 由域名前缀和门店id组成的门店标识
     */
    public String getStore() {
        // On any exception the method returns the empty string.
        String store = "";
        try {
            com.brivofen.core.util.SharePreferenceUtils appGlobal = SPManager.getInstance().getAppGlobal();
            String host = appGlobal.getString("Host", "");
            long storeId = appGlobal.getLong("PosStoreId", 0);
            // Takes the first dot-separated label of Host, lowercased. For example, Host
            // "Shop.example.com" with store id 12 gives "shop/store_12_B220410".
            store = host.split("\\.")[0].toLowerCase() + "/store_" + storeId + "_B220410";
        } catch (Exception e) {
        }
        return store;
    }

    public long getUserId() {
        return SPManager.getInstance().getAppGlobal().getLong("UserId", 0);
    }

    /**
     * Bundles the region, store id and user id into one filter object.
     */
    public UserFilter userFilter() {
        UserFilter filter = new UserFilter();
        filter.serv = serv();
        filter.storeId = getStoreId();
        filter.appUserId = getUserId();
        return filter;
    }

    /**
     * Non-zero only when "appEnableSaleTax" is set. The user VAT rate and the default tax are
     * added together, so "5" and "3" give 8.0. A stored value that is not numeric makes
     * parseDouble throw NumberFormatException.
     */
    public double getAppTax_v2() {
        double tax = 0.0f;
        SharePreferenceUtils prefs = KFTApplication.getInstance().getAppStorePrefs();
        if (prefs.getBoolean("appEnableSaleTax", false)) {
            tax = Double.parseDouble(prefs.getString("appUserVatRate", "0"));
            tax += getDefaultTax_v2();
        }
        return tax;
    }

    public double getDefaultTax_v2() {
        SharePreferenceUtils prefs = KFTApplication.getInstance().getAppStorePrefs();
        return Double.parseDouble(prefs.getString("appDefaultTax", "0"));
    }

    /**
     * Unlike the _v2 variant, reads a float from sale global and ignores the VAT rate. Returns 0
     * when order tax is disabled.
     */
    public double getDefaultTax_v3() {
        com.brivofen.core.util.SharePreferenceUtils prefs = SPManager.getInstance().getSaleGlobal();
        if (prefs.getBoolean("EnableSaleOrderTax", false)) {
            return prefs.getFloat("DefaultTaxRate", 0.0f);
        }
        return 0;
    }

    /**
     * Stored as a string and parsed. The _v2 variant reads the same kind of value from the
     * application's store prefs instead.
     */
    public double getMinOrderPrice_v3() {
        com.brivofen.core.util.SharePreferenceUtils prefs = SPManager.getInstance().getSaleGlobal();
        return Double.parseDouble(prefs.getString("WebshopMinOrderPrice", "0"));
    }

    public double getMinOrderPrice_v2() {
        SharePreferenceUtils prefs = KFTApplication.getInstance().getAppStorePrefs();
        return Double.parseDouble(prefs.getString("appMallMinOrderPrice", "0"));
    }

    /**
     * Purchase host and store id are written by setScanStore.
     */
    public String getScanHost() {
        return SPManager.getInstance().getUserGlobal().getString("PurchaseHost", "");
    }

    public long getScanStoreId() {
        return SPManager.getInstance().getUserGlobal().getLong("PurchaseStoreId", 0);
    }

    /**
     * Falls back to hostDef() when no Host is stored, then normalises the value through
     * getHost(String).
     */
    public String getHost() {
        String serv = SPManager.getInstance().getAppGlobal().getString("Host", hostDef());
        return getHost(serv);
    }

    public String getHost(String serv) {
        return serv.replace("/b", "").replace("https://", "");
    }

    /**
     * Reads the "erp_env" preference file. The literal is used only when no entry has been stored;
     * sso and hostDef below work the same way.
     */
    public String oneHost() {
        return new com.brivofen.core.util.SharePreferenceUtils(getContext(), "erp_env").getString("erp_env_one", "one.service.example");
    }

    public String sso() {
        return new com.brivofen.core.util.SharePreferenceUtils(getContext(), "erp_env").getString("erp_env_sso", "sso.service.example");
    }

    public String hostDef() {
        return new com.brivofen.core.util.SharePreferenceUtils(getContext(), "erp_env").getString("erp_env_def", "eu.service.example");
    }

    public String getAdminHost() {
        String host = getHost();
        String adminHost = "";
        if (!StringUtils.isEmpty(host)) {
            int index = host.indexOf(".");
            // Inserts "admin" before the first dot, e.g. "eu.service.example" becomes
            // "euadmin.service.example".
            adminHost = host.substring(0, index) + "admin" + host.substring(index);
        }
        return adminHost;
    }

    /**
     * The application instance is used as the Context for broadcasts and preference files.
     */
    public Context getContext() {
        return KFTApplication.getInstance();
    }

    public String getUsername() {
        return SPManager.getInstance().getAppGlobal().getString("Username", "");
    }

    public void changeService(ServiceInfo service) {
        String host = service.server.toLowerCase().replace("https://", "");
        int index = host.indexOf("/");
        String hostName;
        String name = host.substring(0, index);
        String ver = host.length() - 1 > index ? host.substring(index) : "";
        hostName = service.title;
        // Region, host, title and router version are written in one commit before SPManager is
        // cleared and the profile API is reset.
        SPManager.getInstance().getAppGlobal().put("SiteTypeByHand", service.code).put("SiteType", service.code)
                .put("Host", name)
                .put("HostName", hostName)
                .put("RouterVer", ver).commit();

        SPManager.getInstance().clear();
        my.api.MyProfileApi.resetInstance();
    }

    public void changeServer(String siteType, String host) {
        changeServer(siteType, host, true);
    }

    public void changeServer(String siteType, String host, boolean sendBroadcast) {
        // Writes the region under three keys and stores the host normalised by getHost, then
        // resets the profile API before the optional broadcast.
        SPManager.getInstance().getAppGlobal().put(siteType, siteType)
                .put("SiteType", siteType)
                .put("SiteTypeByHand", siteType)
                .put("Host", getHost(host))
                .commit();
        my.api.MyProfileApi.resetInstance();

        if (sendBroadcast) {
            sendBroadcastByChangeServer();
        }
    }

    /**
     * Listeners registered for "act.action.service.change" receive this after a server switch.
     */
    public void sendBroadcastByChangeServer() {
        KFTApplication.getInstance().sendBroadcast(new Intent("act.action.service.change"));
    }

    /**
     * 按国家修改平台地址
     */
    public void saveServers(List<ServiceInfo> list) {
        // Stores each service's host under its lowercased code and its title under "SiteTitle_"
        // plus that code, committing once after the loop. getServHost and getServTitle read these
        // keys back.
        com.brivofen.core.util.SharePreferenceUtils global = SPManager.getInstance().getAppGlobal();
        for (ServiceInfo service : list) {
            String servType = service.code.toLowerCase();
            global.put(servType, getInstance().getHost(service.server))
                    .put("SiteTitle_" + servType, service.title);
        }
        global.commit();
    }

    public String getServHost(String siteType) {
        // When no host is known for the region, it broadcasts "act.action.services" and still
        // returns "", so this call's caller gets the empty value.
        String host = SPManager.getInstance().getAppGlobal().getString(siteType.toLowerCase(), "");
        if (StringUtils.isEmpty(host)) {
            getContext().sendBroadcast(new Intent("act.action.services"));
        }
        return host;
    }

    public String getServTitle(String siteType) {
        return SPManager.getInstance().getAppGlobal().getString("SiteTitle_" + siteType.toLowerCase(), "");
    }

    /**
     * 获取保留的小数位（系统设置-小数位）
     */
    public int getSaleCurrencyDecimals() {
        // Two decimals when nothing is stored.
        return SPManager.getInstance().getSaleGlobal().getInt("CurrencyDecimals", 2);
    }

    public int getSaleCurrencyId() {
        return SPManager.getInstance().getSaleGlobal().getInt("CurrencyId", 0);
    }

    public String getSaleCurrencyName() {
        return SPManager.getInstance().getSaleGlobal().getString("CurrencyName", "");
    }

    /**
     * The sale currency is stored as separate keys, and the exchange rate is kept as a string and
     * parsed here, defaulting to "1".
     */
    public CurrencyInfo getSaleCurrency() {
        com.brivofen.core.util.SharePreferenceUtils saleGlobal = SPManager.getInstance().getSaleGlobal();

        String type = saleGlobal.getString("CurrencyType", "");
        CurrencyInfo currencyInfo = new CurrencyInfo();
        currencyInfo.code = saleGlobal.getString("CurrencyCode", "");
        currencyInfo.id = saleGlobal.getInt("CurrencyId", 0);
        currencyInfo.name = saleGlobal.getString("CurrencyName", "");
        currencyInfo.decimals = saleGlobal.getInt("CurrencyDecimals", 2);
        currencyInfo.exchangeRate = Double.parseDouble(saleGlobal.getString("CurrencyExchangeRate", "1"));
        currencyInfo.ahead = showCurrencyAhead(type);
        return currencyInfo;
    }

    /**
     * Parses the JSON in "appSelectCurrency" as CurrencySettings and copies its entity, narrowing
     * the id to int. If nothing is stored, a CurrencyInfo with its default field values is
     * returned.
     */
    public CurrencyInfo getSaleCurrencyForOne() {
        CurrencyInfo currencyInfo = new CurrencyInfo();

        SharePreferenceUtils prefs = KFTApplication.getInstance().getAppStorePrefs();
        String strCurrency = prefs.getString("appSelectCurrency", null);
        if (com.brivofen.core.util.StringUtils.isEmpty(strCurrency) == false) {
            Currency saleCurrency = com.brivofen.core.util.Json2Bean.getT(strCurrency, CurrencySettings.class).entity;
            currencyInfo.code = saleCurrency.code;
            currencyInfo.id = (int) saleCurrency.id;
            currencyInfo.name = saleCurrency.name;
            currencyInfo.decimals = saleCurrency.decimals;
            currencyInfo.exchangeRate = saleCurrency.exchangeRate;
        }

        return currencyInfo;
    }

    /**
     * Reads the JSON written by setBaseCurrency and returns a new empty CurrencyInfo when none is
     * stored. getCurrencyOption("BaseCurrency") reads the same key as a CurrencyOption.
     */
    public CurrencyInfo getBaseCurrency() {
        CurrencyInfo base = new CurrencyInfo();

        com.brivofen.core.util.SharePreferenceUtils spref = SPManager.getInstance().getSaleGlobal();
        String bs = spref.getString("BaseCurrency", "");
        if (!StringUtils.isEmpty(bs)) {
            base = Json2Bean.getT(bs, CurrencyInfo.class);
        }
        return base;
    }

    /**
     * Stored as a float by setBaseCurrency; defaults to 1.
     */
    public double getBaseRate() {
        com.brivofen.core.util.SharePreferenceUtils spref = SPManager.getInstance().getSaleGlobal();
        return spref.getFloat("BaseCurrencyRate", 1);
    }

    /**
     * The rate goes through a string into a float, so it keeps only float precision when
     * getBaseRate reads it back.
     */
    public void setBaseCurrency(CurrencyInfo base) {
        SPManager.getInstance().getSaleGlobal()
                .put("BaseCurrency", Json2Bean.toJsonFromBean(base))
                .put("BaseCurrencyRate", Float.parseFloat(base.exchangeRate + ""))
                .commit();
    }

    /**
     * Stores the rate as a string so getSaleCurrency can parse it as a double. The currency type
     * is not written here.
     */
    public void setSaleCurrency(CurrencyInfo saleCurrency) {
        com.brivofen.core.util.SharePreferenceUtils saleGlobal = SPManager.getInstance().getSaleGlobal();
        saleGlobal.put("CurrencyId", saleCurrency.id)
                .put("CurrencyCode", saleCurrency.code)
                .put("CurrencyName", saleCurrency.name)
                .put("CurrencyDecimals", saleCurrency.decimals)
                .put("CurrencyExchangeRate", saleCurrency.exchangeRate + "")
                .commit();
    }

    /**
     * Same keys as the CurrencyInfo overload, with the long id narrowed to int.
     */
    public void setSaleCurrency(Currency saleCurrency) {
        com.brivofen.core.util.SharePreferenceUtils saleGlobal = SPManager.getInstance().getSaleGlobal();
        saleGlobal.put("CurrencyId", (int) saleCurrency.id)
                .put("CurrencyCode", saleCurrency.code)
                .put("CurrencyName", saleCurrency.name)
                .put("CurrencyDecimals", saleCurrency.decimals)
                .put("CurrencyExchangeRate", saleCurrency.exchangeRate + "")
                .commit();
    }

    public String getSaleCurrencyType() {
        return SPManager.getInstance().getSaleGlobal().getString("CurrencyType", CurrencyType.BaseCurrency.getLabel());
    }


    /**
     * Copies the option stored under currencyType into the sale-currency keys, then records the
     * type in a second commit.
     */
    public void setSaleCurrency(String currencyType) {
        setSaleCurrency(getCurrencyOption(currencyType));
        SPManager.getInstance().getSaleGlobal().put("CurrencyType", currencyType).commit();
    }

    /**
     * Constant true; no stored setting is consulted.
     */
    public boolean enableAppMultipleCurrency() {
        return true;
    }

    public boolean enableMultiSales() {
        return true;
    }

    /**
     * Picks the per-currency "ahead" flag key. An empty or unrecognised type uses the first
     * currency's key, and the flag defaults to false.
     */
    public boolean showCurrencyAhead(String ctype) {
        String key;
        if (StringUtils.isEmpty(ctype)) {
            ctype = CurrencyType.BaseCurrency.getLabel();
        }
        if (ctype.equalsIgnoreCase(CurrencyType.BaseCurrency.getLabel())) {
            key = "ShowCurrency1Ahead";
        } else if (ctype.equalsIgnoreCase(CurrencyType.SecondCurrency.getLabel())) {
            key = "ShowCurrency2Ahead";
        } else if (ctype.equalsIgnoreCase(CurrencyType.ThirdCurrency.getLabel())) {
            key = "ShowCurrency3Ahead";
        } else {
            key = "ShowCurrency1Ahead";
        }
        return SPManager.getInstance().getSaleGlobal().getBoolean(key, false);
    }

    /**
     * The type name itself is the preference key, and the parsed option is tagged with that type.
     * Returns null when nothing is stored.
     */
    public CurrencyOption getCurrencyOption(String ctype) {
        CurrencyOption option = null;
        String currency = SPManager.getInstance().getSaleGlobal().getString(ctype, "");
        if (!StringUtils.isEmpty(currency)) {
            option = Json2Bean.getT(currency, CurrencyOption.class);
            option.type = ctype;
        }
        return option;
    }

    /**
     * 基础、第二、第三币种，按币种代码去重
     */
    public List<CurrencyOption> getSaleCurrencies() {
        // Keeps the order base, second, third and drops later currencies whose code was already
        // seen. For example, base EUR, second EUR and third USD give [EUR (base), USD].
        List<CurrencyOption> list = new ArrayList<>();
        Set<String> codes = new HashSet<>();
        CurrencyOption baseOption = getCurrencyOption("BaseCurrency");
        if (baseOption != null) {
            codes.add(baseOption.code);
            list.add(baseOption);
        }
        CurrencyOption secondOption = getCurrencyOption("SecondCurrency");
        if (secondOption != null && !codes.contains(secondOption.code)) {
            codes.add(secondOption.code);
            list.add(secondOption);
        }
        CurrencyOption thirdOption = getCurrencyOption("ThirdCurrency");
        if (thirdOption != null && !codes.contains(thirdOption.code)) {
            codes.add(thirdOption.code);
            list.add(thirdOption);
        }
        return list;
    }

    /**
     * 设置商城允许超品销售
     */
    public void setEnableOverSale(boolean overSaleEnabled) {
        // Read back by enableOverSale; defaults to off.
        SPManager.getInstance().getSaleGlobal().put("WebshopEnableOverSale", overSaleEnabled).commit();
    }

    /**
     * 商城允许B端超品销售
     */
    public boolean enableOverSale() {
        return SPManager.getInstance().getSaleGlobal().getBoolean("WebshopEnableOverSale", false);
    }

    public boolean enableGroupPrice() {
        return SPManager.getInstance().getSaleGlobal().getBoolean("WebshopEnableGroupPrice", false);
    }

    public boolean enableHideProductPrice() {
        return SPManager.getInstance().getSaleGlobal().getBoolean("WebshopHideProductPrice", false);
    }

    /**
     * Kept in the separate "APP_GLOBAL" file under CoreConst.PREFS_AUTH_TOKEN, apart from the
     * "AccessToken" key read by getAccessToken.
     */
    public String getOneAccessToken() {
        return new com.brivofen.core.util.SharePreferenceUtils(CoreApp.getInstance(), "APP_GLOBAL").getString(CoreConst.PREFS_AUTH_TOKEN, "");
    }

    public void setOneAccessToken(String accessToken) {
        new com.brivofen.core.util.SharePreferenceUtils(CoreApp.getInstance(), "APP_GLOBAL")
                .put(CoreConst.PREFS_AUTH_TOKEN, accessToken).commit();
    }

    public String getAccessToken() {
        return SPManager.getInstance().getAppGlobal().getString("AccessToken", "");
    }

    public long getOneId() {
        return SPManager.getInstance().getAppGlobal().getLong("OneId", 0);
    }

    public BuyerAddress getBuyerAddress() {
        // The key includes the current region, e.g. "BuyerAddress_CN", so switching SiteType
        // switches the saved address. An empty entry yields a new BuyerAddress.
        String strAddress = SPManager.getInstance().getAppGlobal().getString("BuyerAddress_" + serv(), "");
        BuyerAddress address;
        if (!StringUtils.isEmpty(strAddress)) {
            address = Json2Bean.getT(strAddress, BuyerAddress.class);
        } else {
            address = new BuyerAddress();
        }
        return address;
    }

    public void setBuyerAddress(BuyerAddress address) {
        SPManager.getInstance().getAppGlobal().put("BuyerAddress_" + serv(), Json2Bean.toJsonFromBean(address)).commit();
    }

    public boolean enableHelixPrice() {
        return SPManager.getInstance().getSaleGlobal().getBoolean("WebshopEnableHelixPrice", false);
    }

    public String getStoreLogoUrl() {
        return SPManager.getInstance().getSaleGlobal().getString("storeLogoUrl", "");
    }

    /**
     * 按语言获取售罄图片的资源id
     */
    public int getOutofstockResId() {
        // Matches exact locale strings. "en", "es_ES" and any unlisted locale share the same
        // sold-out image.
        String locale = Constants.getLocaleStr(KFTApplication.getInstance());
        int resId;
        if (locale.equals("zh_CN")) {
            resId = R.mipmap.sell_out_cn;
        } else if (locale.equals("en") || locale.equals("es_ES")) {
            resId = R.mipmap.sell_out_es;
        } else if (locale.equals("hu_HU")) {
            resId = R.mipmap.sell_out_hu;
        } else {
            resId = R.mipmap.sell_out_es;
        }
        return resId;
    }

    /**
     * 设置商城支持Stripe支付
     */
    public void setEnableStripePay(boolean stripePayEnabled) {
        SPManager.getInstance().getSaleGlobal().put("WebshopStripePayEnabled", stripePayEnabled).commit();
    }

    /**
     * 商城允许Stripe支付
     */
    public boolean enableStripePay() {
        return SPManager.getInstance().getSaleGlobal().getBoolean("WebshopStripePayEnabled", false);
    }

    /**
     * The cover URL is logoUrl, replaced by image.url when an image is present. If a URL is then
     * set and imageJson is not empty, the URL parsed from imageJson wins. With an empty URL,
     * imageJson is ignored and "" is stored.
     */
    public void setStore(BuyerStore buyerStore) {
        String cover_url = buyerStore.logoUrl;
        ImageInfo image = buyerStore.image;
        if (image != null) {
            cover_url = image.url;
        }
        if (!StringUtils.isEmpty(cover_url) && !StringUtils.isEmpty(buyerStore.imageJson)) {
            com.lorvatia.bean.ImageInfo image2 = Json2Bean.getT(buyerStore.imageJson, com.lorvatia.bean.ImageInfo.class);
            cover_url = image2.url;
        }

        com.brivofen.core.util.SharePreferenceUtils prefs = SPManager.getInstance().getSaleGlobal();
        prefs.put("storeName", buyerStore.name)
                .put("storeServer", buyerStore.server)
                .put("storeUrl", StringUtils.isEmpty(buyerStore.url) ? "" : buyerStore.url)
                .put("storeLogoUrl", StringUtils.isEmpty(cover_url) ? "" : cover_url);
        // "StoreImage" is only written when an image exists, so an earlier value remains
        // otherwise.
        if (buyerStore.image != null) {
            prefs.put("StoreImage", buyerStore.image.url);
        }
        prefs.commit();
    }

    /**
     * 获取订单显示的host
     */
    public String getOrderHost() {
        return SPManager.getInstance().getAppGlobal().getString("PurchaseOrderHost", "");
    }

    /**
     * 设置订单显示的host
     */
    public void setOrderHost(String orderHost) {
        SPManager.getInstance().getAppGlobal().put("PurchaseOrderHost", orderHost).commit();
    }

    /**
     * For the ONE region the store name serves as the host; other regions look up the saved host,
     * which can be "" and trigger the services broadcast.
     */
    public void setScanStore(MyStore store) {
        String hostName = "";
        if (store.server.equalsIgnoreCase(Region.ONE.getLabel())) {
            hostName = store.name;
        } else {
            hostName = ConfigManager.getInstance().getServHost(store.server);
        }
        SPManager.getInstance().getUserGlobal()
                .put("PurchaseServer", store.server)//区域
                .put("PurchaseHost", hostName)//域名
                .put("PurchaseStoreId", store.storeId)
                .put("PurchaseStoreName", store.name)
                .commit();
    }

    /**
     * Runs in this order: login data, store prefs and the listed global keys are wiped, all
     * activities are finished, then the session cache is cleared and LoginHelper logs out.
     */
    public void logout() {
        KFTApplication.getInstance().clearLoginData();
        KFTApplication.getInstance().getAppStorePrefs().clear().commit();
        KFTApplication.getInstance().getGlobalPrefs().remove("userProfile").remove("phone").remove("password")
                .remove("areaCode").remove("areaName").remove("isLogin").remove("appUserId").commit();
        AppUtil.getAppManager().finishAllActivity();
        app.model.session.cache.store.SessionCleaner.clear();
        new LoginHelper().logout();
    }

    /**
     * Constant region name, with no stored value.
     */
    public String servONE() {
        return "ONE";
    }

    /**
     * Returns the argument unchanged.
     */
    public CurrencyInfo mergerCurrencyAhead(CurrencyInfo currencyOption) {
        return currencyOption;
    }
}
