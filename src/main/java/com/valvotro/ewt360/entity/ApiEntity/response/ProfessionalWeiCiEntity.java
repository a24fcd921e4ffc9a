/*
 * One major's record as plain serializable fields: its name, a score as a double, an IsDiff flag,
 * and the int fields WeiCiLuQU and WeiCi.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;

public class ProfessionalWeiCiEntity implements Serializable {
    /**
     * Professional : 政治学与行政学
     * Score : 508
     * IsDiff : false
     * WeiCiLuQU : 28000
     * WeiCi : 28000
     */

    public String Professional;
    public double Score;
    public boolean IsDiff;
    public int WeiCiLuQU;
    public int WeiCi;

}
