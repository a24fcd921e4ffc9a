/*
 * Four public strings for each college: its name, province name, city name and image URL.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class MapsCollegeBean {
    public String collegename;
    public String provincename;
    public String cityname;
    public String imageurl;
}
