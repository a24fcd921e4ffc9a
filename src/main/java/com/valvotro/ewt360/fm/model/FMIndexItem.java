/*
 * Plain record for one index entry with its link id, type, display text and three link strings.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

@Keep
public class FMIndexItem {
    public int LinkID;
    public int Type;
    public String Title;
    public String Tag;
    public String ZuoZhe;
    public String Img;
    public String AddTime;
    public String LinkAppUrl;
    public String LinkPcUrl;
    public String RedirectUrl;
}
