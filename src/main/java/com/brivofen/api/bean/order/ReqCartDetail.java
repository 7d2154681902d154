package com.brivofen.api.bean.order;

/**
 * Request body for adding or changing one cart line; it carries package counts and prices but no
 * line id.
 */
public class ReqCartDetail {


    /**
     * The currency is given both as an id and as currencyType, and nothing here checks that the
     * two agree.
     */
    public long currencyId;

    public String currencyType;

    /// <summary>
    /// 产品
    /// </summary>
    public long productId;

    /// <summary>
    /// 大包数量
    /// </summary>
    public double bigBagNumber;

    /// <summary>
    /// 包装数量
    /// </summary>
    public double bagNumber;

    /// <summary>
    /// 单位数量
    /// </summary>
    public double unitNumber;

    /// <summary>
    /// 尺寸
    /// </summary>
    public String size;

    /// <summary>
    /// 颜色
    /// </summary>
    public String color;

    /**
     * The total quantity, sent as given; nothing here computes it from the package counts.
     */
    public double number;
    /// <summary>
    /// 基本价
    /// </summary>
    public double basePrice;
    /// <summary>
    /// 特价
    /// </summary>
    public double soPrice;

    /// <summary>
    /// 备注
    /// </summary>
    public String memo;

    /// <summary>
    /// 盒数量
    /// </summary>
    public double boxNumber;

}
