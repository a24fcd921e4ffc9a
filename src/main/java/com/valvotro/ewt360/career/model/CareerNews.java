/*
 * Page of news: recordcount as the total and list as the CareerNewBean items.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CareerNews {

    public int recordcount;

    public ArrayList<CareerNewBean> list;

}
