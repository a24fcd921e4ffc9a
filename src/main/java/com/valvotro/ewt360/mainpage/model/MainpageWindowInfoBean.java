/*
 * Reply body of getAppHomeWindowInfo: id, jump URL, title and image strings.
 */
package com.valvotro.ewt360.mainpage.model;

import android.support.annotation.Keep;

@Keep
public class MainpageWindowInfoBean {
    public String id;
    public String jumpurl;
    public String title;
    public String img;
}
