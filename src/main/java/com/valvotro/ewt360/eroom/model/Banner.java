/*
 * Holds four string fields of a banner: type, title, path and value.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class Banner {
    public String type;

    public String title;

    public String path;

    public String value;

}
