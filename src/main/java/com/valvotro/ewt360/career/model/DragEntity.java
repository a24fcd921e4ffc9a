/*
 * Stores an integer id and an integer isdrag value, each with a plain getter and setter and no
 * range check.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class DragEntity {

    private int id;
    private int isdrag;

    public int getIsdrag() {
        return isdrag;
    }

    public void setIsdrag(int isdrag) {
        this.isdrag = isdrag;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

}
