/*
 * Collects query values and a login token that is read once when the bean is created; toString
 * prints every value except the token.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;

@Keep
public class KnowledgeCourseParamsBean {
    public int k;

    public int g;

    public int hl;

    public String t = "";

    public int s;

    public int km;

    public int type;

    public String token = AccountPrefs.getToken(MstApplication.getInstance());

    @Override
    public String toString() {
        // With default values this returns k=0:g=0:hl=0:t=:s=0:km=0:type=0, because t starts as
        // empty text rather than null.
        return "k=" + k + ":g=" + g + ":hl=" + hl + ":t=" + t + ":s=" + s + ":km=" +
                km + ":type=" + type;
    }

}
