package com.priratix.api.mall.buyer.bean;

import com.lorvatia.bean.ImageInfo;

import java.io.Serializable;

/**
 * The class has no explicit serialVersionUID, so renaming or adding fields breaks reading stored
 * serialized copies.
 */
public class WebShopOrderDetail implements Serializable {

    public long id;

    public long orderId;// 铺货确认单id orderId

    public long storeId;// 供应商的id

    public long productId; //产品id

    public String color;  //规格，颜色

    public String size;   //规格，尺码

    public double totalNumber;   //总数

    public double totalPrice;  //总额totalPrice

    public double totalStock;   //总库存totalStock

    public double totalBasePrice;   //总底价totalBasePrice底价

    public double basePrice;     //底价basePrice

    public double totalCommission;   //总佣金totalCommission佣金     double

    /**
     * The meanings of price1 to price6 come only from the trailing comments, and nothing here ties
     * them to soPrice.
     */
    public double price1;  //单水 price1 单水

    public double price2;   //单价 price2 单价

    public double price3;   //选单价 price3 选单价

    public double price4;      //电商 price4 电商

    public double price5;  //装箱总价 price5 装箱总价

    public double price6;  //拿货价 price6 拿货

    public double soPrice;    //单价soPrice 单价

    public double unitNumber;    //件数unitNumber 件数

    public double bagNumber;   //胶袋数量bagNumber胶袋数量

    public double bigBagNumber; //大胶袋数bigBagNumber大胶袋数

    public int currencyId;      //货币currencyId

    public double discount;     //折扣discount

    public double promoPrice;   //促销价promoPrice 促销价

    public String promoStartDate;   //促销开始时间promoStartDate促销开始时间

    public String promoEndDate;     //促销结束日期promoEndDate促销结束日期

    public double boxNumber;    //箱数boxNumber 箱数

    /**
     * These packing capacities relate unit counts to package counts, but no conversion happens in
     * this class.
     */
    public double packingBox;   //装箱量packingBox 装箱量

    public double packingBigBag;    //大胶袋装量packingBigBag胶袋装量

    public double packingBag;   //小胶袋装量packingBag 小胶袋

    /**
     * Unit weight and volume are per piece. Order totals such as totalWeight are not computed
     * here.
     */
    public double unitWeight;   //单件重量unitWeight     double 单件重量

    public double unitVolume;   //单件体积unitVolume       double 单件体积

    public String productNumber;

    public String title1;           //title1  标题1

    public String title2;           //title2    标题2

    public String title3;           //title3    标题3

    public String memo;     //备注 memo备注

    public boolean stocked;    //是否已铺货stocked

    public String barcode1;     //商品编码 barcode1商品编码

    public String barcode2;     //采购编码 barcode2采购编码

    public ImageInfo image;
}
