/*
 * Plain data holder for the signed-in account: ids, name, contact details, card types, expiry date
 * and token, all as public fields with no logic, so readers see whatever was last written.
 */
package com.valvotro.ewt360.core.usercenter.model;

import android.support.annotation.Keep;

/**
 * A snapshot of the signed-in account, as IAccountManager.getAccountInfo() fills it.
 */
@Keep
public class AccountInfo {
    public String account;
    public String avataId;
    public int cardType;
    public String expireDate;
    public String remark;
    public String historicalType;
    public int miniCardType;
    public String name;
    public String provinceId;
    public String userId;
    public String token;
    public String tel;
    public String qq;
}
