/*
 * Holds two public strings, Img and Sort, and has no behavior.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class TeacherDetailEntity {
    public String Img;
    public String Sort;
}
