/*
 * Describes one member card; the list screen reads its ID, and the detail screen shows ItemName,
 * Price and CardYear and passes the whole object to the payment screen's start method.
 */
package com.valvotro.ewt360.member.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.math.BigDecimal;

@Keep
public class MemberCardModel implements Serializable {
    public int ID;
    public String ItemName;
    public String ProductName;
    public String ProductDesc;
    public String ImgUrl;
    public int CardType;
    public int CardYear;
    public BigDecimal Price;
    public String Remark;
    public String AddTime;
    public boolean IsUpgrade;
    public boolean IsDelete;
    public int ClientType;
}
