/*
 * Holds a count string, a server time string and two ZtStutasData entries, all public and mutable.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class ZtStutas {
    public String num;
    public String ServerTime;
    public ZtStutasData ztStutasData1;
    public ZtStutasData ztStutasData2;
}
