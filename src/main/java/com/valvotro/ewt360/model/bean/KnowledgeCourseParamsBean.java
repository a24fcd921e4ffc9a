/*
 * Query parameters for a knowledge course request, with a token and a colon-separated text form.
 */
package com.valvotro.ewt360.model.bean;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.ewt360.EwtApplication;

public class KnowledgeCourseParamsBean {
    public int k;
    public int g;
    public int hl;
    public String t = "";
    /**
     * The token is read once when the object is built, so a later login change needs a new
     * instance.
     */
    public String token = AccountPrefs.getToken(EwtApplication.getInstance());
    public int s;
    public int km;
    public int type;

    @Override
    public String toString() {
        return "k=" + k + ":g=" + g + ":hl=" + hl + ":t=" + t + ":s=" + s + ":km=" + km + ":type=" + type;
    }
}
