/*
 * Pairs the collected count mycollectcount with a list of ZJMajor entries.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SchoolMajor {
    public int mycollectcount;
    public ArrayList<ZJMajor> list;
}
