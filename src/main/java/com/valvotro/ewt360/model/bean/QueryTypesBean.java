/*
 * Pairs an int provincetype with a String querytype; both are package-private and reached only
 * through the getters and setters.
 */
package com.valvotro.ewt360.model.bean;

public class QueryTypesBean {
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
