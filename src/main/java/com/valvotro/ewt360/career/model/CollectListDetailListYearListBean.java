/*
 * One year of figures for a profession row; apart from theyear every value is a String as sent,
 * e.g. luqu "6 :: 93.6 " with a " :: " separator and trailing space.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class CollectListDetailListYearListBean {
    /**
     * theyear : 2017
     * luqu : 6 :: 93.6
     * minweici : 12849
     * kemu : 0 :: 101.5
     * avgweici : 12864.0
     */

    private int theyear;
    /**
     * Strings such as "12849 " keep their trailing space and may be empty, as in the 2016 sample
     * entry, so trim and check before parsing numbers.
     */
    private String luqu;
    private String minweici;
    private String kemu;
    private String avgweici;

    public int getTheyear() {
        return theyear;
    }

    public void setTheyear(int theyear) {
        this.theyear = theyear;
    }

    public String getLuqu() {
        return luqu;
    }

    public void setLuqu(String luqu) {
        this.luqu = luqu;
    }

    public String getMinweici() {
        return minweici;
    }

    public void setMinweici(String minweici) {
        this.minweici = minweici;
    }

    public String getKemu() {
        return kemu;
    }

    public void setKemu(String kemu) {
        this.kemu = kemu;
    }

    public String getAvgweici() {
        return avgweici;
    }

    public void setAvgweici(String avgweici) {
        this.avgweici = avgweici;
    }
}
