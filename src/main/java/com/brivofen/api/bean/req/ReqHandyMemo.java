package com.brivofen.api.bean.req;

/**
 * 小纸条
 */
public class ReqHandyMemo extends ReqCommon {
    /**
     * 类型 reportToMaster 老板 reportToAdmin 管理员 pos POS
     */
    public String types;
}
