/*
 * Area entry with a name and a code, plus a local selection flag that starts false.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

@Keep
public class AreaBean {
    public String areaname;
    public String code;

    public boolean isSelect = false;
}
