/*
 * Plain LinearLayout subclass with no behavior of its own; its three constructors only forward to
 * the matching LinearLayout ones, so it can be built from code or inflated from XML.
 */
package com.valvotro.ewt360.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CollegesUniversitiesView extends LinearLayout {
    public CollegesUniversitiesView(Context context) {
        super(context);
    }

    public CollegesUniversitiesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CollegesUniversitiesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
