/*
 * Mutable holder of public fields for one record: two int ids, seven boolean flags, three parallel
 * groups of people, score and weici strings, plan figures kept as strings, and a selection flag.
 * @Keep stops code shrinking from removing or renaming it.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class ZJMajor{
    public String cengci;
    public int    collegeid;
    public boolean isdoublefirst,collegeisdoublefirst,is985,is211,nationalbackbone,nationaldemonstration,provincialkey;
    public String firstpeople;
    public String firstscore;
    public String firstweici;
    public int    id;
    public String luqunumber;
    public String majorname;
    public String remainplan;
    public String schoolname;
    public String secondpeople;
    public String secondscore;
    public String secondweici;
    public String thirdpeople;
    public String thirdscore;
    public String thirdweici;
    public String zhaoshengplan;
    public boolean isselect;
}
