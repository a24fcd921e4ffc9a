/*
 * Holds up and down counts together with the two matching boolean flags.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

@Keep
public class FMPariseOrdownBean {
    public boolean ismyup;
    public int up;
    public int down;
    public boolean ismydown;
}
