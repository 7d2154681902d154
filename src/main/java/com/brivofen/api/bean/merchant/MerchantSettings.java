/*
 * Carries one merchant account's settings as a mutable bean: server url, login name and password,
 * token, currency id, name, decimal places and raw currency JSON, company name, expiry and last
 * update times, and the owning user id. Values arrive either through the full constructor or field
 * by field through the setters, and the getters hand them back unchanged. No method here
 * validates, parses or derives anything, so times stay as text and currencyJson is not checked
 * against the separate currency fields.
 */
package com.brivofen.api.bean.merchant;

public class MerchantSettings {

    /**
     * Boxed Long, so it is null after the no-arg constructor, unlike appUserId which starts at 0.
     */
    public Long ID;

    /// <summary>
    /// token文本
    /// </summary>
    public String token;

    /// <summary>
    /// 货币ID
    /// </summary>
    public int currencyId;

    /// <summary>
    /// 货币名
    /// </summary>
    public String currencyName;

    /// <summary>
    /// 货币小数位数
    /// </summary>
    public int currencyDecimals;

    /**
     * Kept as raw text next to currencyId, currencyName and currencyDecimals; setting one of them
     * does not update the others.
     */
    public String currencyJson;

    /// <summary>
    /// 公司名
    /// </summary>
    public String companyName;

    public String url;

    public String username;
    public String password;
    /**
     * expireTime and lastUpdateTime are plain strings; nothing here parses or compares them, so
     * their format is whatever the caller supplies.
     */
    public String expireTime;


    /// <summary>
    /// 最后更新时间
    /// </summary>
    public String lastUpdateTime;

    /// <summary>
    /// 用户ID
    /// </summary>
    public long appUserId = 0;

    public MerchantSettings() {
    }


    /**
     * Arguments run in a different order from the field declarations (appUserId and url come right
     * after ID), and many neighbours share type String, so a swapped pair compiles without error;
     * match each argument to its parameter name when calling.
     */
    public MerchantSettings(Long ID, long appUserId, String url, String username, String password, String token, int currencyId, String currencyName, int currencyDecimals, String currencyJson, String companyName, String lastUpdateTime, String expireTime) {
        this.ID = ID;
        this.appUserId = appUserId;
        this.url = url;
        this.username = username;
        this.password = password;
        this.token = token;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.currencyJson = currencyJson;
        this.companyName = companyName;
        this.lastUpdateTime = lastUpdateTime;
        this.expireTime = expireTime;
    }

    public long getAppUserId() {
        return appUserId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getCurrencyDecimals() {
        return currencyDecimals;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyJson() {
        return currencyJson;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public Long getID() {
        return ID;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public void setAppUserId(long appUserId) {
        this.appUserId = appUserId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyJson(String currencyJson) {
        this.currencyJson = currencyJson;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
