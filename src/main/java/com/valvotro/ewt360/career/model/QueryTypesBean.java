/*
 * Pairs an integer provincetype with a querytype label; the fields are package-private, so other
 * packages reach them through the getters and setters.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class QueryTypesBean {

    /**
     * provincetype : 1
     * querytype : 省市大学
     */

    int provincetype;
    String querytype;

    public int getProvincetype() {
        return provincetype;
    }

    public void setProvincetype(int provincetype) {
        this.provincetype = provincetype;
    }

    public String getQuerytype() {
        return querytype;
    }

    public void setQuerytype(String querytype) {
        this.querytype = querytype;
    }
}
