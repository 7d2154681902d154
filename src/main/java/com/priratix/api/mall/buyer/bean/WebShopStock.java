package com.priratix.api.mall.buyer.bean;

/**
 * This class is not Serializable, although WebShopOrder is Serializable and holds a list of it.
 */
public class WebShopStock {

    public long productId; //产品id(必填项)productId

    public java.lang.String size;  //规格，尺码  (必填项) size

    public java.lang.String color; //规格，颜色  (必填项) color

    public double stock;    //总库存 (必填项) stock，铺货确认单是（总数量）

    /**
     * This defaults to true, so an instance created through the no-arg constructor shows in the
     * web shop unless it is set explicitly.
     */
    public boolean inWebshop = true;     //是否在网店显示（必填项）inWebshop

}
