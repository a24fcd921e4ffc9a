/*
 * Wrapper holding the list of CareerNewsTitleBean category titles.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CareerNewsTitle {

    public ArrayList<CareerNewsTitleBean> list;
}
