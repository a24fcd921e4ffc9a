/*
 * Smallest unit: a title and a router string.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.Keep;

@Keep
public class Unit3 {
    public String title;
    public String router;
}
