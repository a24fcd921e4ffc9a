/*
 * Holds two ZtStutasData entries plus ServerTime and num strings.
 */
package com.valvotro.ewt360.entity;

public class ZtStutas {

    public ZtStutasData ztStutasData1;

    public ZtStutasData ztStutasData2;
    public String ServerTime;
    public String num;
}
