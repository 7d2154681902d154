/*
 * Serializable user profile held as plain fields. It includes an access token, the VAT rate and
 * group price as text, and the avatar both as an object and as a separate id.
 */
package com.brivofen.api.bean;

import java.io.Serializable;

public class UserProfile implements Serializable {
    public int id;
    public String name;
    public String phone;
    public String password;
    public String country;
    public String city;
    public String accessToken;
    public boolean blocked;//是否被封
    public String vatRate;
    public boolean storeBlockUser; // 商城店铺封了
    public String groupPrice;
    public AvatarBean avatar;
    public long avatarId;
}
