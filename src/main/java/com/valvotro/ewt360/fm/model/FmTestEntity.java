/*
 * Public-field record for one test; Hits and SubjectSum are held as Strings, not numbers.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

@Keep
public class FmTestEntity {
    public String Hits;
    public String ImagePath;
    public int ID;
    public String Title;
    public String GuidanceLanguage;
    public String YinDaoYu;
    public String SubjectSum;
}
