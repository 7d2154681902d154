/*
 * Holds one cart header: the store and end user it belongs to, the currency details, the store's
 * display data, running totals (item kinds, quantity, packing quantity, price, volume, weight),
 * VAT rate, desk id and sync timestamps. It is a plain mutable bean: the no-arg constructor leaves
 * numbers at zero and references null except serv, and the full constructor copies each argument
 * as given. No method computes the totals from line items, so whoever fills the cart must keep
 * sumNumber, sumPackingNumber and sumTotalPrice consistent with its details.
 */
package com.brivofen.api.bean.order;

public class Cart {

    /**
     * Starts as the empty string, so a cart from the no-arg constructor has a non-null serv; the
     * full constructor overwrites it with whatever is passed, null included.
     */
    public String serv = "";
    /// <summary>
    /// 主键
    /// </summary>
    public Long ID;

    /// <summary>
    /// 商店
    /// </summary>
    public long appMallStoreId;

    /// <summary>
    /// 终端用户
    /// </summary>
    public long appUserId;

    /// <summary>
    /// 货币
    /// </summary>
    public long currencyId;

    public String currencyName;

    /**
     * currencyCode and currencyDecimals sit beside currencyId and currencyName and are all set
     * independently; nothing here derives one from another.
     */
    public String currencyCode;
    public int currencyDecimals;

    /**
     * defaultSalePackageUnit and unitUnit are free text that no method here reads.
     */
    public String defaultSalePackageUnit;

    public String storeName;

    public String storeLogoUrl;

    public String storeUrl;

    /// <summary>
    /// 小计种类
    /// </summary>
    public int total;

    /// <summary>
    /// 总数量
    /// </summary>
    public double sumNumber;
    /**
     * Stored as passed; no method in this class computes it or relates it to sumNumber.
     */
    public double sumPackingNumber;

    /// <summary>
    /// 小计价格
    /// </summary>
    public double sumTotalPrice;

    /// <summary>
    /// 货币类型，基本价，铺货价，寄售价
    /// </summary>
    public String currencyType;

    /// <summary>
    /// 过期时间
    /// </summary>
    public String expireTime;

    /// <summary>
    /// 最后更新时间
    /// </summary>
    public String lastUpdateTime;

    /**
     * downloadTime and uploadTime, like expireTime and lastUpdateTime, are plain text that nothing
     * here parses.
     */
    public String downloadTime;

    public String uploadTime;

    public boolean flag;

    /// <summary>
    /// 是否同步详情
    /// </summary>
    public boolean isSyncDetails;

    /// <summary>
    /// 商店增值税率
    /// </summary>
    public double storeVatRate;

    /// <summary>
    /// 餐桌号
    /// </summary>
    public long deskId;

    public String unitUnit;

    /**
     * totalVolume and totalWeight are not parameters of the full constructor and have no
     * accessors, so they stay 0.0 unless assigned directly on the field.
     */
    public double totalVolume;

    public double totalWeight;

    /**
     * Leaves every number at zero, every reference null except serv, and both booleans false.
     */
    public Cart() {
    }

    /**
     * Parameters follow neither field declaration order (serv comes after ID) nor grouping by
     * type, and long runs share a type, for example appMallStoreId, appUserId and currencyId as
     * longs or storeName, storeLogoUrl and storeUrl as Strings, so a swapped argument compiles
     * silently.
     */
    public Cart(Long ID, String serv, long appMallStoreId, long appUserId, long currencyId, String currencyName, String currencyCode, int currencyDecimals, String defaultSalePackageUnit, String storeName, String storeLogoUrl, String storeUrl, int total, double sumNumber, double sumPackingNumber, double sumTotalPrice, String currencyType, String expireTime, String lastUpdateTime, String downloadTime, String uploadTime, boolean flag, boolean isSyncDetails, double storeVatRate, long deskId, String unitUnit) {
        this.ID = ID;
        this.serv = serv;
        this.appMallStoreId = appMallStoreId;
        this.appUserId = appUserId;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyCode = currencyCode;
        this.currencyDecimals = currencyDecimals;
        this.defaultSalePackageUnit = defaultSalePackageUnit;
        this.storeName = storeName;
        this.storeLogoUrl = storeLogoUrl;
        this.storeUrl = storeUrl;
        this.total = total;
        this.sumNumber = sumNumber;
        this.sumPackingNumber = sumPackingNumber;
        this.sumTotalPrice = sumTotalPrice;
        this.currencyType = currencyType;
        this.expireTime = expireTime;
        this.lastUpdateTime = lastUpdateTime;
        this.downloadTime = downloadTime;
        this.uploadTime = uploadTime;
        this.flag = flag;
        this.isSyncDetails = isSyncDetails;
        this.storeVatRate = storeVatRate;
        this.deskId = deskId;
        this.unitUnit = unitUnit;
    }

    public long getAppMallStoreId() {
        return appMallStoreId;
    }

    public long getAppUserId() {
        return appUserId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getCurrencyDecimals() {
        return currencyDecimals;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getDefaultSalePackageUnit() {
        return defaultSalePackageUnit;
    }

    public long getDeskId() {
        return deskId;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    /**
     * The boolean getters use the get prefix, getFlag and getIsSyncDetails, rather than is.
     */
    public boolean getFlag() {
        return flag;
    }

    public Long getID() {
        return ID;
    }

    public boolean getIsSyncDetails() {
        return isSyncDetails;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getServ() {
        return serv;
    }

    public String getStoreLogoUrl() {
        return storeLogoUrl;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public double getStoreVatRate() {
        return storeVatRate;
    }

    public double getSumNumber() {
        return sumNumber;
    }

    public double getSumPackingNumber() {
        return sumPackingNumber;
    }

    public double getSumTotalPrice() {
        return sumTotalPrice;
    }

    public int getTotal() {
        return total;
    }

    public String getUnitUnit() {
        return unitUnit;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setAppMallStoreId(long appMallStoreId) {
        this.appMallStoreId = appMallStoreId;
    }

    public void setAppUserId(long appUserId) {
        this.appUserId = appUserId;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    /**
     * Takes a long, matching the field; these setters store values with no range or null checks,
     * so a negative total or sum is kept as given.
     */
    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setDefaultSalePackageUnit(String defaultSalePackageUnit) {
        this.defaultSalePackageUnit = defaultSalePackageUnit;
    }

    public void setDeskId(long deskId) {
        this.deskId = deskId;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setIsSyncDetails(boolean isSyncDetails) {
        this.isSyncDetails = isSyncDetails;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setServ(String serv) {
        this.serv = serv;
    }

    public void setStoreLogoUrl(String storeLogoUrl) {
        this.storeLogoUrl = storeLogoUrl;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setStoreVatRate(double storeVatRate) {
        this.storeVatRate = storeVatRate;
    }

    public void setSumNumber(double sumNumber) {
        this.sumNumber = sumNumber;
    }

    public void setSumPackingNumber(double sumPackingNumber) {
        this.sumPackingNumber = sumPackingNumber;
    }

    public void setSumTotalPrice(double sumTotalPrice) {
        this.sumTotalPrice = sumTotalPrice;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUnitUnit(String unitUnit) {
        this.unitUnit = unitUnit;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }
}
