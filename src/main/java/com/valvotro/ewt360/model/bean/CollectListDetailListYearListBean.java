/*
 * One year's entry for a row: theyear as an int and luqu, minweici, avgweici and kemu as strings,
 * each behind a plain getter and setter.
 */
package com.valvotro.ewt360.model.bean;

public class CollectListDetailListYearListBean {
    private int theyear;
    private String luqu;
    /**
     * minweici and avgweici are strings, so any numeric comparison needs parsing first; null or
     * empty values are stored as given.
     */
    private String minweici;
    private String avgweici;
    private String kemu;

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
