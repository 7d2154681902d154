/*
 * Holds totals for a cart view: count of item kinds, overall quantity, per-package totals for
 * boxes, big bags, bags and units, price, unit weight and volume, base and special price, currency
 * code and a text line. It implements Serializable so it can be passed by Java serialization. It
 * only stores values, and its setters cover only part of the fields, the rest being written
 * directly.
 */
package com.brivofen.api.bean.order;

import java.io.Serializable;

public class CartSummary implements Serializable {

    /// <summary>
    /// 小计种类
    /// </summary>
    public int total;
    /// <summary>
    /// 总数量
    /// </summary>
    public double sumNumber;

    /// <summary>
    /// 总箱数
    /// </summary>
    public double sumBoxNumber;

    /// <summary>
    /// 总大包数
    /// </summary>
    public double sumBigBagNumber;

    /// <summary>
    /// 总包数
    /// </summary>
    public double sumBagNumber;

    /// <summary>
    /// 总件数
    /// </summary>
    public double sumUnitNumber;

    @Deprecated
    public double sumPackingNumber;

    /// <summary>
    /// 小计价格
    /// </summary>
    public double sumTotalPrice;

    /// <summary>
    /// 小计文本
    /// </summary>
    public String desc;

    /// <summary>
    /// 货币编号
    /// </summary>
    public String currencyType;

    /**
     * Weight and volume sums are stored as given; nothing here multiplies unit values by
     * quantities.
     */
    public double sumUnitWeight;
    public double sumUnitVolume;

    //基本价
    public double basePrice;

    //特价
    public double soPrice;

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setSumBagNumber(double sumBagNumber) {
        this.sumBagNumber = sumBagNumber;
    }

    public void setSumBigBagNumber(double sumBigBagNumber) {
        this.sumBigBagNumber = sumBigBagNumber;
    }

    public void setSumBoxNumber(double sumBoxNumber) {
        this.sumBoxNumber = sumBoxNumber;
    }

    public void setSumNumber(double sumNumber) {
        this.sumNumber = sumNumber;
    }

    public void setSumTotalPrice(double sumTotalPrice) {
        this.sumTotalPrice = sumTotalPrice;
    }

    public void setSumUnitNumber(double sumUnitNumber) {
        this.sumUnitNumber = sumUnitNumber;
    }

    public void setSumUnitVolume(double sumUnitVolume) {
        this.sumUnitVolume = sumUnitVolume;
    }

    public void setSumUnitWeight(double sumUnitWeight) {
        this.sumUnitWeight = sumUnitWeight;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
