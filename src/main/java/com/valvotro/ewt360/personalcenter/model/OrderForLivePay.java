/*
 * List of live-pay transactions; each Item is tagged by transType with one of the TRANS_TYPE
 * constants.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class OrderForLivePay {
    //转账记录类型：0充值记录 1送出礼物记录 2购买课程记录
    public static final int TRANS_TYPE_RECHARGE = 0;
    public static final int TRANS_TYPE_GIFT = 1;
    public static final int TRANS_TYPE_COURSE = 2;
    /**
     * Reached through getOrderList and setOrderList; the getter returns the stored list itself,
     * not a copy.
     */
    private List<Item> orderList;

    public List<Item> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<Item> orderList) {
        this.orderList = orderList;
    }

    @Keep
    public static class Item {
        public String transProduct;
        public long createDateTime;
        public int transType;
        public String price;
        public String orderNo;
        public String uom;
    }
}
