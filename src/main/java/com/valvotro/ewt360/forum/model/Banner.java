/*
 * Plain banner record of four public strings, kept from code shrinking by @Keep.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

@Keep
public class Banner {

    public String path;
    public String type;
    public String value;
    public String title;

}
