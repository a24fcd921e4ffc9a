/*
 * Class entry from the myclass and class list calls; having no annotations, fields match JSON keys
 * by their exact names.
 */
package com.valvotro.ewt360.homework.model;

import android.support.annotation.Keep;

@Keep
public class MyClassBean {
    public String classid;
    public String classname;
    public int status;
}
