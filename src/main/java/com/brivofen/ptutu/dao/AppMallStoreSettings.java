/*
 * Holds one store's mall settings as a plain data object: a nullable row key, box, big-bag, bag
 * and unit toggles with matching unit labels, pricing, stock and tax options, currency data kept
 * as JSON text, and store display details. Every field is public and also has a getter and setter,
 * so either path reads and writes the same value. The all-arguments constructor copies each value
 * across. The no-argument one leaves defaults for later setter calls.
 */
package com.brivofen.ptutu.dao;

public class AppMallStoreSettings {
  /**
   * ID is boxed, so it can hold null, which is its value after the no-argument constructor. The id
   * field beside it is a primitive that defaults to 0.
   */
  public Long ID;
  public long appMallStoreId;
  public String companyName;

  /**
   * Both are kept as free-form strings, and this class checks no allowed values for either field.
   */
  public String saleType;
  public String defaultSalePackageType;

  /**
   * The four enable flags are independent, so more than one, or none, may be true at once.
   */
  public boolean enableBox; // 盒子
  public boolean enableBigBag;// 大包
  public boolean enableBag;// 包
  public boolean enableUnit;// 个数

  /**
   * These unit labels pair by name with the four enable flags above. Each is stored on its own, so
   * a label may be set while its flag is false, or left null while it is true.
   */
  public String boxUnit;
  public String bigBagUnit;
  public String bagUnit;
  public String unitUnit;

  public boolean enableHelixPrice;
  public boolean enableGroupPrice;
  /**
   * The default group price is held as a String rather than a number, so any parsing into an
   * amount is left to the caller.
   */
  public String defaultGroupPrice;
  public boolean enableOverSale;// 允许超卖
  public boolean enableColor;
  public boolean enableSize;
  public boolean enableShowStock;

  /**
   * These two are the only fields with initialisers. An object from the no-argument constructor
   * starts with both true, while the all-arguments constructor always overwrites them.
   */
  public boolean appMallShowArtNo = true;
  public boolean appMallShowCatCount = true;// 显示分类商品数量

  public boolean appOrderNeedCompanyRUT;// app下单，是否需要输入公司抬头,默认关闭

  public boolean enableTax;
  /**
   * Amounts are stored as doubles with no range or sign check, and nothing here relates defaultTax
   * to vatRate or enableTax.
   */
  public double defaultTax;// 税收设置
  public double mallMinOrderPrice;

  // 币种
  public double baseCurrencyExchangeRate;
  /**
   * Each currency is raw JSON text that this class never parses. Only the base currency has a
   * numeric exchange rate field.
   */
  public String baseCurrencyJson;
  public String secondCurrencyJson;
  public String thirdCurrencyJson;

  public double vatRate;

  public String storeName;
  public String storeUrl;

  /**
   * More raw JSON text, kept unparsed like the currency fields.
   */
  public String mallStoreJson;
  public String bannerUrlsJson;

  /**
   * Times are plain strings, and no date format is parsed or checked here.
   */
  public String lastUpdateTime;

  public String expireTime;// 到期时间

  /**
   * Assigns all 37 parameters to the same-named fields in declaration order. Many neighbours share
   * a type, such as the four unit Strings or the three doubles defaultTax, mallMinOrderPrice and
   * baseCurrencyExchangeRate. Swapping two of them still compiles and silently stores values in
   * the wrong fields.
   */
  public AppMallStoreSettings(Long ID, long appMallStoreId, String companyName,
      String saleType, String defaultSalePackageType, boolean enableBox,
      boolean enableBigBag, boolean enableBag, boolean enableUnit,
      String boxUnit, String bigBagUnit, String bagUnit, String unitUnit,
      boolean enableHelixPrice, boolean enableGroupPrice,
      String defaultGroupPrice, boolean enableOverSale, boolean enableColor,
      boolean enableSize, boolean enableShowStock, boolean appMallShowArtNo,
      boolean appMallShowCatCount, boolean appOrderNeedCompanyRUT,
      boolean enableTax, double defaultTax, double mallMinOrderPrice,
      double baseCurrencyExchangeRate, String baseCurrencyJson,
      String secondCurrencyJson, String thirdCurrencyJson, double vatRate,
      String storeName, String storeUrl, String mallStoreJson,
      String bannerUrlsJson, String lastUpdateTime, String expireTime) {
    this.ID = ID;
    this.appMallStoreId = appMallStoreId;
    this.companyName = companyName;
    this.saleType = saleType;
    this.defaultSalePackageType = defaultSalePackageType;
    this.enableBox = enableBox;
    this.enableBigBag = enableBigBag;
    this.enableBag = enableBag;
    this.enableUnit = enableUnit;
    this.boxUnit = boxUnit;
    this.bigBagUnit = bigBagUnit;
    this.bagUnit = bagUnit;
    this.unitUnit = unitUnit;
    this.enableHelixPrice = enableHelixPrice;
    this.enableGroupPrice = enableGroupPrice;
    this.defaultGroupPrice = defaultGroupPrice;
    this.enableOverSale = enableOverSale;
    this.enableColor = enableColor;
    this.enableSize = enableSize;
    this.enableShowStock = enableShowStock;
    // These arguments replace the true initialisers, so passing false turns both display flags
    // off.
    this.appMallShowArtNo = appMallShowArtNo;
    this.appMallShowCatCount = appMallShowCatCount;
    this.appOrderNeedCompanyRUT = appOrderNeedCompanyRUT;
    this.enableTax = enableTax;
    this.defaultTax = defaultTax;
    this.mallMinOrderPrice = mallMinOrderPrice;
    this.baseCurrencyExchangeRate = baseCurrencyExchangeRate;
    this.baseCurrencyJson = baseCurrencyJson;
    this.secondCurrencyJson = secondCurrencyJson;
    this.thirdCurrencyJson = thirdCurrencyJson;
    this.vatRate = vatRate;
    this.storeName = storeName;
    this.storeUrl = storeUrl;
    this.mallStoreJson = mallStoreJson;
    this.bannerUrlsJson = bannerUrlsJson;
    this.lastUpdateTime = lastUpdateTime;
    this.expireTime = expireTime;
  }

