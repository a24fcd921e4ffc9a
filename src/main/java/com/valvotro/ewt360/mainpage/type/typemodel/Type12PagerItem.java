/*
 * Groups two Unit3 entries, either of which may be null.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.Keep;

@Keep
public class Type12PagerItem {
    public Unit3 question1;
    public Unit3 question2;
}
