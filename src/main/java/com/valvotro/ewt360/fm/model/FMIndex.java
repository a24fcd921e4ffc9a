/*
 * Holds two lists of FMIndexItem, both null until assigned.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FMIndex {
    public ArrayList<FMIndexItem> NewList;
    public ArrayList<FMIndexItem> HotList;
}
