/*
 * Pairs a list of MapsCollegeBean rows with a separate recordcount int.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MapsCollege {

    public ArrayList<MapsCollegeBean> list;
    public int recordcount;
}
