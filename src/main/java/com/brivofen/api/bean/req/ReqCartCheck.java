package com.brivofen.api.bean.req;

/**
 * 商城订单信息
 */
public class ReqCartCheck {
    /**
     * 商品id
     */
    public long productId;

    /**
     * 购买数量
     */
    public double number;
}
