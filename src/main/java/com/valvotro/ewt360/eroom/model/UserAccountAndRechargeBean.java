/*
 * Holds the user's e-balance in account and the offered top-ups in list. Each RechargeType pairs a
 * money amount with a virtual currency amount and a type code; balance is a double while those
 * amounts are ints.
 */
package com.valvotro.ewt360.eroom.model;

import java.util.ArrayList;

/** The user's e-balance account and the top-up options offered. */
public class UserAccountAndRechargeBean {
    public Account account;
    /**
     * Starts as an empty list, so a bean whose list was never set yields no options instead of
     * null; account has no such default.
     */
    public ArrayList<RechargeType> list = new ArrayList<>();

    public static class Account {
        private String currencytype;
        private double balance;

        public String getCurrencytype() {
            return currencytype;
        }

        public double getBalance() {
            return balance;
        }
    }

    public static class RechargeType {
        private int money;
        private int virtualcurrency;
        private int type;

        public int getMoney() {
            return money;
        }

        public int getVirtualcurrency() {
            return virtualcurrency;
        }

        public int getType() {
            return type;
        }
    }
}
