/*
 * Serializable supplier record with an order discount factor, a code prefix, wholesaler and
 * distributor passwords and linked store ids.
 */
package com.priratix.api.mall.buyer.bean;

import java.io.Serializable;

public class Supplier implements Serializable {

    public long id;

    public String name;

    public double saleFactor;            //下单折扣系数

    public String prefix;

    public double wholesalerViewDays;  //铺货天数

    public String wholesalerPassword;   //批发商密码

    public String distributorPassword;

    public long wholesalerStoreId;//关联的零售商id

    public long storeId;

}
