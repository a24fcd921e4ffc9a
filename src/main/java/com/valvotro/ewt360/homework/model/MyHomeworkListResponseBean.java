/*
 * My-homework result: a total count and a list of MyHomeworkBean items.
 */
package com.valvotro.ewt360.homework.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MyHomeworkListResponseBean {
    public int total;
    public List<MyHomeworkBean> list;
}
