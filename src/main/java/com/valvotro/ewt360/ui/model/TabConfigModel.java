/*
 * Holds a tab's ready-to-use look: type, title, text colors and icon drawables that change with
 * the view's state.
 */
package com.valvotro.ewt360.ui.model;

import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Keep;

@Keep
public class TabConfigModel {
    public int type;
    public ColorStateList colorStateList;
    public StateListDrawable stateListDrawable;
    public String title;
}
