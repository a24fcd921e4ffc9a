/*
 * Wraps a list of HomeCareerNewsBean news items in the list field.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class HomeCareerNew {
    public ArrayList<HomeCareerNewsBean> list;
}
