/*
 * Wraps a single public list of Major entries, which is null until assigned.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MySelectMajor {

    public ArrayList<Major> list;
}