  /**
   * Leaves every field at its Java default except the two display flags that start true, so ID
   * stays null.
   */
  public AppMallStoreSettings() {
  }

  /**
   * Each getter returns its field directly, with no copy or fallback value. Boolean getters use
   * the get prefix rather than is.
   */
  public boolean getAppMallShowArtNo() {
    return this.appMallShowArtNo;
  }

  public boolean getAppMallShowCatCount() {
    return this.appMallShowCatCount;
  }

  public long getAppMallStoreId() {
    return this.appMallStoreId;
  }

  public boolean getAppOrderNeedCompanyRUT() {
    return this.appOrderNeedCompanyRUT;
  }

  public String getBagUnit() {
    return this.bagUnit;
  }

  public String getBannerUrlsJson() {
    return this.bannerUrlsJson;
  }

  /**
   * Returns 0.0 when the rate was never set, the same as a rate explicitly set to zero, so callers
   * cannot tell the two apart.
   */
  public double getBaseCurrencyExchangeRate() {
    return this.baseCurrencyExchangeRate;
  }

  public String getBaseCurrencyJson() {
    return this.baseCurrencyJson;
  }

  public String getBigBagUnit() {
    return this.bigBagUnit;
  }

  public String getBoxUnit() {
    return this.boxUnit;
  }

  public String getCompanyName() {
    return this.companyName;
  }

  public String getDefaultGroupPrice() {
    return this.defaultGroupPrice;
  }

  public String getDefaultSalePackageType() {
    return this.defaultSalePackageType;
  }

  public double getDefaultTax() {
    return this.defaultTax;
  }

  public boolean getEnableBag() {
    return this.enableBag;
  }

  public boolean getEnableBigBag() {
    return this.enableBigBag;
  }

  public boolean getEnableBox() {
    return this.enableBox;
  }

  public boolean getEnableColor() {
    return this.enableColor;
  }

  public boolean getEnableGroupPrice() {
    return this.enableGroupPrice;
  }

  public boolean getEnableHelixPrice() {
    return this.enableHelixPrice;
  }

  public boolean getEnableOverSale() {
    return this.enableOverSale;
  }

  public boolean getEnableShowStock() {
    return this.enableShowStock;
  }

  public boolean getEnableSize() {
    return this.enableSize;
  }

  public boolean getEnableTax() {
    return this.enableTax;
  }

  public boolean getEnableUnit() {
    return this.enableUnit;
  }

  public String getExpireTime() {
    return this.expireTime;
  }

  /**
   * Returns the boxed key, which may be null. Assigning it to a long unboxes it and throws
   * NullPointerException in that case.
   */
  public Long getID() {
    return this.ID;
  }

  public String getLastUpdateTime() {
    return this.lastUpdateTime;
  }

  public double getMallMinOrderPrice() {
    return this.mallMinOrderPrice;
  }

  public String getMallStoreJson() {
    return this.mallStoreJson;
  }

  public String getSaleType() {
    return this.saleType;
  }

  public String getSecondCurrencyJson() {
    return this.secondCurrencyJson;
  }

