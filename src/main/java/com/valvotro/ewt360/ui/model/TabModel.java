/*
 * Holds one tab's raw settings: icon name, normal and selected icon URLs, text colors as strings,
 * type, and a start and end show time.
 */
package com.valvotro.ewt360.ui.model;

import android.support.annotation.Keep;

@Keep
public class TabModel {
    public int id;
    public int versionid;
    public String iconname;
    public int type;
    public String iconnorurl;
    public String iconseleurl;
    public String textnorcolor;
    public String textselecolor;
    public long showtimestart;
    public long showtimeend;
}
