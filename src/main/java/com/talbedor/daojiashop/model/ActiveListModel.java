/*
 * Serializable record of one promotion entry that holds every value as a String, including its
 * times, discount, limits and product.
 */
package com.talbedor.daojiashop.model;

import java.io.Serializable;

public class ActiveListModel implements Serializable {
    public String cate;
    public String dayLimit;
    public String endTime;
    //活动主键id
    public String id;
    //商品id
    public String productId;
    //折扣
    public String discount;
    public String richMoney;
    public String productName;
    public String beginTime;
    //限购
    public String dayMax;
    //商品分类名称
    public String typeName;

    public String appTake;
    public String releaseMoney;
}
