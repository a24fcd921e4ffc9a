/*
 * Notice message record pointing at a thread and post through tid and pid, with operation, author,
 * avatar, reason, click and new flags.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

@Keep
public class ForumMsgEntity {

    public String title;
    public int tid;
    public int pid;
    public String opt;
    public String author;
    public String avatar;
    public int id;
    public int clickgo;
    public String reason;
    public int isNew;
    public int distinctnum;
}
