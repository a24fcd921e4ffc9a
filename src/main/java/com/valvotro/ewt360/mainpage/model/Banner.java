/*
 * Plain Gson model of a banner: title, value, path and type strings.
 */
package com.valvotro.ewt360.mainpage.model;

import android.support.annotation.Keep;

@Keep
public class Banner {
    public String title;
    public String value;
    public String path;
    public String type;
}
