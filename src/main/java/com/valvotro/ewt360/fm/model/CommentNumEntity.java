/*
 * Plain holder pairing an id with a count in num.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

@Keep
public class CommentNumEntity {
    public int id;
    public int num;
}
