/*
 * Selectable sign-in feeling option with string and drawable resource ids, plus a selected flag
 * that starts false.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

@Keep
public class ForumSelectSignFeeling {
    public boolean isSelected = false;
    public int feelingStringId;
    public int feelingDrawableId;
}
