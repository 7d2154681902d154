/*
 * Serializable user profile held in public fields. It groups identity and tokens, contact details
 * with verification flags, device and locale, role and privilege, and login statistics, and can
 * also carry a linked LegacyAppUser record.
 */
package com.priratix.api.sso.bean;

import com.priratix.api.mall.my.bean.Privilege;
import com.priratix.buyer.bean.LegacyAppUser;
import com.lorvatia.bean.ImageInfo;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public int id;
    public String username;
    public String nickname;
    public String status;
    public String authKey;
    public String accessToken;
    public String email;
    public String cellphone;
    public String cellphoneArea;
    public boolean cellphoneVerified;
    public boolean emailVerified;
    /**
     * The avatar is held both as an ImageInfo and as a separate avatarId string, and nothing in
     * this class keeps the two in step.
     */
    public ImageInfo avatar;
    public String avatarId;
    public String os;
    public String device;
    public String language;
    public String timezone;
    public boolean superman;
    public String role;
    public Privilege privilege;
    public int creatorId;
    public String mac;
    public String imei;
    public String lastLoginIp;
    public double lastLoginTime;
    public int loginTimes;

    public String oneAccessToken; 
    public long  oneId;

    public LegacyAppUser legacyAppUser;
}
