/*
 * Holds two ZtStutasData entries, plus num and ServerTime as strings rather than numbers.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class ZtStutas {
    public ZtStutasData ztStutasData1;
    public ZtStutasData ztStutasData2;
    public String num;
    public String ServerTime;
}
