package com.brivofen.api.bean.mallStore;

/**
 * The expiry is given both as a flag and as two time strings; nothing here keeps them in
 * agreement.
 */
public class MallStoreInvitation {
    public long id;
    public long creatorId; // 创建者 App 用户 ID
    public String code; // 邀请码
    /**
     * Unlike the long store ids elsewhere, this is a string.
     */
    public String appMallStoreId;
    public boolean expired; // 是否已过期
    public String expireDateTime; // 过期时间
    public String expireTime; // 过期时间
    public boolean deleted;
}
