/*
 * Reply of getConfigContent: status code, message and a list of MainpageBase entries.
 */
package com.valvotro.ewt360.mainpage.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MainpageResponse {
    public int code;
    public String msg;
    public List<MainpageBase> data;
}
