/*
 * Level record holding the current level and name, the days to the next level, next-level data and
 * two drawable ids; levelType defaults to 0.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

@Keep
public class ForumLevelEntity {
    public String level;
    public String levelname;
    public int nextdays;
    public int levelType = 0;

    public String nextlevel;
    public String nextlevelname;
    public int toLevelDays;
    public int drawableCurrentId;
    public int drawableReachedId;
}
