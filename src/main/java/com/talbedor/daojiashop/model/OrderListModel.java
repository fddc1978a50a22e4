/*
 * Serializable order record made of public string fields for state, money, address, driver and
 * refund data, with the ordered items in products. Codes such as showDriver, mergeOrderGroup,
 * canTake and canRefund are strings, so a check against 1 must compare with the text "1".
 */
package com.talbedor.daojiashop.model;

import java.io.Serializable;
import java.util.List;

public class OrderListModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized forms readable across compatible class changes;
     * changing it makes objects serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 6753210234564872868L;
    public String showDriver; //1 显示骑手
    public String mergeOrderGroup; //1 合并单组订单  0 为单个订单
    public String stateDes;
    public String shopName;
    public String beginTime, canCommitDriver, canConnectDriver, canConnectUser,
            fee, state, distance, expectTime, no, weight, id, payMoney,
            discountMoney, ps, userName, userAddress, userTel, driverName, driverTel;

    /**
     * 操作
     * 0不允许退款，所有信息只有订单金额可查看，1允许退款，2无法处理的退款，5允许部分退款，6已经退过款项
     */
    public String canRefund;
    public String funState;
    public String canTake;//1是接单 0是不可接单
    public String canRefuse;
    public String driverPic;
    public String creatTime;
    /**
     * refundFlag and refundId are ints and read 0 when unset, while the string fields read null.
     */
    public int refundFlag;
    public int refundId;
    public String refundNo;
    //退款时间
    public String refundTime;
    public String refundPs;
    //取消订单的理由
    public String refundReason;
    /**
     * getProducts and setProducts hand this same list reference in and out.
     */
    public List<OrderItemModel> products;

    public int getRefundId() {
        return refundId;
    }

    public void setRefundId(int refundId) {
        this.refundId = refundId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public List<OrderItemModel> getProducts() {
        return products;
    }

    public void setProducts(List<OrderItemModel> products) {
        this.products = products;
    }
}
