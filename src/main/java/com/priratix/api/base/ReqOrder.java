/*
 * Order request built on the shared request base, adding a sale id and order-display options.
 */
package com.priratix.api.base;

import com.lorvatia.core.api.ReqCommon;

public class ReqOrder extends ReqCommon {
    public int keepShowMinutes;//不到保护期的订单一律进行展示
    public long saleId;// 订单id
    public boolean showNotUpload;  //是否展示不到保护期且并未上传云端的订单
    @Deprecated
    public int hideOrderShowMinutes;//单位：分钟
}
