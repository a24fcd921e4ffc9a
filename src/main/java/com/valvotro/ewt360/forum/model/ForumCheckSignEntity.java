/*
 * Response record for a sign-in check holding a code and message, a day count, reward values and a
 * nested ForumLevelEntity level.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

@Keep
public class ForumCheckSignEntity {

    public int code;
    public String msg;
    public int days;
    public int reward;
    public int thisreward;
    public int lastreward;
    public String qdxq;
    public ForumLevelEntity level;
}
