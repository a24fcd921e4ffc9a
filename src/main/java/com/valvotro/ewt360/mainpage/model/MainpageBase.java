/*
 * One entry of the config response: an int type and a string list.
 */
package com.valvotro.ewt360.mainpage.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MainpageBase {
    public int type;
    public List<String> list;
}
