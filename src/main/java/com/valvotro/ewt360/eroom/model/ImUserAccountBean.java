package com.valvotro.ewt360.eroom.model;

/** IM notice of the user's new e-balance. */
public class ImUserAccountBean {
    private int userBalance;

    public int getUserBalance() {
        return userBalance;
    }
}
