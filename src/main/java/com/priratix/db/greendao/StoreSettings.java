package com.priratix.db.greendao;

import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.bean.ImageInfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class StoreSettings {
    public @Id
    Long ID;
    public String server;
    public long appUserId;

    public long storeId;

    public String status;

    public String buyerMemo;

    public String inviteTime;

    public String name;
    public String telephone;

    public String whatsapp;


    @Transient
    public CurrencyInfo currency1;
    @Transient
    public CurrencyInfo currency2;
    @Transient
    public CurrencyInfo currency3;
    @Transient
    public ImageInfo image;
    @Transient
    public ImageInfo image2;

    public int currencyId1;
    public int currencyId2;

    public int currencyId3;


    public String description;
    public String address;

    public String inviteWay;

    public String UnitUnit;

    public String BagUnit;
    public String BigBagUnit;
    public String BoxUnit;

    public double WebshopMinOrderPrice;
    public boolean WebshopHideProductPrice;
    public boolean WebshopShowProductNumber;
    public boolean WebshopEnableBox;
    public boolean WebshopEnableBigBag;
    public boolean WebshopEnableBag;
    public boolean WebshopEnableUnit;
    public boolean WebshopEnableGroupPrice;
    public boolean WebshopEnableHelixPrice;
    public boolean WebshopShowStock;
    public boolean WebshopEnableOverSale;

    public boolean WebshopOrderNeedCompanyRUT;

    public String WebshopDefaultPriceGroup;

    public boolean EnableSaleOrderTax;
    public float DefaultTaxRate;

    public boolean enableColor;
    public boolean enableSize;

    public String WebshopDefaultSalePackage;

    @Deprecated
    public String DefaultSalePackageType;
    //currency show before number or after number
    public boolean ShowCurrencyAhead;
    public boolean ShowCurrency1Ahead;
    public boolean ShowCurrency2Ahead;
    public boolean ShowCurrency3Ahead;

    public int WebshopShowTabIndex;
    public String WebshopDefaultProductList;

    public String json;
    public boolean WebshopStripePayEnabled;




    @Generated(hash = 1511347542)
    public StoreSettings(Long ID, String server, long appUserId, long storeId,
                         String status, String buyerMemo, String inviteTime, String inviteWay, String name,
                         String telephone, String whatsapp, int currencyId1, int currencyId2, int currencyId3,
                         String description, String address, String UnitUnit, String BagUnit,
                         String BigBagUnit, String BoxUnit, double WebshopMinOrderPrice,
                         boolean WebshopHideProductPrice, boolean WebshopShowProductNumber,
                         boolean WebshopEnableBox, boolean WebshopEnableBigBag,
                         boolean WebshopEnableBag, boolean WebshopEnableUnit,
                         boolean WebshopEnableGroupPrice, boolean WebshopEnableHelixPrice,
                         boolean WebshopShowStock, boolean WebshopEnableOverSale,
                         boolean WebshopOrderNeedCompanyRUT, String WebshopDefaultPriceGroup,
                         boolean EnableSaleOrderTax, float DefaultTaxRate, boolean enableColor,
                         boolean enableSize, String WebshopDefaultSalePackage,
                         String DefaultSalePackageType, boolean ShowCurrencyAhead,
                         boolean ShowCurrency1Ahead, boolean ShowCurrency2Ahead,
                         boolean ShowCurrency3Ahead, int WebshopShowTabIndex,
                         String WebshopDefaultProductList, String json,
                         boolean WebshopStripePayEnabled) {
        this.ID = ID;
        this.server = server;
        this.appUserId = appUserId;
        this.storeId = storeId;
        this.status = status;
        this.buyerMemo = buyerMemo;
        this.inviteTime = inviteTime;
        this.inviteWay = inviteWay;
        this.name = name;
        this.telephone = telephone;
        this.whatsapp = whatsapp;
        this.currencyId1 = currencyId1;
        this.currencyId2 = currencyId2;
        this.currencyId3 = currencyId3;
        this.description = description;
        this.address = address;
        this.UnitUnit = UnitUnit;
        this.BagUnit = BagUnit;
        this.BigBagUnit = BigBagUnit;
        this.BoxUnit = BoxUnit;
        this.WebshopMinOrderPrice = WebshopMinOrderPrice;
        this.WebshopHideProductPrice = WebshopHideProductPrice;
        this.WebshopShowProductNumber = WebshopShowProductNumber;
        this.WebshopEnableBox = WebshopEnableBox;
        this.WebshopEnableBigBag = WebshopEnableBigBag;
        this.WebshopEnableBag = WebshopEnableBag;
        this.WebshopEnableUnit = WebshopEnableUnit;
        this.WebshopEnableGroupPrice = WebshopEnableGroupPrice;
        this.WebshopEnableHelixPrice = WebshopEnableHelixPrice;
        this.WebshopShowStock = WebshopShowStock;
        this.WebshopEnableOverSale = WebshopEnableOverSale;
        this.WebshopOrderNeedCompanyRUT = WebshopOrderNeedCompanyRUT;
        this.WebshopDefaultPriceGroup = WebshopDefaultPriceGroup;
        this.EnableSaleOrderTax = EnableSaleOrderTax;
        this.DefaultTaxRate = DefaultTaxRate;
        this.enableColor = enableColor;
        this.enableSize = enableSize;
        this.WebshopDefaultSalePackage = WebshopDefaultSalePackage;
        this.DefaultSalePackageType = DefaultSalePackageType;
        this.ShowCurrencyAhead = ShowCurrencyAhead;
        this.ShowCurrency1Ahead = ShowCurrency1Ahead;
        this.ShowCurrency2Ahead = ShowCurrency2Ahead;
        this.ShowCurrency3Ahead = ShowCurrency3Ahead;
        this.WebshopShowTabIndex = WebshopShowTabIndex;
        this.WebshopDefaultProductList = WebshopDefaultProductList;
        this.json = json;
        this.WebshopStripePayEnabled = WebshopStripePayEnabled;
    }

    @Generated(hash = 300223495)
    public StoreSettings() {
    }

    public String getAddress() {
        return this.address;
    }

    public long getAppUserId() {
        return this.appUserId;
    }

    public String getBagUnit() {
        return this.BagUnit;
    }

    public String getBigBagUnit() {
        return this.BigBagUnit;
    }

    public String getBoxUnit() {
        return this.BoxUnit;
    }

    public String getBuyerMemo() {
        return this.buyerMemo;
    }

    public int getCurrencyId1() {
        return this.currencyId1;
    }

    public int getCurrencyId2() {
        return this.currencyId2;
    }

    public int getCurrencyId3() {
        return this.currencyId3;
    }

    public String getDefaultSalePackageType() {
        return this.DefaultSalePackageType;
    }

    public float getDefaultTaxRate() {
        return this.DefaultTaxRate;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean getEnableColor() {
        return this.enableColor;
    }

    public boolean getEnableSaleOrderTax() {
        return this.EnableSaleOrderTax;
    }

    public boolean getEnableSize() {
        return this.enableSize;
    }

    public Long getID() {
        return this.ID;
    }

    public String getInviteTime() {
        return this.inviteTime;
    }

    public String getInviteWay() {
        return this.inviteWay;
    }

    public String getJson() {
        return this.json;
    }

    public String getName() {
        return this.name;
    }

    public String getServer() {
        return this.server;
    }

    public boolean getShowCurrency1Ahead() {
        return this.ShowCurrency1Ahead;
    }

    public boolean getShowCurrency2Ahead() {
        return this.ShowCurrency2Ahead;
    }

    public boolean getShowCurrency3Ahead() {
        return this.ShowCurrency3Ahead;
    }

    public boolean getShowCurrencyAhead() {
        return this.ShowCurrencyAhead;
    }

    public String getStatus() {
        return this.status;
    }

    public long getStoreId() {
        return this.storeId;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public String getUnitUnit() {
        return this.UnitUnit;
    }

    public String getWebshopDefaultPriceGroup() {
        return this.WebshopDefaultPriceGroup;
    }

    public String getWebshopDefaultProductList() {
        return this.WebshopDefaultProductList;
    }

    public String getWebshopDefaultSalePackage() {
        return this.WebshopDefaultSalePackage;
    }

    public boolean getWebshopEnableBag() {
        return this.WebshopEnableBag;
    }

    public boolean getWebshopEnableBigBag() {
        return this.WebshopEnableBigBag;
    }

    public boolean getWebshopEnableBox() {
        return this.WebshopEnableBox;
    }

    public boolean getWebshopEnableGroupPrice() {
        return this.WebshopEnableGroupPrice;
    }

    public boolean getWebshopEnableHelixPrice() {
        return this.WebshopEnableHelixPrice;
    }

    public boolean getWebshopEnableOverSale() {
        return this.WebshopEnableOverSale;
    }

    public boolean getWebshopEnableUnit() {
        return this.WebshopEnableUnit;
    }

    public boolean getWebshopHideProductPrice() {
        return this.WebshopHideProductPrice;
    }

    public double getWebshopMinOrderPrice() {
        return this.WebshopMinOrderPrice;
    }

    public boolean getWebshopOrderNeedCompanyRUT() {
        return this.WebshopOrderNeedCompanyRUT;
    }

    public boolean getWebshopShowProductNumber() {
        return this.WebshopShowProductNumber;
    }

    public boolean getWebshopShowStock() {
        return this.WebshopShowStock;
    }

    public int getWebshopShowTabIndex() {
        return this.WebshopShowTabIndex;
    }

    public boolean getWebshopStripePayEnabled() {
        return this.WebshopStripePayEnabled;
    }

    public String getWhatsapp() {
        return this.whatsapp;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppUserId(long appUserId) {
        this.appUserId = appUserId;
    }

    public void setBagUnit(String BagUnit) {
        this.BagUnit = BagUnit;
    }

    public void setBigBagUnit(String BigBagUnit) {
        this.BigBagUnit = BigBagUnit;
    }

    public void setBoxUnit(String BoxUnit) {
        this.BoxUnit = BoxUnit;
    }

    public void setBuyerMemo(String buyerMemo) {
        this.buyerMemo = buyerMemo;
    }

    public void setCurrencyId1(int currencyId1) {
        this.currencyId1 = currencyId1;
    }

    public void setCurrencyId2(int currencyId2) {
        this.currencyId2 = currencyId2;
    }

    public void setCurrencyId3(int currencyId3) {
        this.currencyId3 = currencyId3;
    }

    public void setDefaultSalePackageType(String DefaultSalePackageType) {
        this.DefaultSalePackageType = DefaultSalePackageType;
    }

    public void setDefaultTaxRate(float DefaultTaxRate) {
        this.DefaultTaxRate = DefaultTaxRate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnableColor(boolean enableColor) {
        this.enableColor = enableColor;
    }

    public void setEnableSaleOrderTax(boolean EnableSaleOrderTax) {
        this.EnableSaleOrderTax = EnableSaleOrderTax;
    }

    public void setEnableSize(boolean enableSize) {
        this.enableSize = enableSize;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public void setInviteWay(String inviteWay) {
        this.inviteWay = inviteWay;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setShowCurrency1Ahead(boolean ShowCurrency1Ahead) {
        this.ShowCurrency1Ahead = ShowCurrency1Ahead;
    }

    public void setShowCurrency2Ahead(boolean ShowCurrency2Ahead) {
        this.ShowCurrency2Ahead = ShowCurrency2Ahead;
    }

    public void setShowCurrency3Ahead(boolean ShowCurrency3Ahead) {
        this.ShowCurrency3Ahead = ShowCurrency3Ahead;
    }

    public void setShowCurrencyAhead(boolean ShowCurrencyAhead) {
        this.ShowCurrencyAhead = ShowCurrencyAhead;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUnitUnit(String UnitUnit) {
        this.UnitUnit = UnitUnit;
    }

    public void setWebshopDefaultPriceGroup(String WebshopDefaultPriceGroup) {
        this.WebshopDefaultPriceGroup = WebshopDefaultPriceGroup;
    }

    public void setWebshopDefaultProductList(String WebshopDefaultProductList) {
        this.WebshopDefaultProductList = WebshopDefaultProductList;
    }

    public void setWebshopDefaultSalePackage(String WebshopDefaultSalePackage) {
        this.WebshopDefaultSalePackage = WebshopDefaultSalePackage;
    }

    public void setWebshopEnableBag(boolean WebshopEnableBag) {
        this.WebshopEnableBag = WebshopEnableBag;
    }

    public void setWebshopEnableBigBag(boolean WebshopEnableBigBag) {
        this.WebshopEnableBigBag = WebshopEnableBigBag;
    }

    public void setWebshopEnableBox(boolean WebshopEnableBox) {
        this.WebshopEnableBox = WebshopEnableBox;
    }

    public void setWebshopEnableGroupPrice(boolean WebshopEnableGroupPrice) {
        this.WebshopEnableGroupPrice = WebshopEnableGroupPrice;
    }

    public void setWebshopEnableHelixPrice(boolean WebshopEnableHelixPrice) {
        this.WebshopEnableHelixPrice = WebshopEnableHelixPrice;
    }

    public void setWebshopEnableOverSale(boolean WebshopEnableOverSale) {
        this.WebshopEnableOverSale = WebshopEnableOverSale;
    }

    public void setWebshopEnableUnit(boolean WebshopEnableUnit) {
        this.WebshopEnableUnit = WebshopEnableUnit;
    }

    public void setWebshopHideProductPrice(boolean WebshopHideProductPrice) {
        this.WebshopHideProductPrice = WebshopHideProductPrice;
    }

    public void setWebshopMinOrderPrice(double WebshopMinOrderPrice) {
        this.WebshopMinOrderPrice = WebshopMinOrderPrice;
    }

    public void setWebshopOrderNeedCompanyRUT(
            boolean WebshopOrderNeedCompanyRUT) {
        this.WebshopOrderNeedCompanyRUT = WebshopOrderNeedCompanyRUT;
    }

    public void setWebshopShowProductNumber(boolean WebshopShowProductNumber) {
        this.WebshopShowProductNumber = WebshopShowProductNumber;
    }

    public void setWebshopShowStock(boolean WebshopShowStock) {
        this.WebshopShowStock = WebshopShowStock;
    }

    public void setWebshopShowTabIndex(int WebshopShowTabIndex) {
        this.WebshopShowTabIndex = WebshopShowTabIndex;
    }

    public void setWebshopStripePayEnabled(boolean WebshopStripePayEnabled) {
        this.WebshopStripePayEnabled = WebshopStripePayEnabled;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }


}
