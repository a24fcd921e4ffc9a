package com.valvotro.ewt360.career.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The drop-down panel of ExpandTabView: a PopupWindow over the tab's content view, with a
 * transparent background so outside touches and back close it.
 */
public class DropDownPopup extends PopupWindow {

    public DropDownPopup(View contentView, int width, int height) {
        super(contentView, width, height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