  public String getStoreName() {
    return this.storeName;
  }

  public String getStoreUrl() {
    return this.storeUrl;
  }

  public String getThirdCurrencyJson() {
    return this.thirdCurrencyJson;
  }

  public String getUnitUnit() {
    return this.unitUnit;
  }

  public double getVatRate() {
    return this.vatRate;
  }

  /**
   * Setters store their argument unchecked, accepting null strings, negative amounts and repeated
   * calls alike, and the last call wins.
   */
  public void setAppMallShowArtNo(boolean appMallShowArtNo) {
    this.appMallShowArtNo = appMallShowArtNo;
  }

  public void setAppMallShowCatCount(boolean appMallShowCatCount) {
    this.appMallShowCatCount = appMallShowCatCount;
  }

  public void setAppMallStoreId(long appMallStoreId) {
    this.appMallStoreId = appMallStoreId;
  }

  public void setAppOrderNeedCompanyRUT(boolean appOrderNeedCompanyRUT) {
    this.appOrderNeedCompanyRUT = appOrderNeedCompanyRUT;
  }

  public void setBagUnit(String bagUnit) {
    this.bagUnit = bagUnit;
  }

  public void setBannerUrlsJson(String bannerUrlsJson) {
    this.bannerUrlsJson = bannerUrlsJson;
  }

  public void setBaseCurrencyExchangeRate(double baseCurrencyExchangeRate) {
    this.baseCurrencyExchangeRate = baseCurrencyExchangeRate;
  }

  public void setBaseCurrencyJson(String baseCurrencyJson) {
    this.baseCurrencyJson = baseCurrencyJson;
  }

  public void setBigBagUnit(String bigBagUnit) {
    this.bigBagUnit = bigBagUnit;
  }

  public void setBoxUnit(String boxUnit) {
    this.boxUnit = boxUnit;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public void setDefaultGroupPrice(String defaultGroupPrice) {
    this.defaultGroupPrice = defaultGroupPrice;
  }

  public void setDefaultSalePackageType(String defaultSalePackageType) {
    this.defaultSalePackageType = defaultSalePackageType;
  }

  public void setDefaultTax(double defaultTax) {
    this.defaultTax = defaultTax;
  }

  public void setEnableBag(boolean enableBag) {
    this.enableBag = enableBag;
  }

  public void setEnableBigBag(boolean enableBigBag) {
    this.enableBigBag = enableBigBag;
  }

  public void setEnableBox(boolean enableBox) {
    this.enableBox = enableBox;
  }

  public void setEnableColor(boolean enableColor) {
    this.enableColor = enableColor;
  }

  public void setEnableGroupPrice(boolean enableGroupPrice) {
    this.enableGroupPrice = enableGroupPrice;
  }

  public void setEnableHelixPrice(boolean enableHelixPrice) {
    this.enableHelixPrice = enableHelixPrice;
  }

  public void setEnableOverSale(boolean enableOverSale) {
    this.enableOverSale = enableOverSale;
  }

  public void setEnableShowStock(boolean enableShowStock) {
    this.enableShowStock = enableShowStock;
  }

  public void setEnableSize(boolean enableSize) {
    this.enableSize = enableSize;
  }

  public void setEnableTax(boolean enableTax) {
    this.enableTax = enableTax;
  }

  public void setEnableUnit(boolean enableUnit) {
    this.enableUnit = enableUnit;
  }

  public void setExpireTime(String expireTime) {
    this.expireTime = expireTime;
  }

  /**
   * Accepts null, which puts the key back to its no-argument constructor state.
   */
  public void setID(Long ID) {
    this.ID = ID;
  }

  public void setLastUpdateTime(String lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  public void setMallMinOrderPrice(double mallMinOrderPrice) {
    this.mallMinOrderPrice = mallMinOrderPrice;
  }

  public void setMallStoreJson(String mallStoreJson) {
    this.mallStoreJson = mallStoreJson;
  }

  public void setSaleType(String saleType) {
    this.saleType = saleType;
  }

  public void setSecondCurrencyJson(String secondCurrencyJson) {
    this.secondCurrencyJson = secondCurrencyJson;
  }

  public void setStoreName(String storeName) {
    this.storeName = storeName;
  }

  public void setStoreUrl(String storeUrl) {
    this.storeUrl = storeUrl;
  }

  public void setThirdCurrencyJson(String thirdCurrencyJson) {
    this.thirdCurrencyJson = thirdCurrencyJson;
  }

  public void setUnitUnit(String unitUnit) {
    this.unitUnit = unitUnit;
  }

  public void setVatRate(double vatRate) {
    this.vatRate = vatRate;
  }


}
