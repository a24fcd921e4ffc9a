/*
 * Holds a list of order items; the TRANS_TYPE_* constants name the transaction codes 0, 1 and 2.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class OrderForLivePay {

    public static final int TRANS_TYPE_RECHARGE = 0;
    public static final int TRANS_TYPE_GIFT = 1;
    public static final int TRANS_TYPE_COURSE = 2;

    /**
     * Null until set; the getter hands back the same list object.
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

        public int transType;
        public String orderNo;
        /**
         * price and uom are text, and createDateTime is a long.
         */
        public String price;
        public long createDateTime;
        public String uom;
        public String transProduct;

    }
}
