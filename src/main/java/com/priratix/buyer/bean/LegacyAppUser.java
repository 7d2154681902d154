/*
 * Serializable user record with identity, phone, login count and last login IP, device and
 * location details, blocked and deleted flags, and an access token, all as public fields with no
 * logic.
 */
package com.priratix.buyer.bean;

import java.io.Serializable;

public class LegacyAppUser implements Serializable {

    public int id;
    public int userId;
    public String name;

    public String phone;
    public String imei;
    public String os;
    public String memo;
    public String lastLoginIp;
    public int loginTimes;
    public boolean blocked;
    public boolean deleted;

    public String mac;
    public String country;
    public String city;
    public String ip;
    public String device;
    public String accessToken;
}
