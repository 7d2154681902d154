/*
 * Login result with the account identity, an access token, a blocked flag and the id, name and
 * decimal places of the store currency.
 */
package com.brivofen.api.bean.rep;

public class LoginData {
    public long id;
    public String username;
    public String language;
    public String companyName;
    public String accessToken;
    public boolean blocked;
    public long userId;
    /**
     * 店铺币种id
     */
    public int currencyId;
    /**
     * 店铺币种名称
     */
    public String currencyName;
    /**
     * 店铺币种小数点位数
     */
    public int currencyDecimals;
}
