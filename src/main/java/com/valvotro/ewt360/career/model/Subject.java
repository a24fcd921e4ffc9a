/*
 * A subject given as an integer code and a display name.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class Subject {
    /**
     * code : 1
     * name : 物理
     */
    public int code;
    public String name;

}
