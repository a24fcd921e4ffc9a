/*
 * Class membership entry: class id, class name and an integer status.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

@Keep
public class MyClassBean {
    public String classid;

    public String classname;

    public int status;
}
