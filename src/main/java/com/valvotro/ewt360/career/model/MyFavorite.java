/*
 * Wraps a single public list of KemuGroup entries, which is null until assigned.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MyFavorite {

    public ArrayList<KemuGroup> list;

}
